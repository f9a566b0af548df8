/*
 * Walks the user through tutorial pages inside one activity. Each press of a page's button swaps
 * the next inflated page in place of the current one. After page 5, it opens the main screen. step
 * holds the number of the page the next click should load. The presenter is injected in
 * setupListeners, so that must run before initData uses it.
 */
package com.galtaro.shopandshipmobile.ui.main.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.tutorial.DaggerTutorialComponent
import com.galtaro.shopandshipmobile.di.tutorial.TutorialModule
import com.galtaro.shopandshipmobile.ui.main.MainActivity
import javax.inject.Inject
import mvp.BaseView
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.tutorial_1,
    toolbar = R.id.toolbar
)
class TutorialActivity : ToolbarActivity(), BaseView {
    /**
     * Starts at 1. initViews bumps it to 2 because tutorial_1 is already on screen. It ends at 6
     * after tutorial_5 is shown.
     */
    private var step: Long = 1
    private lateinit var nextButton: TextView
    private lateinit var welcomeText: TextView
    private lateinit var holderView: View

    @Inject
    lateinit var presenter: TutorialPresenter

    companion object {
        fun createIntent(context: Context) = Intent(context, TutorialActivity::class.java)
    }

    private fun onNextClicked() {
        if (step == 2L) {
            // The old page's parent and index are read before removal, so the new page takes the
            // same slot in the layout.
            val parent = holderView.parent as ViewGroup
            val index = parent.indexOfChild(holderView)
            parent.removeView(holderView)
            // attachToRoot is false, so the parent only supplies layout params and addView below
            // places the page at the saved index.
            holderView = layoutInflater.inflate(R.layout.tutorial_2, parent, false)
            parent.addView(holderView, index)
            // The new page brings its own button, so both the field and its listener are rebound;
            // the old button left with the removed view.
            step++
            nextButton = holderView.findViewById(R.id.tutorial2_ok)
            nextButton.setOnClickListener { onNextClicked() }
        } else if (step == 3L) {
            val parent = holderView.parent as ViewGroup
            val index = parent.indexOfChild(holderView)
            parent.removeView(holderView)
            holderView = layoutInflater.inflate(R.layout.tutorial_3, parent, false)
            parent.addView(holderView, index)
            step++
            nextButton = holderView.findViewById(R.id.tutorial3_ok)
            nextButton.setOnClickListener { onNextClicked() }
        } else if (step == 4L) {
            val parent = holderView.parent as ViewGroup
            val index = parent.indexOfChild(holderView)
            parent.removeView(holderView)
            holderView = layoutInflater.inflate(R.layout.tutorial_4, parent, false)
            parent.addView(holderView, index)
            step++
            nextButton = holderView.findViewById(R.id.tutorial4_ok)
            nextButton.setOnClickListener { onNextClicked() }
        } else if (step == 5L) {
            val parent = holderView.parent as ViewGroup
            val index = parent.indexOfChild(holderView)
            parent.removeView(holderView)
            holderView = layoutInflater.inflate(R.layout.tutorial_5, parent, false)
            parent.addView(holderView, index)
            step++
            nextButton = holderView.findViewById(R.id.tutorial5_ok)
            nextButton.setOnClickListener { onNextClicked() }
        } else if (step == 6L) {
            // At step 6 the main screen is started, and step is not changed here.
            startActivity(MainActivity.createIntent(this))
        }
    }

    override fun initViews() {
        holderView = findViewById(R.id.holder)
        nextButton = findViewById(R.id.tutorial1_ok)
        welcomeText = findViewById(R.id.welcome_txt)
        // Moves step from 1 to 2, so the first click loads tutorial_2.
        step++
    }

    override fun setupListeners() {
        DaggerTutorialComponent.builder()
            .userComponent(App.getAppComponent())
            .tutorialModule(TutorialModule())
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        App.getAppComponent().getSessionHolder().refreshRequired = false
        presenter.showWelcome(welcomeText)
        // Only the first page's button is bound here; later pages bind theirs in onNextClicked.
        nextButton.setOnClickListener { onNextClicked() }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The presenter is attached on start and detached on stop, so it has a view only while the
        // activity is visible.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onBackPressed() {
        // Back navigation is disabled during the tutorial
    }
}
