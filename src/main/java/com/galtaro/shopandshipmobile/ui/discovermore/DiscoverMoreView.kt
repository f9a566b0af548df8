/*
 * Lists what the presenter can ask of the screen beyond BaseView: show items, report an error and
 * open sign-up.
 */
package com.galtaro.shopandshipmobile.ui.discovermore

import mvp.BaseView

interface DiscoverMoreView : BaseView {

    fun showError(throwable: Throwable)

    fun navigateToSignUp()

    fun showDiscoverMoreItems(discoverMoreItems: Array<DiscoverMoreItem>)

}
