package mvp.request

/**
 * Receives what a RequestTracker delivers for one request, named by its id: the request is running
 * (onRequestCompleted), it has finished (onRequestSuccess, after success and after failure alike),
 * and then its result (showRequestResult) or its error (onRequestError).
 */
interface RequestView<T> {
    fun onRequestCompleted(id: String)

    fun onRequestSuccess(id: String)

    fun showRequestResult(id: String, result: T)

    fun onRequestError(id: String, error: Throwable)
}
