/*
 * Provides the shared activity base for the MVP screens. It implements BaseView with short toasts
 * and a single non-cancelable ProgressDialog that is created lazily, and it leaves layout,
 * listeners and data setup to subclasses through three abstract hooks. The dialog reference is
 * built on the first show and set back to null on hide, so the next show builds a fresh dialog.
 * onDestroy hides the dialog before the activity goes away, and the action bar's home button
 * finishes the activity.
 */
package mvp

import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity(), BaseView {
    private var progressDialog: ProgressDialog? = null

    class ConfigException(message: String) : RuntimeException(message)

    @Synchronized
    override fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCancelable(false)
        }
        progressDialog?.show()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    @Synchronized
    override fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
        // This runs even when the dialog was not showing, so a later show always creates a new
        // dialog.
        progressDialog = null
    }

    override fun onDestroy() {
        // This dismisses any visible dialog while the activity is still alive, before the
        // framework's own teardown.
        hideProgress()
        super.onDestroy()
    }

    fun showToastRes(id : Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    protected abstract fun setupListeners()

    protected abstract fun initViews()

    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * The message is set after show, because the dialog's message view exists only once its
     * onCreate has set the content view, which happens during the first show.
     */
    fun showProgressWithMessage(message : String){
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCancelable(false)
        }
        progressDialog?.show()
        progressDialog?.showMessage(message)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }else {
            return super.onOptionsItemSelected(item)
        }
    }
}
