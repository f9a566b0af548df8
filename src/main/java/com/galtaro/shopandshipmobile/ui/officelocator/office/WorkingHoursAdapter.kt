/*
 * Feeds a WorkingHoursSchedule into a RecyclerView, with one row per schedule entry showing the
 * day label and its hours text.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.office

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.galtaro.ags.R

class WorkingHoursAdapter(week: WorkingHoursSchedule): RecyclerView.Adapter<WorkingHoursAdapter.HoursViewHolder>() {

    inner class HoursViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val dayNameView: TextView = itemView.findViewById(R.id.tvDayName)
        private val hoursView: TextView = itemView.findViewById(R.id.tvWorkingHours)

        fun bind(dayOfWeek: String, hours: String) {
            dayNameView.text = dayOfWeek
            hoursView.text = hours
        }
    }

    private val hoursList: List<String>
    private val dayNames: List<String>

    /**
     * The map is split once into two lists in the same iteration order, so index i of dayNames and
     * hoursList belongs to the same day; later changes to the schedule are not seen by the
     * adapter.
     */
    init {
        val hoursMap = week.schedule
        dayNames = hoursMap.keys.toList()
        hoursList = hoursMap.values.toList()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HoursViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_working_hours,parent,false)

        return HoursViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: HoursViewHolder, position: Int) {
        holder.bind(dayNames[position], hoursList[position])
    }

    /**
     * The row count equals the number of entries in the schedule map.
     */
    override fun getItemCount(): Int = hoursList.size
}
