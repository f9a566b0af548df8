/*
 * Shows the details of one message in a collapsing-toolbar screen, backed by MessagePresenter. The
 * caller builds the Intent with createIntent, which stores the MessageItem under "arg_message".
 * setupListeners reads that item back and injects the presenter through a Dagger component built
 * around it. The presenter is attached in onStart, detached in onStop and destroyed in onDestroy,
 * and it calls back into showMessage and returnResult.
 */
package com.galtaro.shopandshipmobile.ui.messages.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import com.galtaro.shopandshipmobile.messages.di.DaggerMessageDetailsComponent
import com.galtaro.shopandshipmobile.messages.di.MessageDetailsModule
import com.galtaro.shopandshipmobile.util.relativeToNow
import com.galtaro.shopandshipmobile.util.fromHtml
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_message, toolbar = R.id.toolbar)
class MessageActivity : ToolbarActivity(), MessageView {

    companion object {
        /**
         * The item goes in as a Parcelable extra under the same key that setupListeners reads.
         */
        fun createIntent(context: Context, messageResponse: MessageItem): Intent {
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra("arg_message", messageResponse)
            return intent
        }
    }

    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    private lateinit var textViewSubject: TextView
    private lateinit var textViewTS: TextView
    private lateinit var textViewMessage: TextView


    @Inject
    lateinit var presenter: MessagePresenter

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Sets RESULT_OK with the message id under "result", so the calling screen learns this message
     * was handled once the activity finishes.
     */
    override fun returnResult(id: String) {
        val data = Intent()
        data.putExtra("result", id)
        setResult(Activity.RESULT_OK, data)
    }

    override fun initViews() {
        // Initialize toolbar
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)

        textViewSubject = findViewById(R.id.textViewMessageSubject)
        textViewTS = findViewById(R.id.textViewMessageTS)
        textViewMessage = findViewById(R.id.textViewMessage)

        val placeImage = findViewById(R.id.place_image) as ImageView
    }

    override fun setupListeners() {
        // A missing extra is a caller error and fails fast, because the presenter cannot be built
        // without the message.
        val message = intent?.getParcelableExtra<MessageItem>("arg_message")
            ?: throw RuntimeException("Message must be defined.")

        // Injection must be done before onStart, which calls presenter.attachView.
        DaggerMessageDetailsComponent.builder()
            .appComponent(App.getAppComponent())
            .messageDetailsModule(MessageDetailsModule(message))
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        collapsingToolbarLayout.setCollapsedTitleTypeface(ResourcesCompat.getFont(applicationContext, R.font.avenir_next_regular))
        collapsingToolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont(applicationContext, R.font.avenir_next_regular))
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen to Firebase Analytics on every resume under the name
        // "MessageDetails".
        firebaseAnalytics.setCurrentScreen(this, "MessageDetails", MessageActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun showMessage(message: MessageItem) {
        textViewSubject.text = message.subject
        // The timestamp is shown relative to the current time, and the body is rendered from HTML.
        textViewTS.text = message.timestamp.relativeToNow(this)
        textViewMessage.text = message.body.fromHtml()
    }
}
