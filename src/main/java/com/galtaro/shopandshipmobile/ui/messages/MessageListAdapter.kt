/*
 * Keeps a list of MessageItem rows for a RecyclerView and turns each new list into per-row insert,
 * remove, move and change notifications rather than a full refresh. setMessages compares items by
 * equality in three passes, and all list edits go through the private helpers so the list and the
 * notifications stay in step. Each holder fills one row and forwards clicks to onItemClick, which
 * the owner assigns.
 */
package com.galtaro.shopandshipmobile.ui.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.MessageItem
import com.galtaro.shopandshipmobile.util.relativeToNow
import net.galtaro.ags.R

/**
 * RecyclerViewAdapter for Messages
 */
class MessageListAdapter : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {

    private val messages = mutableListOf<MessageItem>()

    /**
     * Read when a row is clicked, so assigning a new lambda also applies to rows that are already
     * bound.
     */
    var onItemClick: (MessageItem) -> Unit = {}

    /**
     * Items match by equals, so an item whose fields changed counts as one removal plus one
     * insertion, not as a change.
     */
    fun setMessages(models: List<MessageItem>) {
        // Remove items that are no longer present
        for (index in messages.size - 1 downTo 0) {
            // Walking from the end keeps the indices still to be visited valid after each removal.
            val model = messages[index]
            if (!models.contains(model)) {
                removeMessage(index)
            }
        }

        // Add new items
        for (index in models.indices) {
            val model = models[index]
            if (!messages.contains(model)) {
                insertMessage(index, model)
            }
        }

        // Reorder exist items
        for (index in models.indices.reversed()) {
            // Fills positions from the last one down, so a tail that is already in order stays in
            // place. Example: going from [A,B,C] to [C,A,B] moves B from 1 to 2, giving [A,C,B],
            // then moves A from 0 to 1, giving [C,A,B].
            val model = models[index]
            val currentPosition = messages.indexOf(model)
            if (currentPosition >= 0 && currentPosition != index) {
                moveMessage(currentPosition, index)
            }
        }
    }

    /**
     * Flips markedRead on the matching item in place and rebinds only that row; an unknown id does
     * nothing.
     */
    fun markAsRead(messageId: String) {
        val message = messages.firstOrNull(predicate = { messageId == it.id })
        message?.let {
            it.markedRead = true
            val position = messages.indexOf(message)
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        return MessageViewHolder(itemView)
    }

    private fun insertMessage(index: Int, model: MessageItem) {
        messages.add(index, model)
        notifyItemInserted(index)
    }

    private fun moveMessage(srcIndex: Int, targetIndex: Int) {
        val model = messages.removeAt(srcIndex)
        messages.add(targetIndex, model)
        notifyItemMoved(srcIndex, targetIndex)
    }

    private fun removeMessage(index: Int) : MessageItem {
        val model = messages.removeAt(index)
        notifyItemRemoved(index)
        return model
    }

    /**
     * RecyclerViewHolder for Message
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val subjectView = itemView.findViewById<TextView>(R.id.textViewMessageSubject)
        private val timeView = itemView.findViewById<TextView>(R.id.textViewMessageTS)
        private val bodyView = itemView.findViewById<TextView>(R.id.textViewMessageBodyPreview)
        private val markedAsRead = itemView.findViewById<ImageView>(R.id.imageViewReadStatus)

        fun bind(model: MessageItem) {
            with(model) {
                bodyView.text = bodyPreview
                subjectView.text = subject
                timeView.text = timestamp.relativeToNow(itemView.context)
                markedAsRead.setImageResource(
                    if (markedRead) R.drawable.message_read else R.drawable.message
                )
                itemView.setOnClickListener {
                    onItemClick.invoke(model)
                }
            }
        }
    }
}
