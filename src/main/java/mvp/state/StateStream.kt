package mvp.state

/**
 * The state of one request under the given id, rendered to a [StateView]. Loading is rendered on
 * every call while it lasts; a value or an error is rendered once and then dropped.
 */
class StateStream<T>(private val id: String) {

    private var loading = false
    private var outcome: ((StateView<T>) -> Unit)? = null

    /**
     * Setting a value ends loading; the value waits for the next render.
     */
    var value: T? = null
        set(value) {
            field = value
            loading = false
            outcome = value?.let { result -> { view: StateView<T> -> view.onRequestSucceeded(id, result) } }
        }

    fun setLoading() {
        loading = true
        outcome = null
    }

    fun setError(error: Throwable) {
        loading = false
        outcome = { it.onRequestFailed(id, error) }
    }

    fun render(view: StateView<T>) {
        if (loading) {
            view.onRequestStarted(id)
            return
        }
        val result = outcome ?: return
        outcome = null
        view.onRequestFinished(id)
        result(view)
    }
}
