/*
 * Lists the screen actions the presenter can call: resolving a settings status, showing errors and
 * progress, collapsing or showing search, and showing one office's details.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import mvp.BaseView

interface OfficeLocatorView : BaseView {
    fun resolveStatus(status: Status)
    fun showError(t: Throwable)
    fun collapseSearch()
    override fun showProgress()
    override fun hideProgress()
    fun showOfficeDetails(item: OfficeClusterItem, lng: LatLng?)
    fun setSearchVisible(visible: Boolean)
}
