/*
 * Sets up an activity from its ToolbarActivityMeta annotation. onCreate sets the layout, finds the
 * toolbar, sets its title and navigation button and calls onToolbarReady. It then inflates a menu
 * if one is given and calls onMenuReady, and finally runs initViews, setupListeners and initData
 * in that order. Subclasses can take over navigation clicks with interceptNavigationClick and menu
 * clicks with handleMenuItemClick. Titles go to a custom tvToolbarTitle text view when the toolbar
 * layout has one, otherwise to the toolbar's own title. It also writes a service selection to
 * private shared preferences.
 */
package mvp

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.mvp.core.R

abstract class ToolbarActivity : BaseActivity(), Toolbar.OnMenuItemClickListener {

    private val preferenceName = "myAppPreference"
    /**
     * This is assigned in setupToolbar; getToolbar, getMenu and the setTitle overrides throw
     * UninitializedPropertyAccessException if called before onCreate reaches that point.
     */
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing annotation or a layout ID of 0 throws ConfigException before any content is
        // set.
        val annotation = this.javaClass.getAnnotation(ToolbarActivityMeta::class.java)
                ?: throw BaseActivity.ConfigException("Activity should be annotated by @ToolbarActivityMeta annotation.")

        if (annotation.layout == 0)
            throw BaseActivity.ConfigException("Incorrect layout ID.")

        setContentView(annotation.layout)
        // The toolbar must exist before setupMenu inflates into it and before the subclass hooks
        // that may read it.
        setupToolbar(annotation.toolbar, annotation.navigationIcon)
        onToolbarReady()
        setupMenu(annotation.menu)

        initViews()

        setupListeners()

        initData(savedInstanceState)
    }

    private fun setupMenu(menuRes: Int) {
        // A menu ID of 0, the annotation default, skips inflating and the click listener, so
        // onMenuReady is not called.
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes)
            toolbar.setOnMenuItemClickListener(this)
            onMenuReady()
        }
    }

    private fun setupToolbar(toolbarLayout: Int, navigationIcon: Int) {
        if (toolbarLayout == 0)
            throw BaseActivity.ConfigException("Incorrect toolbar layout ID.")
        try {
            toolbar = findViewById(toolbarLayout)
        } catch (ex: NullPointerException){
            throw BaseActivity.ConfigException("Toolbar was not found.")
        }

        val title = toolbar.findViewById<TextView>(R.id.tvToolbarTitle)
        if(title != null) {
            // The toolbar's own title is cleared so the text does not appear twice.
            title.text = getTitle()
            toolbar.setTitle(null)
        } else toolbar.setTitle(getTitle())

        // A navigationIcon of 0 falls back to the white back-arrow drawable.
        toolbar.setNavigationIcon(if(navigationIcon == 0) R.drawable.ic_arrow_back_white_24dp else navigationIcon)
        toolbar.setNavigationOnClickListener {
            // Returning true from interceptNavigationClick keeps the activity open.
            if (!interceptNavigationClick())
                finish()
        }
    }

    protected open fun onToolbarReady() {}

    protected open fun onMenuReady() {}

    protected open fun interceptNavigationClick(): Boolean {
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // This delegates to the open hook, which by default returns false, reporting the click as
        // not handled.
        return handleMenuItemClick(item)

    }

    protected open fun handleMenuItemClick(item: MenuItem): Boolean {
        return false
    }

    fun getToolbar(): Toolbar {
        return toolbar
    }

    fun getMenu(): Menu {
        return toolbar.menu
    }

    /**
     * Both setTitle overrides make the same choice as setupToolbar between the custom title view
     * and the toolbar title, and both need the toolbar to be initialized.
     */
    override fun setTitle(titleId: Int) {
        val title = toolbar.findViewById<TextView>(R.id.tvToolbarTitle)
        if(title != null) {
            title.text = getString(titleId)
            toolbar.setTitle(null)
        } else toolbar.setTitle(getString(titleId))
    }

    /**
     * Сохранить введенные данные о типе получаемой услуги
     */
    fun saveServiceSelection(serviceType: String, addressId: Long, branchId: Long) {
        val preference = getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        if (preference != null) {
            // The three values are written under fixed keys and saved with commit, which writes
            // synchronously on the calling thread.
            val edit = preference.edit()
            edit.putString("Service_Type", serviceType)
            edit.putLong("Address_ID", addressId)
            edit.putLong("Branch_ID", branchId)
            edit.commit()
        }
    }

    override fun setTitle(title: CharSequence?) {
        val mTitle = toolbar.findViewById<TextView>(R.id.tvToolbarTitle)

        if(mTitle != null) {
            mTitle.text = title
            toolbar.setTitle(null)
        } else toolbar.setTitle(title)
    }
}
