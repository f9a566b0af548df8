/*
 * Lists a package's tracking history as a timeline in a RecyclerView, one row per
 * PackageHistoryItem. Each row shows status, location and date text, and its styling depends on
 * where the row sits. The first row gets its status's highlighted icon and dark text, later rows
 * get a grey dot and grey text, and the connecting dividers are hidden at the ends. The holder is
 * an inner class, so bind can read the adapter's item count to tell those positions apart.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.PackageHistoryItem
import net.galtaro.ags.R

internal class PackageHistoryAdapter(
        private val historyItems: Array<PackageHistoryItem>
) : RecyclerView.Adapter<PackageHistoryAdapter.HistoryViewHolder>() {

    override fun onBindViewHolder(holder: PackageHistoryAdapter.HistoryViewHolder, position: Int) {
        holder.bind(historyItems[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageHistoryAdapter.HistoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_package_history, parent, false)

        return HistoryViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return historyItems.size
    }

    /**
     * RecyclerView ViewHolder for a PackageHistoryAdapter item.
     */
    inner class HistoryViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
        private val statusView: TextView = itemView.findViewById(R.id.textViewHistoryStatus)
        private val updatedWhenView: TextView = itemView.findViewById(R.id.textViewHistoryUpdatedWhen)
        private val updatedWhereView: TextView = itemView.findViewById(R.id.textViewHistoryupdatedWhere)
        private val statusIcon: ImageView = itemView.findViewById(R.id.imageViewStatus)
        private val dividerTop: View = itemView.findViewById(R.id.verticalDividerTop)
        private val dividerBottom: View = itemView.findViewById(R.id.verticalDividerBottom)
        private val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)

        /**
         * Binds a PackageHistoryAdapter item to the ViewHolder.
         *
         * @param packageHistoryItem the details for the package
         */
        fun bind(packageHistoryItem: PackageHistoryItem, position: Int) {
            // Text is set the same way for every position; only the styling below depends on
            // position.
            statusView.text = packageHistoryItem.customerDescription
            updatedWhereView.text = packageHistoryItem.updateLocation
            updatedWhenView.text = packageHistoryItem.displayableActionDate

            // A lone item is both first and last, so it keeps the highlighted styling but hides
            // every divider. This check must come before the position 0 case, which would
            // otherwise show the lower dividers.
            if (historyItems.size == 1) {
                dividerTop.visibility = View.GONE
                dividerBottom.visibility = View.GONE
                bottomDivider.visibility = View.GONE
                // The drawable resource comes from the item's highlightedStatus.icon, so each
                // status can show its own icon.
                statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, packageHistoryItem.highlightedStatus.icon))
                statusIcon.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.icons))
                ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey)))
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
                updatedWhenView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
                updatedWhereView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
            } else if (position == 0) {
                // First of several rows: with nothing above it, only the top connector is hidden.
                // The icon sits on the icons background color with a dark blue grey tint.
                dividerTop.visibility = View.GONE
                dividerBottom.visibility = View.VISIBLE
                bottomDivider.visibility = View.VISIBLE
                statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, packageHistoryItem.highlightedStatus.icon))
                statusIcon.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.icons))
                ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey)))
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
                updatedWhenView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
                updatedWhereView.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_blue_grey))
            } else if (position == historyItems.size - 1) {
                // Last of several rows: the top connector stays and both lower dividers are
                // hidden. With three items, position 2 lands here, position 0 in the branch above
                // and position 1 in the final branch.
                dividerTop.visibility = View.VISIBLE
                dividerBottom.visibility = View.GONE
                bottomDivider.visibility = View.GONE
                statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.grey_dot_history))
                statusIcon.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                // Clearing the tint lets the grey dot drawable show its own colors, even on a
                // holder that was earlier bound as a tinted first row.
                ImageViewCompat.setImageTintList(statusIcon, null)
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
                updatedWhenView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
                updatedWhereView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
            } else {
                // Middle rows show every divider. Each branch sets every divider, the icon, its
                // background, its tint and all three text colors, because holders are recycled and
                // a row would otherwise keep styling from the position it was last bound to.
                dividerTop.visibility = View.VISIBLE
                dividerBottom.visibility = View.VISIBLE
                bottomDivider.visibility = View.VISIBLE
                statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.grey_dot_history))
                statusIcon.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                ImageViewCompat.setImageTintList(statusIcon, null)
                statusView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
                updatedWhenView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
                updatedWhereView.setTextColor(ContextCompat.getColor(itemView.context, R.color.warm_grey_two))
            }


        }
    }

}
