package mvp.request

/**
 * The result of a request that succeeds with nothing to hand back.
 */
object EmptyResult
