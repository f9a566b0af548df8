/*
 * Subcomponent that injects MailboxActivity; MailboxModule holds the mailbox its presenter is
 * built around.
 */
package com.galtaro.shopandshipmobile.di.mailbox

import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxActivity
import dagger.Subcomponent

@Subcomponent(modules = [MailboxModule::class])
interface MailboxComponent {
    fun inject(activity: MailboxActivity)
}
