/*
 * Declares what the presenter and LockerViewState can ask the locker screen to do.
 */
package com.galtaro.shopandshipmobile.ui.locker

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import mvp.BaseView

interface LockerView : BaseView {

    fun showError(error: Throwable)

    fun returnResult(officeClusterItem: OfficeClusterItem)

    fun showOffices(result: Array<OfficeClusterItem>)

}
