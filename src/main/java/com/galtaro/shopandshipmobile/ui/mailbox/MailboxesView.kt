/*
 * The contract the mailbox presenters drive: showing load status and prompting login.
 */
package com.galtaro.shopandshipmobile.ui.mailbox

import com.galtaro.shopandshipmobile.cityload.CitiesState
import mvp.BaseView

interface MailboxesView : BaseView {

    fun showStatus(status: CitiesState)

    fun showLoginPrompt()

}
