/*
 * Holds the view in a WeakReference, so the presenter does not keep the view from being collected.
 * Rx subscriptions are collected in one CompositeDisposable, which destroy clears.
 */
package mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class BasePresenter<T : BaseView> : Presenter<T> {
    private val compositeDisposable = CompositeDisposable()
    private var viewRef = WeakReference<T>(null)

    protected val view: T?
        get() = viewRef.get()

    /**
     * viewRef is never null, so this is true only while the referent is reachable and has not been
     * cleared by detachView.
     */
    protected val isViewAttached: Boolean
        get() = viewRef != null && viewRef.get() != null

    override fun destroy() {
        compositeDisposable.clear()
    }

    override fun attachView(view: T) {
        viewRef = WeakReference(view)
    }

    override fun detachView() {
        viewRef.clear()
    }

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
