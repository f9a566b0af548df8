/*
 * Shows place suggestions in a RecyclerView and updates them with single-item remove, insert and
 * move notifications rather than a full reload. updatePlaces runs the removal, insertion and
 * reordering passes in that order, and each change to places is paired with its notify call.
 * PlaceInfo is a data class, so entries match only when title, placeId and isRecent are all equal.
 * A place whose recent flag changes is therefore removed and reinserted rather than moved.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.galtaro.ags.R

class PlaceAdapter(): RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder>() {
    var clickListener: PlaceClickListener? = null
    private val places = mutableListOf<PlaceInfo>()

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.bind(places[position])
    }

    override fun getItemCount(): Int {
        return places.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_place, parent, false)
        return PlaceViewHolder(view)
    }

    /**
     * Update places using last set of data
     */
    fun updatePlaces(models : List<PlaceInfo>) {
        removeMissingPlaces(models)
        addNewPlaces(models)
        reorderPlaces(models)
    }

    /**
     * Remove places that are not present in the last data set
     */
    private fun removeMissingPlaces(models: List<PlaceInfo>) {
        // Iterates from the end so that each removal leaves the indices still to be visited
        // unchanged.
        for (index in places.size - 1 downTo 0) {
            val address = places[index]
            if (!models.contains(address)) {
                removePlace(index)
            }
        }
    }

    /**
     * Add only new places from the last data set
     */
    private fun addNewPlaces(models: List<PlaceInfo>) {
        // When index is reached, all earlier models are present, so insertion at index never goes
        // past the end of the list.
        for (index in 0 until models.size) {
            val address = models[index]
            if (!places.contains(address)) {
                insertPlace(index, address)
            }
        }
    }

    /**
     * Update places order
     */
    private fun reorderPlaces(models: List<PlaceInfo>) {
        // Places items from the last position down; positions after toIndex are already final when
        // toIndex is handled.
        for (toIndex in models.size - 1 downTo 0) {
            val address = models[toIndex]
            val fromIndex = places.indexOf(address)
            if (fromIndex >= 0 && fromIndex != toIndex) {
                movePlace(fromIndex, toIndex)
            }
        }
    }

    private fun movePlace(fromPosition: Int, toPosition: Int) {
        val product = places.removeAt(fromPosition)
        places.add(toPosition, product)
        notifyItemMoved(fromPosition, toPosition)
    }

    private fun insertPlace(position: Int, item: PlaceInfo) {
        places.add(position, item)
        notifyItemInserted(position)
    }

    private fun removePlace(position: Int): PlaceInfo {
        val item = places.removeAt(position)
        notifyItemRemoved(position)
        return item
    }

    inner class PlaceViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.textViewPlace)
        fun bind(placeInfo: PlaceInfo) {
            nameView.text = placeInfo.title
            // Both branches set the drawable because a recycled holder may still show the clock
            // icon from an earlier recent place.
            if (placeInfo.isRecent) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_access_time_grey_24dp, 0, 0, 0)
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            itemView.setOnClickListener {
                clickListener?.onPlaceClick(placeInfo)
            }
        }

    }

    interface PlaceClickListener {
        fun onPlaceClick(place: PlaceInfo)
    }
}
