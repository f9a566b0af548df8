package mvp.loading

/**
 * The state of one load under the given id, sent to a [LoadingView]. Loading is sent on every
 * dispatch while it lasts; the result or the error reaches a view once and is then dropped.
 */
class LoadingState<T>(private val id: String) {

    private var loading = false
    private var outcome: ((LoadingView<T>) -> Unit)? = null

    fun setLoading() {
        loading = true
        outcome = null
    }

    fun setResult(result: T) {
        loading = false
        outcome = { it.onLoaded(id, result) }
    }

    fun setError(error: Throwable) {
        loading = false
        outcome = { it.onLoadFailed(id, error) }
    }

    fun dispatchTo(view: LoadingView<T>) {
        if (loading) {
            view.onLoadingStarted(id)
            return
        }
        val result = outcome ?: return
        outcome = null
        view.onLoadingFinished(id)
        result(view)
    }
}
