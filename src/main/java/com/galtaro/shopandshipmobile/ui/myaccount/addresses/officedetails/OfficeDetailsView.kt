/*
 * Lets the presenter hand an office and an optional user location to the screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.google.android.gms.maps.model.LatLng

import mvp.BaseView

interface OfficeDetailsView : BaseView {
    fun showOffice(office: OfficeClusterItem, location: LatLng?)

}
