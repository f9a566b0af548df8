package mvp.state

import mvp.request.EmptyResult

/**
 * The value of an action that completes with nothing to hand back.
 */
typealias Done = EmptyResult
