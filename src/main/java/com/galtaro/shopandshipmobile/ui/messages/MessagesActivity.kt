/*
 * Shows the user's messages in a swipeable, pull-to-refresh list driven by an injected presenter.
 * The presenter is attached in onStart, detached in onStop and destroyed in onDestroy, and it
 * calls back through the MessagesView methods to toggle the refresh spinner, the empty label and
 * the swipe hint. Tapping a row opens MessageActivity with request code 1001. An OK result returns
 * a string that marks the message read in both the presenter and the adapter. Swipe gestures go
 * through SwipeDeleteCallback, whose button asks the presenter to open the message at that
 * position.
 */
package com.galtaro.shopandshipmobile.ui.messages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.messages.di.DaggerMessagesComponent
import com.galtaro.shopandshipmobile.messages.di.MessagesModule
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import com.galtaro.shopandshipmobile.ui.messages.details.MessageActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_messages, toolbar = R.id.toolbar)
class MessagesActivity : ToolbarActivity(), MessagesView {
    private lateinit var viewSwipeToDismiss: View
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var presenter: MessagesPresenter
    private lateinit var textViewEmpty: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val messageAdapter = MessageListAdapter()

    /**
     * Empties the list and shows the empty label so stale messages do not stay beside the error
     * toast.
     */
    override fun showLoadError(error: Throwable) {
        showToast(error.localizedMessage)
        textViewEmpty.visibility = View.VISIBLE
        viewSwipeToDismiss.visibility = View.GONE
        messageAdapter.setMessages(emptyList())
    }

    override fun showMessages(messages: List<MessageItem>, showSwipe: Boolean) {
        if (messages.isNotEmpty()) {
            textViewEmpty.visibility = View.GONE
            // The swipe hint needs both a non-empty list and the presenter's showSwipe flag.
            viewSwipeToDismiss.visibility = if (showSwipe) View.VISIBLE else View.GONE
        } else {
            viewSwipeToDismiss.visibility = View.GONE
            textViewEmpty.visibility = View.VISIBLE
        }
        // toList hands the adapter its own copy of the list.
        messageAdapter.setMessages(messages.toList())
    }

    override fun showLoading() {
        // Blanking the empty label while refreshing stops "no messages" from flashing; hideLoading
        // restores the text.
        textViewEmpty.text = null
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        textViewEmpty.text = getString(R.string.empty_messages_list)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun initViews() {
        viewSwipeToDismiss = findViewById(R.id.viewSwipeToDismiss)
        textViewEmpty = findViewById(R.id.empty)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerViewMessages)
    }

    override fun setupListeners() {
        // The presenter is injected here, and onStart's attachView depends on it.
        DaggerMessagesComponent.builder()
            .appComponent(App.getAppComponent())
            .messagesModule(MessagesModule())
            .build()
            .inject(this)
    }

    override fun initData(bundle: Bundle?) {
        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                R.drawable.divider_without_padding_grey,
                R.drawable.bottom_item_shadow,
                0,
                null
            )
        )
        // The swipe button forwards the row position to the presenter.
        val swipeDeleteCallback =
            SwipeDeleteCallback(this, object : SwipeDeleteCallback.ButtonActionListener {
                override fun onButtonClick(position: Int) {
                    presenter.openMessage(position)
                }
            })
        val itemTouchHelper = ItemTouchHelper(swipeDeleteCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // onDraw runs before the rows are drawn, so the callback's swipe drawing appears beneath
        // the items.
        recyclerView.addItemDecoration(ItemDecorationDrawer(swipeDeleteCallback))
        // Request code 1001 must match the check in onActivityResult.
        messageAdapter.onItemClick = { messageItem: MessageItem -> startActivityForResult(MessageActivity.createIntent(this, messageItem), 1001) }
        recyclerView.adapter = messageAdapter
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results carrying data count. The "result" extra goes to both presenter and
        // adapter so the model and the visible row agree.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            presenter.markMessageReadInList(data.getStringExtra("result"))
            messageAdapter.markAsRead(data.getStringExtra("result"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The presenter is released before the activity tears down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return so read-state changes appear.
        messageAdapter.notifyDataSetChanged()
        firebaseAnalytics.setCurrentScreen(this, "Messages", MessagesActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Attaching in onStart and detaching in onStop keeps the presenter from touching the view
        // while it is stopped.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun showOpenError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    /**
     * Lets the swipe callback draw into the RecyclerView on every frame through the decoration
     * pass.
     */
    class ItemDecorationDrawer(val swipeDeleteCallback: SwipeDeleteCallback) :
        RecyclerView.ItemDecoration() {
        override fun onDraw(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            swipeDeleteCallback.onDrawOver(c)
        }
    }

    companion object IntentFactory {

        /**
         * Builds the plain intent that opens this screen; it takes no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MessagesActivity::class.java)
        }
    }
}
