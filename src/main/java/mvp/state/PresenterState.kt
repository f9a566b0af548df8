package mvp.state

import mvp.loading.LoadingView

/**
 * Holds the state of one request for a presenter whose view may be detached. A value or an error
 * is delivered to one view once and then dropped; a request in progress is shown to every view
 * notified until it ends.
 */
class PresenterState<T>(private val id: String) {
    private var inProgress = false
    private var value: T? = null
    private var hasValue = false
    private var error: Throwable? = null

    /** Marks the request as started. */
    fun clear() {
        inProgress = true
        hasValue = false
        value = null
        error = null
    }

    fun setValue(value: T) {
        inProgress = false
        this.value = value
        hasValue = true
        error = null
    }

    fun setError(error: Throwable) {
        inProgress = false
        hasValue = false
        value = null
        this.error = error
    }

    fun notifyView(view: LoadingView<T>) =
        dispatch(view::onLoadingStarted, view::onLoadingFinished, view::onLoaded, view::onLoadFailed)

    /**
     * Reports the state under this id: started while in progress; otherwise finished, then the
     * value or the error, which are dropped once reported.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(
        started: (String) -> Unit,
        finished: (String) -> Unit,
        succeeded: (String, T) -> Unit,
        failed: (String, Throwable) -> Unit
    ) {
        val error = this.error
        when {
            inProgress -> started(id)
            hasValue -> {
                val value = this.value as T
                hasValue = false
                this.value = null
                finished(id)
                succeeded(id, value)
            }
            error != null -> {
                this.error = null
                finished(id)
                failed(id, error)
            }
        }
    }
}
