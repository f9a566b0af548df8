package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import android.view.View

/**
 * No op on click listener
 */
object NoOpClickListener : View.OnClickListener {
  /**
   * Consumes the click and does nothing. As an object, one instance is shared.
   */
  override fun onClick(v: View?) = Unit
}
