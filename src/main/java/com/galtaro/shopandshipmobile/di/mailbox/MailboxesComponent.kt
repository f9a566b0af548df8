/*
 * Subcomponent that injects MailboxesActivity using MailboxesModule and bindings from its parent
 * graph.
 */
package com.galtaro.shopandshipmobile.di.mailbox

import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesActivity
import dagger.Subcomponent

@Subcomponent(modules = [MailboxesModule::class])
interface MailboxesComponent {
    fun inject(activity: MailboxesActivity)
}
