package mvp.state

import mvp.loading.LoadingState
import mvp.loading.LoadingView

/**
 * The state of one request under the given id, for a presenter whose view may be detached: a
 * [LoadingState] under the names its callers use. clear marks the request as started.
 */
class PresenterState<T>(id: String) {
    private val state = LoadingState<T>(id)

    fun clear() = state.setLoading()

    fun setValue(value: T) = state.setResult(value)

    fun setError(error: Throwable) = state.setError(error)

    fun notifyView(view: LoadingView<T>) = state.dispatchTo(view)
}
