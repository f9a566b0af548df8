/*
 * Gives fragments the BaseView behavior by forwarding progress and toast calls to the hosting
 * BaseActivity. A RuntimeException is thrown when the host is any other activity. Subclasses
 * receive the host as a BaseView through attachView when the fragment attaches, and detachView
 * runs each time the fragment's view is destroyed.
 */
package mvp

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), BaseView {

    override fun showProgress() {
        // activity is null while the fragment is detached, and null fails the is-check, so calls
        // made while detached also throw.
        if (activity !is BaseActivity)
            throw RuntimeException("BaseFragment should be attached to BaseActivity.")
        (activity as BaseActivity).showProgress()
    }

    override fun showToast(message: String) {
        if (activity !is BaseActivity)
            throw RuntimeException("BaseFragment should be attached to BaseActivity.")
        (activity as BaseActivity).showToast(message)
    }

    override fun hideProgress() {
        if (activity !is BaseActivity)
            throw RuntimeException("BaseFragment should be attached to BaseActivity.")
        (activity as BaseActivity).hideProgress()
    }

    fun showToastRes(id : Int) {
        if (activity !is BaseActivity)
            throw RuntimeException("BaseFragment should be attached to BaseActivity.")
        (activity as BaseActivity).showToastRes(id)
    }

    protected abstract fun attachView(view: BaseView)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting context does not implement BaseView.
        attachView(context as BaseView)
    }

    // Attaches the view here only below API 23.
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if(Build.VERSION.SDK_INT < 23)
            attachView(activity as BaseView)
    }

    abstract fun detachView()

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super, so the subclass drops its view only once the framework has torn
        // down the fragment's view hierarchy.
        detachView()
    }
}
