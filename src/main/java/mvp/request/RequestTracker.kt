package mvp.request

/**
 * Keeps the state of one request (idle, running, succeeded with a result, failed with an error) so
 * that a view bound later still gets it. A result or error is delivered once: after a view has
 * received it the tracker is idle again.
 */
class RequestTracker<T>(private val id: String) {

    private var running = false
    private var finished = false
    private var result: T? = null
    private var error: Throwable? = null

    fun start() {
        running = true
        finished = false
        result = null
        error = null
    }

    fun setSuccess(result: T) {
        running = false
        finished = true
        this.result = result
        error = null
    }

    fun setError(error: Throwable) {
        running = false
        finished = true
        result = null
        this.error = error
    }

    /**
     * Tells the view the current state: running, or finished with its result or error.
     */
    fun bind(view: RequestView<T>) {
        if (running) {
            view.onRequestCompleted(id)
            return
        }
        if (!finished) return
        val result = this.result
        val error = this.error
        finished = false
        this.result = null
        this.error = null
        view.onRequestSuccess(id)
        if (error != null) {
            view.onRequestError(id, error)
        } else if (result != null) {
            view.showRequestResult(id, result)
        }
    }
}
