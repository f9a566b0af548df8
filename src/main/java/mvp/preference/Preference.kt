package mvp.preference

import mvp.state.StateStream
import mvp.state.StateView

/**
 * The state of a request that changes one setting, under the given id: a [StateStream] under the
 * names its callers use. clear marks the change as started.
 */
class Preference<T>(id: String) {
    private val stream = StateStream<T>(id)

    fun clear() = stream.setLoading()

    fun set(value: T) {
        stream.value = value
    }

    fun setError(error: Throwable) = stream.setError(error)

    fun bind(view: StateView<T>) = stream.render(view)
}
