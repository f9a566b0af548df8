/*
 * Shows DiscoverMoreItem entries in a RecyclerView, with one row per array element. Each row is a
 * title with the item's icon at the start and a fixed forward arrow at the end, and a tap on a row
 * goes to onItemClickListener.
 */
package com.galtaro.shopandshipmobile.ui.discovermore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import net.galtaro.ags.R

class DiscoverMoreAdapter(private val items: Array<DiscoverMoreItem>) : RecyclerView.Adapter<DiscoverMoreAdapter.ViewHolder>() {

    /**
     * The listener is read when a row is tapped, not when the row is bound. It can therefore be
     * set or replaced after the rows exist, and while it is null, taps do nothing.
     */
    var onItemClickListener: ((DiscoverMoreItem) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_discover_more, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.textViewTitle)
        /**
         * This is loaded once per holder and reused on every rebind. Only the leading icon changes
         * from item to item.
         */
        private val forwardIcon = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_array_forward_violet_wrapped)

        fun bind(item: DiscoverMoreItem) {
            val icon = AppCompatResources.getDrawable(itemView.context, item.iconRes)
            // Relative drawables put the icon at the start and the arrow at the end, so the two
            // swap sides in right-to-left layouts.
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, forwardIcon, null)

            titleView.text = item.title

            itemView.setOnClickListener { onItemClickListener?.invoke(item) }
        }

    }


}
