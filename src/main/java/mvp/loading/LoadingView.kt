package mvp.loading

/**
 * Receives the progress of a load tracked under an id: started, then finished followed by either
 * the result or the error.
 */
interface LoadingView<T> {
    fun onLoadingStarted(id: String)

    fun onLoaded(id: String, result: T)

    fun onLoadFailed(id: String, error: Throwable)

    fun onLoadingFinished(id: String)
}
