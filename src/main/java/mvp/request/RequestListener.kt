package mvp.request

/**
 * Receives one request's progress and outcome; id names the request, so one listener can follow
 * several.
 */
interface RequestListener<in T> {
    fun onLoadingStarted(id: String)

    /**
     * Comes before onChangeSucceeded or onRequestFailed.
     */
    fun onLoadingFinished(id: String)

    fun onChangeSucceeded(id: String, result: T)

    fun onRequestFailed(id: String, error: Throwable)
}
