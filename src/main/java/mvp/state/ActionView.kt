package mvp.state

import mvp.request.RequestListener

/**
 * A view that follows one-off actions through an [ActionSubject].
 */
interface ActionView<in T> : RequestListener<T>
