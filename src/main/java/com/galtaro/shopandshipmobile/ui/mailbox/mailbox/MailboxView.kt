package com.galtaro.shopandshipmobile.ui.mailbox.mailbox

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import mvp.BaseView

/**
 * Enabled and Disabled report the result of a service request, while Active and Inactive follow
 * the switch as it is toggled.
 */
interface MailboxView : BaseView {
    /**
     * Display a mailbox with details from user and MailBoxResponse
     * and the current Sns protect state
     */
    fun showMailBox(mailBox: MailboxResponse, user: LoginResponse, protectEnabled: Boolean?)

    /**
     * Sns protect has been enabled, or disabling it failed
     */
    fun showSnsProtectEnabled()

    /**
     * The Sns protect switch has been turned on
     */
    fun showSnsProtectActive()

    /**
     * A value with the given label has been copied to the clipboard
     */
    fun showCopied(label: String)


    /**
     * Sns protect has been disabled, or enabling it failed
     */
    fun showSnsProtectDisabled()

    /**
     * The Sns protect switch has been turned off
     */
    fun showSnsProtectInactive()

    /**
     * Navigate to Sns protect information
     */
    fun navigateToSnsProtectInfo()
}
