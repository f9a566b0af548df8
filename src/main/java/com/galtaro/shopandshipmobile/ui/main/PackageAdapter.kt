/*
 * Shows package items in a RecyclerView and keeps its own copy of the list. This lets each change
 * be reported as an insert, remove or move instead of a full refresh. setPackages makes three
 * passes in a fixed order over that list and matches items by equality. Nicknames sit in a
 * separate map that each bind consults before falling back to the shipment number. One optional
 * listener receives clicks from every row.
 */
package com.galtaro.shopandshipmobile.ui.main

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.charges.PriceAmountImpl
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.charges.iconForCommodity
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.util.packageStatus
import com.galtaro.shopandshipmobile.util.relativeToNow
import java.text.SimpleDateFormat
import net.galtaro.ags.R

class PackageAdapter : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

    /**
     * The adapter's only data source. Every mutation below is paired with a matching notify call
     * so RecyclerView's positions stay in step with this list.
     */
    private val packages = ArrayList<PackageItem>()

    private var nicknames = mapOf<String, String>()
    fun setNicknames(nicknames: List<Nickname>) {
        // Keyed by shipment number, so if two nicknames share a number the later one wins. A full
        // data-set change is needed because any visible row may now show a different name.
        this.nicknames = nicknames.map { it.shipmentNumber to it.nickName }
            .toMap()
        notifyDataSetChanged()
    }

    // Updates the list in place so that RecyclerView can animate removals, insertions and moves.
    fun setPackages(newPackages: List<PackageItem>) {
        // Removing first leaves only items that are also in the new list, which keeps the insert
        // indexes of the next pass within range. Moves run last, once every new item is present.
        removeStaleItems(newPackages)
        addMissingItems(newPackages)
        moveExistingItems(newPackages)
    }

    private fun addPackage(index: Int, packageItem: PackageItem) {
        packages.add(index, packageItem)
        notifyItemInserted(index)
    }

    private fun addMissingItems(newPackages: List<PackageItem>) {
        // Walking in new-list order means every item before index is already present, so inserting
        // at the item's new position never goes past the list size.
        newPackages.forEachIndexed { index, packageItem ->
            if (!packages.contains(packageItem)) {
                addPackage(index, packageItem)
            }
        }
    }

    private fun moveExistingItems(newPackages: List<PackageItem>) {
        // Walks backwards from the end of the new list and moves each item found elsewhere to its
        // target index. For example, [A,B,C] with new order [C,A,B]: B moves 1→2, giving [A,C,B],
        // then A moves 0→1, giving [C,A,B].
        for (index in newPackages.indices.reversed()) {
            val packageItem = newPackages[index]
            val previousIndex = packages.indexOf(packageItem)
            if (previousIndex >= 0 && previousIndex != index) {
                movePackage(previousIndex, index)
            }
        }
    }

    private fun movePackage(fromIndex: Int, toIndex: Int) {
        val packageItem = packages.removeAt(fromIndex)
        packages.add(toIndex, packageItem)
        notifyItemMoved(fromIndex, toIndex)
    }

    private fun removeStaleItems(newPackages: List<PackageItem>) {
        // Iterates from the end so that removing an item does not shift the indexes still to be
        // visited.
        for (index in packages.indices.reversed()) {
            val packageItem = packages[index]
            if (!newPackages.contains(packageItem)) {
                removePackage(index)
            }
        }
    }

    private fun removePackage(index: Int): PackageItem {
        val itemToRemove = packages.removeAt(index)
        notifyItemRemoved(index)
        return itemToRemove
    }

    override fun getItemCount(): Int {
        return packages.size
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(packages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_package, parent, false)
        return PackageViewHolder(view)
    }

    var listener: PackageClickListener? = null

    interface PackageClickListener {
        fun onPackageClick(packageItem: PackageItem)
    }

    inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val awbText: TextView = itemView.findViewById(R.id.tvPackageAwb)
        private val costText: TextView = itemView.findViewById(R.id.tvPackageCost)
        private val descriptionText: TextView = itemView.findViewById(R.id.tvPackageDescription)
        private val senderText: TextView = itemView.findViewById(R.id.tvPackageSender)
        private val statusText: TextView = itemView.findViewById(R.id.tvPackageStatus)
        private val lastUpdateText: TextView = itemView.findViewById(R.id.tvPackageLastStatusUpdate)
        private val unpaidStatusView: View = itemView.findViewById(R.id.viewUnpaidStatus)
        private val packageTypeImage: ImageView = itemView.findViewById(R.id.imageViewPackageType)
        private val deliveryDateLayout: LinearLayout =
            itemView.findViewById(R.id.estimatedDeliveryDateLL)
        private val deliveryDateText: TextView = itemView.findViewById(R.id.estimatedDeliveryDateTV)
        fun bind(packageItem: PackageItem) {

            packageTypeImage.setImageResource(
                packageItem.description.iconForCommodity()
            )
            // A missing or empty nickname falls back to the raw shipment number.
            val name = nicknames[packageItem.shipmentNumber]
            if (name.isNullOrEmpty()) {
                awbText.text = packageItem.shipmentNumber
            } else {
                awbText.text = name
            }

            // A null supplier is shown as a fixed placeholder, and the amount is appended as is.
            senderText.text = "${packageItem.supplier ?: "No supplier"}   ${packageItem.amountToPay}"
            descriptionText.text = packageItem.description
            statusText.text = packageItem.packageStatus()

            val lastActionItem = packageItem.lastActionItem

            if (lastActionItem != null) {
                val formattedDate = lastActionItem.actionDate.relativeToNow(itemView.context)
                lastUpdateText.text = formattedDate
            } else {
                lastUpdateText.text = "No time"
            }

            when {
                // Non-payable items hide both the cost and the unpaid marker. Payable ones show
                // either the formatted amount with the marker, or the paid label without it. Every
                // branch sets both views because holders are recycled and would otherwise keep the
                // previous item's state.
                packageItem.isPayable -> {
                    costText.visibility = View.VISIBLE
                    if (packageItem.isUnpaid) {
                        costText.text = PriceAmountImpl(
                            value = packageItem.amountDisplay,
                            currency = packageItem.currency
                        ).displayString()
                        unpaidStatusView.visibility = View.VISIBLE
                    } else {
                        costText.text = itemView.context.getString(R.string.amount_paid)
                        unpaidStatusView.visibility = View.GONE
                    }
                }
                else -> {
                    costText.visibility = View.GONE
                    unpaidStatusView.visibility = View.GONE
                }
            }

            val date = packageItem.expectedDeliveryDate

            // With no expected delivery date the whole date row is hidden, so a recycled row does
            // not show a stale date.
            if(date!=null) {

                deliveryDateLayout.visibility = View.VISIBLE

                val formatter = SimpleDateFormat("MMMM dd, yyyy")

                Log.e("formatter : ", "" + formatter.format(date))

                deliveryDateText.text = formatter.format(date)
            }
            else{
                deliveryDateLayout.visibility = View.GONE
            }

            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            itemView.setOnClickListener {
                listener?.apply { onPackageClick(packageItem) }
            }
        }
    }
}
