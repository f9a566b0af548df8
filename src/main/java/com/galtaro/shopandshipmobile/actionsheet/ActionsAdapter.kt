/*
 * Binds a fixed array of FileChooserAction to RecyclerView rows, each row showing the action's
 * title with its icon on the right. A tapped row's action goes to OnActionListener, which
 * ActionSheetFragment implements.
 */
package com.galtaro.shopandshipmobile.actionsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.galtaro.ags.R

class ActionsAdapter(private val mActions: Array<FileChooserAction>,
                     private val mListener: OnActionListener) : RecyclerView.Adapter<ActionsAdapter.ActionViewHolder>() {

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView : TextView = itemView.findViewById<TextView>(R.id.tvAction)

        fun bind(action : FileChooserAction) {
            titleView.setText(action.title)
            // The drawable goes in the right slot and is drawn at its intrinsic size.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(itemView.context, action.iconRes), null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_list_item_action, parent, false)
        return ActionViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val item = mActions[position]
        holder.bind(item)
        // The listener is reset on every bind and captures this position's item, so a recycled row
        // never reports the action it showed before.
        holder.itemView.setOnClickListener {
            mListener.onActionSelected(item)
        }
    }

    override fun getItemCount() = mActions.size

    interface OnActionListener {
        fun onActionSelected(action: FileChooserAction)
    }
}
