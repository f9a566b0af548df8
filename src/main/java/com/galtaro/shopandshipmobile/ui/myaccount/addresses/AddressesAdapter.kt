/*
 * Lists either the user's delivery addresses or offices in one RecyclerView. The mode is fixed by
 * whether addressName contains DELIVERY, and both onBindViewHolder and getItemCount use that same
 * test, so only one of the two arrays is ever read. Each row marks the saved choice read from
 * shared preferences and opens a popup whose items go to AddressActionListener or
 * OfficeActionListener. In office mode, binding records each row's select layout by office id, and
 * highlightOffice later uses that map to scroll to a row and flash it.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.util.geoDistance
import net.galtaro.ags.R

class AddressesAdapter(
    ctx: Context,
    addressRV: RecyclerView,
    val addressName: String,
    private val addresses: Array<AddressResponse>,
    officeClusterItem: Array<OfficeClusterItem>
) : RecyclerView.Adapter<AddressesAdapter.AddressViewHolder>() {

    private val officeClusterItems: Array<OfficeClusterItem> = officeClusterItem
    /**
     * The type is nullable, but the value comes from a non-null constructor argument, which is why
     * the code below dereferences it with !!.
     */
    val context: Context? = ctx
    private var addressRecyclerView: RecyclerView = addressRV
    /**
     * Maps an office id to the select layout of the row last bound for that office. Only
     * office-mode binding writes to it, and highlightOffice reads it.
     */
    val selectLayouts: HashMap<Long, LinearLayout> = hashMapOf()
    /**
     * Both listeners are optional. With none set, taps and menu choices do nothing, but menu
     * choices are still reported as handled.
     */
    var addressListener: AddressActionListener? = null
    var officeListener: OfficeActionListener? = null

    /**
     * Neither mode ever indexes the other mode's array, so the two arrays may differ in length.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        if (addressName.contains("DELIVERY")) {
            holder.bind(addresses[position], null, position)
        } else {
            holder.bind(null, officeClusterItems[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_address, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return if (addressName.contains("DELIVERY")) addresses.size else officeClusterItems.size
    }

    // Scrolls to the matching office row and briefly flashes its background
    fun highlightOffice(office: OfficeClusterItem) {
        // The loop does not stop at a match, so if several entries share the id it scrolls to each
        // in turn and the last one wins.
        for (position in officeClusterItems.indices) {
            if (office.id == officeClusterItems[position].id) {
                addressRecyclerView.scrollToPosition(position)
                val colorFrom = ContextCompat.getColor(context!!, R.color.warm_grey_two)
                val colorTo = ContextCompat.getColor(context, R.color.white_two)
                // The fade starts 300 ms later, after the scroll has had time to bind the row and
                // register its layout in selectLayouts, and then runs for 700 ms.
                Handler().postDelayed({
                    ObjectAnimator.ofObject(
                        selectLayouts[office.id], "backgroundColor",
                        ArgbEvaluator(), colorFrom, colorTo
                    ).setDuration(700).start()
                }, 300)
            }
        }
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val primaryMark: View = itemView.findViewById(R.id.viewPrimaryMark)
        private val primaryText: TextView = itemView.findViewById(R.id.textViewPrimary)
        private val aliasText: TextView = itemView.findViewById(R.id.textViewAddressAlias)
        private val cityText: TextView = itemView.findViewById(R.id.textViewAddressCity)
        private val distanceText: TextView = itemView.findViewById(R.id.textViewDistance)
        private val threeDots: ImageView = itemView.findViewById(R.id.threeDotsIV)
        private val selectLayout: LinearLayout = itemView.findViewById(R.id.selectLL)

        /**
         * Exactly one of address or office is non-null, matching the adapter mode, and the !!
         * accesses below rely on that. Position feeds the fallback alias and the default-address
         * callback.
         */
        fun bind(address: AddressResponse?, office: OfficeClusterItem?, position: Int) {
            // Missing preference values read as an empty service type and as id 0.
            val sharedPref = itemView.context.getSharedPreferences("myAppPreference", Context.MODE_PRIVATE) ?: return
            val serviceType = sharedPref.getString("Service_Type", "")
            val addressId = sharedPref.getLong("Address_ID", 0)
            val branchId = sharedPref.getLong("Branch_ID", 0)
            Log.e("serviceType", "" + serviceType)
            Log.e("addressId", "" + addressId)
            Log.e("branchId", "" + branchId)

            if (addressName.contains("DELIVERY")) {

                distanceText.visibility = View.GONE

                // Mark the address chosen for delivery, or the primary one when delivery is the service
                if ((serviceType == "Delivery") && (address!!.id == addressId)) {
                    // Either condition sets the mark while the service type is Delivery. With
                    // Address_ID 5 saved and address 3 flagged primary, the rows for both 5 and 3
                    // are marked.
                    primaryText.visibility = View.VISIBLE
                    primaryMark.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.medium_green))
                } else if ((address!!.primary) && (serviceType == "Delivery")) {
                    primaryText.visibility = View.VISIBLE
                    primaryMark.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.medium_green))
                } else {
                    // Every branch sets both the label and the mark, because rows are recycled and
                    // would otherwise keep the previous item's state.
                    primaryText.visibility = View.GONE
                    primaryMark.background = null
                }

                // A null or empty alias falls back to a one-based label, so the row at position 0
                // reads Address 1.
                aliasText.text = if (address.alias.isNullOrEmpty()) "Address ${position + 1}" else address.alias
                cityText.text = address.city

                // Tapping the row body opens the same menu as the three-dots icon, and in both
                // cases the menu is anchored to the icon.
                selectLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val popup = PopupMenu(context, threeDots, Gravity.START)
                        popup.menuInflater.inflate(R.menu.address_delivery_popup_menu, popup.menu)
                        // Known items are forwarded with the bound address and return true. Any
                        // other item returns false, so the menu does not treat it as consumed.
                        popup.setOnMenuItemClickListener { item: MenuItem ->
                            when (item.itemId) {
                                R.id.defaultAddress -> addressListener?.onDefaultAddressSelected(address, position)
                                R.id.editAddress -> addressListener?.onEditAddress(address)
                                R.id.deleteAddress -> addressListener?.onDeleteAddress(address)
                                else -> return@setOnMenuItemClickListener false
                            }
                            true
                        }
                        popup.show()
                    }
                })



                threeDots.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val popup = PopupMenu(context, threeDots, Gravity.START)
                        popup.menuInflater.inflate(R.menu.address_delivery_popup_menu, popup.menu)
                        popup.setOnMenuItemClickListener { item: MenuItem ->
                            when (item.itemId) {
                                R.id.defaultAddress -> addressListener?.onDefaultAddressSelected(address, position)
                                R.id.editAddress -> addressListener?.onEditAddress(address)
                                R.id.deleteAddress -> addressListener?.onDeleteAddress(address)
                                else -> return@setOnMenuItemClickListener false
                            }
                            true
                        }
                        popup.show()
                    }
                })

            } else {

                // The row is registered first so that highlightOffice can find it by office id.
                selectLayouts[office!!.id] = selectLayout

                // The distance depends on a location held statically by AddressesActivity. Without
                // one, the label is hidden so that it does not show a stale value from a recycled
                // row.
                if (AddressesActivity.selectedLocation != null) {
                    val distance = AddressesActivity.selectedLocation!!.geoDistance(context!!, office.latitude, office.longitude)
                    distanceText.text = distance
                    distanceText.visibility = View.VISIBLE
                } else {
                    distanceText.visibility = View.GONE
                }

                // Mark the office chosen as locker or pick-up branch
                if ((serviceType == "Locker") && (office.id == branchId)) {
                    primaryText.visibility = View.VISIBLE
                    primaryMark.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.medium_green))
                } else if ((serviceType == "Pick up") && (office.id == branchId)) {
                    primaryText.visibility = View.VISIBLE
                    primaryMark.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.medium_green))
                } else {
                    primaryText.visibility = View.GONE
                    primaryMark.background = null
                }

                aliasText.text = office.name
                cityText.text = office.address
                // Office rows respond to taps on the whole row, while address rows respond on the
                // select layout and the icon.
                itemView.setOnClickListener { officeListener?.onItemClick(office) }

                threeDots.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val popup = PopupMenu(context, threeDots, Gravity.START)
                        // Offices use a separate menu that has only a set-default item and a
                        // details item. Other ids return false, as they do in address mode.
                        popup.menuInflater.inflate(R.menu.address_outlet_popup_menu, popup.menu)
                        popup.setOnMenuItemClickListener { item: MenuItem ->
                            when (item.itemId) {
                                R.id.defaultAddress -> officeListener?.onSetDefault(office)
                                R.id.viewAddressDetails -> officeListener?.onViewDetails(office)
                                else -> return@setOnMenuItemClickListener false
                            }
                            true
                        }
                        popup.show()
                    }
                })
            }
        }
    }

    /**
     * Receives the address-menu choices. The position is the one captured when the row was bound.
     */
    interface AddressActionListener {
        fun onEditAddress(address: AddressResponse)
        fun onDeleteAddress(address: AddressResponse)
        fun onDefaultAddressSelected(address: AddressResponse, position: Int)
    }

    interface OfficeActionListener {
        fun onItemClick(office: OfficeClusterItem)
        fun onSetDefault(office: OfficeClusterItem)
        fun onViewDetails(office: OfficeClusterItem)
    }
}
