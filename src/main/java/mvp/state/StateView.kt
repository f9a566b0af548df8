package mvp.state

/**
 * Receives the progress of a request tracked under an id: started, then finished followed by
 * either the result or the error.
 */
interface StateView<T> {
    fun onRequestStarted(id: String)

    fun onRequestSucceeded(id: String, result: T)

    fun onRequestFailed(id: String, error: Throwable)

    fun onRequestFinished(id: String)
}
