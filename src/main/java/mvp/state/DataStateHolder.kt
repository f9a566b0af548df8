package mvp.state

/**
 * Holds one piece of data with its loading and error state and delivers it to a view. A value or
 * an error delivered in ONE_SHOT mode is dropped after delivery; in REPLAY mode it is delivered
 * again on every call.
 */
class DataStateHolder<T>(private val id: String) {

    enum class Mode { REPLAY, ONE_SHOT }

    var state: DataState<T> = DataState.Idle
        private set

    fun setLoading() {
        state = DataState.Loading
    }

    fun setData(value: T) {
        state = DataState.Data(value)
    }

    fun setError(error: Throwable) {
        state = DataState.Error(error)
    }

    fun deliverTo(view: DataStateView<T>, dataMode: Mode, errorMode: Mode) {
        when (val current = state) {
            is DataState.Idle -> Unit
            is DataState.Loading -> view.onPushNotificationLoading(id)
            is DataState.Data -> {
                if (dataMode == Mode.ONE_SHOT) state = DataState.Idle
                view.onPushNotificationsEnabled(id)
                view.onSwitchValueChanged(id, current.value)
            }
            is DataState.Error -> {
                if (errorMode == Mode.ONE_SHOT) state = DataState.Idle
                view.onPushNotificationsEnabled(id)
                view.onPushNotificationError(id, current.error)
            }
        }
    }
}
