package mvp.state

/**
 * Receives a [DataStateHolder]'s state under the holder's id.
 */
interface DataStateView<in T> {
    fun onPushNotificationLoading(id: String)

    /**
     * Loading has ended; comes before the value or the error.
     */
    fun onPushNotificationsEnabled(id: String)

    fun onSwitchValueChanged(id: String, value: Any?)

    fun onPushNotificationError(id: String, error: Throwable)
}
