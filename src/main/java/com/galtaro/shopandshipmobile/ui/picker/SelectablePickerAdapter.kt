/*
 * Shows ListItem entries in a RecyclerView and updates them in place when a new list arrives.
 * setItems drops duplicates, then removes, inserts and moves rows in three passes over the backing
 * list. Each change sends a matching fine-grained notification so RecyclerView can animate it; no
 * full refresh is sent. Rows are matched by equals, and clicks report the bound item through
 * itemClickListener.
 */
package com.galtaro.shopandshipmobile.ui.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.ListItem
import net.galtaro.ags.R

/**
 * Adapter that displays a list of [ListItem] implementations in the country/city picker.
 */
class SelectablePickerAdapter :
    RecyclerView.Adapter<SelectablePickerAdapter.SelectableViewHolder>() {

    private val items = mutableListOf<ListItem>()

    var itemClickListener: ((ListItem) -> Unit)? = null

    /**
     * Example: old [A, B, C], new [C, A, D]. Removal leaves [A, C], insertion adds D at 2 giving
     * [A, C, D], and reordering moves A from 0 to 1, ending at [C, A, D].
     */
    fun setItems(models: List<ListItem>) {
        val distinctModels = models.distinct()
        removeMissingItems(distinctModels)
        insertNewItems(distinctModels)
        reorderItems(distinctModels)
    }

    /** Walks the old list backwards; removes any item absent from [newItems]. */
    private fun removeMissingItems(newItems: List<ListItem>) {
        // Going backwards keeps the indices of rows not yet visited stable when one is removed.
        for (i in items.size - 1 downTo 0) {
            if (!newItems.contains(items[i])) {
                removeItem(i)
            }
        }
    }

    /** Walks [newItems] forwards; inserts items absent from the current list at their index. */
    private fun insertNewItems(newItems: List<ListItem>) {
        for (i in newItems.indices) {
            val newItem = newItems[i]
            if (!items.contains(newItem)) {
                // Index i is in bounds because the list already holds at least i rows: the
                // survivors plus the items inserted before i.
                insertItem(i, newItem)
            }
        }
    }

    /** Walks [newItems] backwards; moves surviving items to their final position. */
    private fun reorderItems(newItems: List<ListItem>) {
        // Filling positions from the end means rows after i already hold their final items. The
        // item for i therefore sits at or before i, and the move never disturbs later rows.
        for (i in newItems.indices.reversed()) {
            val newItem = newItems[i]
            val existingIndex = items.indexOf(newItem)
            if (existingIndex >= 0 && existingIndex != i) {
                moveItem(existingIndex, i)
            }
        }
    }

    private fun insertItem(index: Int, item: ListItem) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    private fun removeItem(index: Int): ListItem {
        val item = items.removeAt(index)
        notifyItemRemoved(index)
        return item
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country_picker, parent, false)
        return SelectableViewHolder(itemView)
    }

    inner class SelectableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textViewCountry: TextView = itemView.findViewById(R.id.textViewCountry)

        fun bind(selectable: ListItem) {
            textViewCountry.text = selectable.displayName
            itemView.setOnClickListener {
                itemClickListener?.invoke(selectable)
            }
        }
    }
}
