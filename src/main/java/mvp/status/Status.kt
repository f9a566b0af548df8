package mvp.status

/**
 * The state of one request: idle, loading, or ended with data or an error.
 */
sealed class Status<out T> {
    object Idle : Status<Nothing>()

    object Loading : Status<Nothing>()

    class Success<out T>(val data: T) : Status<T>()

    class Error(val error: Throwable) : Status<Nothing>()

    companion object {
        fun <T> idle(): Status<T> = Idle

        fun <T> loading(): Status<T> = Loading
    }
}
