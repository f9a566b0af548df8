/*
 * Declares what the addresses screen must handle: office lists and clusters, location status,
 * address save, removal and pick results, office details and selection, a refused primary change,
 * and errors.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses

import com.galtaro.shopandshipmobile.addresses.AddressesState
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.google.android.gms.common.api.Status
import mvp.BaseView

interface AddressesView : BaseView {
    fun showCannotMakePrimary()
    fun onError(t: Throwable)
    fun showLocationStatus(status: Status)
    fun showOffices(offices: Array<OfficeClusterItem>)
    fun showOfficeClusters(offices: Array<OfficeClusterItem>)
    fun onAddressSaved()
    fun onAddressRemoved(id: Long)
    fun onAddressPicked(addressesState: AddressesState)
    fun showOfficeDetails(office: OfficeClusterItem, showSelect: Boolean, showDefault: Boolean)
    fun onOfficeSelected(officeClusterItem: OfficeClusterItem)
}
