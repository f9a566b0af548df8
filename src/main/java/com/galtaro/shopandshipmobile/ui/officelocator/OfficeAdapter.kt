/*
 * Displays a list of offices in a RecyclerView and brings it in line with each new result list
 * through single-item removals, insertions and moves instead of a full reload. updateOffices runs
 * three passes in a fixed order: drop entries missing from the new list, insert new ones, then
 * move entries into the new order. Each change to the backing list is paired with the matching
 * notify call. The countries, userLocation and clickListener properties trigger no redraw; they
 * are read only when a row is bound or clicked.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtaro.shopandshipmobile.location.model.CountryInfo
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.util.geoDistance
import com.google.android.gms.maps.model.LatLng

import net.galtaro.ags.R

class OfficeAdapter: RecyclerView.Adapter<OfficeAdapter.OfficeViewHolder>() {
    private val offices = mutableListOf<OfficeClusterItem>()
    var countries : Map<String, CountryInfo> = emptyMap()
    var userLocation: LatLng? = null
    var clickListener : OnOfficeClickListener? = null

    /**
     * Example: shown [A, B, C], new [C, A, D]. Removal leaves [A, C]. Insertion adds D at index 2,
     * giving [A, C, D]. Reordering from the last index moves A from 0 to 1, giving [C, A, D].
     * Removal has to come first so that insertion indices line up with the new list.
     */
    fun updateOffices(models : List<OfficeClusterItem>) {
        removeMissingOffices(models)
        addNewOffices(models)
        reorderOffices(models)
    }

    private fun removeMissingOffices(models: List<OfficeClusterItem>) {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (index in offices.size - 1 downTo 0) {
            val office = offices[index]
            if (!models.contains(office)) {
                removeOffice(index)
            }
        }
    }

    private fun addNewOffices(models: List<OfficeClusterItem>) {
        // By the time index is reached, every earlier model is already present, so inserting at
        // index stays within the list size.
        for (index in 0 until models.size) {
            val office = models[index]
            if (!offices.contains(office)) {
                insertOffice(index, office)
            }
        }
    }

    private fun reorderOffices(models: List<OfficeClusterItem>) {
        // Fills positions from the end; once later positions hold their models, the item for
        // toIndex can only sit at or before toIndex.
        for (toIndex in models.size - 1 downTo 0) {
            val articleModel = models[toIndex]
            val fromIndex = offices.indexOf(articleModel)
            if (fromIndex >= 0 && fromIndex != toIndex) {
                moveOffice(fromIndex, toIndex)
            }
        }
    }

    private fun moveOffice(fromPosition: Int, toPosition: Int) {
        val product = offices.removeAt(fromPosition)
        offices.add(toPosition, product)
        notifyItemMoved(fromPosition, toPosition)
    }

    private fun insertOffice(position: Int, item: OfficeClusterItem) {
        offices.add(position, item)
        notifyItemInserted(position)
    }

    private fun removeOffice(position: Int): OfficeClusterItem {
        val item = offices.removeAt(position)
        notifyItemRemoved(position)
        return item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_office, parent, false)
        return OfficeViewHolder(view)
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        holder.bind(offices[position])
    }

    override fun getItemCount() = offices.size

    inner class OfficeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tvOfficeName)
        private val typeView: TextView = itemView.findViewById(R.id.tvOfficeType)
        private val distanceView: TextView = itemView.findViewById(R.id.tvOfficeDistance)
        private val buildingView: TextView = itemView.findViewById(R.id.tvOfficeBuildingDesc)
        private val countryCityView: TextView = itemView.findViewById(R.id.tvOfficeCountryCity)

        fun bind(office: OfficeClusterItem) {
            nameView.text = office.name
            buildingView.text = office.address
            typeView.text = office.typesCombined
            // Falls back to the raw country code when countries has no entry for it.
            countryCityView.text = office.cityName + ", " +
                    (countries.get(office.countryCode)?.name ?: office.countryCode)

            if (userLocation != null) {
                distanceView.text = userLocation!!.geoDistance(itemView.context, office.latitude, office.longitude)
                distanceView.visibility = View.VISIBLE
            } else {
                distanceView.visibility = View.GONE
            }
            itemView.setOnClickListener {
                clickListener?.onOfficeClick(office)
            }
        }
    }

    interface OnOfficeClickListener {
        fun onOfficeClick(office: OfficeClusterItem)
    }
}
