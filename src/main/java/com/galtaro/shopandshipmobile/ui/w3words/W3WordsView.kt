/*
 * Screen actions the presenter drives: showing results, showing errors and returning a chosen
 * item.
 */
package com.galtaro.shopandshipmobile.ui.w3words

import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import mvp.BaseView

interface W3WordsView : BaseView {
    fun showItems(items: Array<W3WordsItem>)
    fun showError(error: Throwable)
    fun returnSelectedItem(w3WordsItem: W3WordsItem)
}
