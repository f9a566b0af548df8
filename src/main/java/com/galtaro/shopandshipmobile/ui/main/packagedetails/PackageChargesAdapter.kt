/*
 * Shows a package's charges as a RecyclerView list, one row per PackageChargeItem in the given
 * array. The adapter picks a single row layout when it is built and inflates it for every holder;
 * each ChargeViewHolder then fills a title and a formatted amount from its item.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.charges.PriceAmountImpl
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.tracking.model.PackageChargeItem
import net.galtaro.ags.R

internal class PackageChargesAdapter(
        private val showChargeType: Boolean,
        isCustoms: Boolean,
        private val charges: Array<PackageChargeItem>
) : RecyclerView.Adapter<PackageChargesAdapter.ChargeViewHolder>() {

    private val layoutId: Int

    init {
        // The layout is chosen once from isCustoms. Both layouts must contain textViewTitle and
        // textViewValue, because ChargeViewHolder looks both up on every inflated row.
        layoutId = when {
            isCustoms -> R.layout.item_customs_details
            else -> R.layout.item_package_payment_details
        }
    }

    override fun onBindViewHolder(holder: PackageChargesAdapter.ChargeViewHolder, position: Int) {
        holder.bind(showChargeType, charges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            PackageChargesAdapter.ChargeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return ChargeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return charges.size
    }

    /**
     * RecyclerView ViewHolder for a PackageChargesAdapter item.
     */
    class ChargeViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.textViewTitle)
        private val valueView: TextView = itemView.findViewById(R.id.textViewValue)

        /**
         * Binds a PackageChargesAdapter item to the ViewHolder.
         *
         * @param response the charge details for the package
         */
        fun bind(showType: Boolean, response: PackageChargeItem) {
            // A serviceCode of exactly 10 gets the fixed title; any other code shows its
            // serviceCodeDescription.
            val title = when {
                response.serviceCode == 10L -> "Shipment Charges"
                else -> response.serviceCodeDescription
            }
            // With showType on, the shipment number is added in parentheses, so a title of
            // Shipment Charges with shipmentNumber 7 becomes Shipment Charges (7).
            titleView.text = when {
                showType -> "$title (${response.shipmentNumber})"
                else -> title
            }

            // The amount and currency are wrapped in PriceAmountImpl so that displayString formats
            // them together.
            valueView.text = PriceAmountImpl(response.amount, response.currency).displayString()
        }
    }
}
