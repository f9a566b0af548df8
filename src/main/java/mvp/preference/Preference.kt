package mvp.preference

import mvp.state.PresenterState
import mvp.state.StateView

/**
 * Holds the state of a request that changes one setting, for a presenter whose view may be
 * detached: the new value or the error reaches one view once, a change in progress every view
 * bound until it ends.
 */
class Preference<T>(id: String) {
    private val state = PresenterState<T>(id)

    /** Marks the change as started. */
    fun clear() = state.clear()

    fun set(value: T) = state.setValue(value)

    fun setError(error: Throwable) = state.setError(error)

    fun bind(view: StateView<T>) =
        state.dispatch(view::onRequestStarted, view::onRequestFinished, view::onRequestSucceeded, view::onRequestFailed)
}
