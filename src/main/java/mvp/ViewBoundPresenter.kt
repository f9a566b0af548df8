/*
 * Keeps its view in a WeakReference and calls the subclass hooks right after each attach and
 * detach. showProgress and hideProgress forward to the view and do nothing once it is gone.
 */
package mvp

import java.lang.ref.WeakReference

abstract class ViewBoundPresenter<T> where T: BaseView {
    private var viewRef = WeakReference<T>(null)

    fun attachView(view: T) {
        viewRef = WeakReference(view)
        onViewAttached()
    }

    fun detachView() {
        viewRef.clear()
        // The reference is already cleared here, so getView returns null inside onViewDetached.
        onViewDetached()
    }

    fun getView(): T? {
        return viewRef.get()
    }

    /**
     * The same view as getView, read as a property by subclasses.
     */
    protected val view: T?
        @JvmName("currentView") get() = viewRef.get()

    protected abstract fun onViewAttached()

    protected abstract fun onViewDetached()

    open fun showProgress() { getView()?.showProgress() }

    open fun hideProgress() { getView()?.hideProgress() }
}
