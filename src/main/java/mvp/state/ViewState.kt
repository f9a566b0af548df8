package mvp.state

/**
 * What a screen shows for one operation: nothing yet, progress, a value or an error.
 */
sealed class ViewState<out T> {
    object Idle : ViewState<Nothing>()

    object Loading : ViewState<Nothing>()

    class Success<out T>(val value: T) : ViewState<T>()

    class Failure(val error: Throwable) : ViewState<Nothing>()

    companion object {
        fun done(): ViewState<Done> = Success(Done)

        fun <T> success(value: T): ViewState<T> = Success(value)
    }
}
