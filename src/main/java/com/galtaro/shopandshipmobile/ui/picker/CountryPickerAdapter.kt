package com.galtaro.shopandshipmobile.ui.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import net.galtaro.ags.R

/**
 * RecyclerView adapter for displaying a list of [CityItem] entries in the country/city picker.
 * Applies targeted `notifyItemInserted/Moved/Removed` calls while diffing, then
 * calls `notifyDataSetChanged`.
 *
 * Diff algorithm (run on every [setItems] call):
 * 1. **removeMissingItems** — walk old list backwards, remove items absent from new list.
 * 2. **insertNewItems** — walk new list forwards, insert items absent from old list.
 * 3. **reorderItems** — walk new list backwards, reorder surviving items to match new positions.
 */
class CountryPickerAdapter : RecyclerView.Adapter<CountryPickerAdapter.CountryViewHolder>() {

    private val items = mutableListOf<CityItem>()

    var itemClickListener: ((CityItem) -> Unit)? = null

    /**
     * Three passes bring items to the order of models, with duplicates collapsed by equals.
     * notifyDataSetChanged then rebinds every row after the targeted calls.
     */
    fun setItems(models: List<CityItem>) {
        val distinctModels = models.distinct()
        removeMissingItems(distinctModels)
        insertNewItems(distinctModels)
        reorderItems(distinctModels)
        notifyDataSetChanged()
    }

    /** Walks the old list backwards; removes any item absent from [newList]. */
    private fun removeMissingItems(newList: List<CityItem>) {
        // Walking backwards means each removeAt shifts only indices already visited. Removing
        // index 3 and then index 1 leaves index 1 pointing at the right item.
        for (i in items.size - 1 downTo 0) {
            if (!newList.contains(items[i])) {
                removeItem(i)
            }
        }
    }

    /** Walks [newList] forwards; inserts items absent from the current list at their index. */
    private fun insertNewItems(newList: List<CityItem>) {
        for (i in newList.indices) {
            val newItem = newList[i]
            // contains uses CityItem equality, so a second equal entry in newList is never
            // inserted; the first copy is already present.
            if (!items.contains(newItem)) {
                insertItem(i, newItem)
            }
        }
    }

    /** Walks [newList] backwards; moves surviving items to their final position. */
    private fun reorderItems(newList: List<CityItem>) {
        for (i in newList.indices.reversed()) {
            val newItem = newList[i]
            // indexOf returns the first equal item, or -1 if none exists.
            val existingIndex = items.indexOf(newItem)
            if (existingIndex >= 0 && existingIndex != i) {
                moveItem(existingIndex, i)
            }
        }
    }

    private fun insertItem(index: Int, item: CityItem) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    private fun removeItem(index: Int): CityItem {
        val item = items.removeAt(index)
        notifyItemRemoved(index)
        return item
    }

    /**
     * toPosition indexes the list after the removal. notifyItemMoved takes the same pair, matching
     * RecyclerView's move semantics.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country_picker, parent, false)
        return CountryViewHolder(view)
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textViewCountry: TextView = itemView.findViewById(R.id.textViewCountry)

        fun bind(cityItem: CityItem) {
            textViewCountry.text = cityItem.displayName
            itemView.setOnClickListener {
                // The listener is read at click time, so assigning itemClickListener after binding
                // still applies. A null listener ignores clicks.
                itemClickListener?.invoke(cityItem)
            }
        }
    }
}
