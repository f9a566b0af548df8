/*
 * Binds a fixed array of OfficeClusterItem to rows showing each item's name, and forwards row taps
 * to an optional listener.
 */
package com.galtaro.shopandshipmobile.ui.locker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import net.galtaro.ags.R

class LockerAdapter(private val items: Array<OfficeClusterItem>) : RecyclerView.Adapter<LockerAdapter.LockerViewHolder>() {

    /**
     * Null until set; taps made while it is null are dropped.
     */
    var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: LockerViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockerViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_locker, parent, false)
        return LockerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inner so the click handler reads the adapter's current listener at tap time.
     */
    inner class LockerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView

        init {
            nameView = itemView.findViewById(R.id.textViewPlace)
        }

        fun bind(officeClusterItem: OfficeClusterItem, position: Int) {
            nameView.text = officeClusterItem.name
            // Rebinding replaces the click listener, so a recycled row always reports the item it
            // now shows.
            itemView.setOnClickListener {
                listener?.onItemClick(officeClusterItem)
            }
        }

    }

    /**
     * LockerActivity implements this to pass the tapped item to the presenter.
     */
    interface ItemClickListener {
        fun onItemClick(officeClusterItem: OfficeClusterItem)
    }

}
