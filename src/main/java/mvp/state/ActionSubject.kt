package mvp.state

import mvp.request.RequestState

/**
 * The state of a one-off action under the given id; bind hands it to a view, which sees the result
 * or error once.
 */
class ActionSubject<T>(id: String) {

    private val state = RequestState<T>(id)

    fun emitLoading() = state.setLoading()

    fun emit(value: T) = state.setSuccess(value)

    fun emitError(error: Throwable) = state.setError(error)

    fun bind(view: ActionView<T>) = state.dispatch(view)
}
