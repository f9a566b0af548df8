/*
 * Screen operations that the add-card presenter and view model call on the Activity.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editcard

import mvp.BaseView

interface AddCardView : BaseView {
    fun setSaveEnabled(enabled: Boolean)

    fun showError(error: Throwable)

    fun close()

    fun setSetAsDefault(checked: Boolean)

    fun showVerificationDialog()
}
