package mvp.request

/**
 * Keeps the latest state of one request for a listener that may come and go. Loading is sent on
 * every dispatch while it lasts; a result or an error reaches one listener once and is then
 * dropped.
 */
class RequestState<T>(private val id: String) {

    private var loading = false
    private var outcome: ((RequestListener<T>) -> Unit)? = null

    fun setLoading() {
        loading = true
        outcome = null
    }

    fun setSuccess(result: T) {
        loading = false
        outcome = { it.onChangeSucceeded(id, result) }
    }

    fun setError(error: Throwable) {
        loading = false
        outcome = { it.onRequestFailed(id, error) }
    }

    fun dispatch(listener: RequestListener<T>) {
        if (loading) {
            listener.onLoadingStarted(id)
            return
        }
        val result = outcome ?: return
        outcome = null
        listener.onLoadingFinished(id)
        result(listener)
    }
}
