/*
 * Callbacks that push the loaded items, or a load failure, to the about screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.about

import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import mvp.BaseView

interface AboutView : BaseView {
    fun showDiscoverMoreItems(discoverMoreItems: Array<DiscoverMoreItem>)
    fun onError(t: Throwable)
}
