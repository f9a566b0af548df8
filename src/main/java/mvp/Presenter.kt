/*
 * Declares the attach, detach and destroy lifecycle a presenter goes through; V is contravariant,
 * so a presenter for a general view type also accepts more specific views.
 */
package mvp

interface Presenter <in V : BaseView> {
    fun attachView(view: V)

    fun detachView()

    fun destroy()
}
