package com.galtaro.shopandshipmobile.ui.w3words

import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem as LocalizedText
import mvp.BaseView

/**
 * W3WordsActivity implements this. returnSelectedItem ends the screen with the chosen item.
 */
interface W3WordsView : BaseView {
    fun showItems(items: Array<LocalizedText>)
    fun showError(error: Throwable)
    fun returnSelectedItem(w3WordsItem: LocalizedText)
}
