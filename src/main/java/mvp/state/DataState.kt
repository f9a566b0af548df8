package mvp.state

/**
 * The state of one piece of data: not asked for, loading, known, or failed.
 */
sealed class DataState<out T> {
    object Idle : DataState<Nothing>()

    object Loading : DataState<Nothing>()

    class Data<out T>(val value: T) : DataState<T>()

    class Error(val error: Throwable) : DataState<Nothing>()

    companion object {
        fun loading(): DataState<Nothing> = Loading
    }
}
