/*
 * Subcomponent that injects TransactionHistoryActivity through TransactionHistoryModule and parent
 * bindings.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryActivity
import dagger.Subcomponent

@Subcomponent(
        modules =   [ TransactionHistoryModule::class ]
)
interface TransactionHistoryInjector {
    fun inject(activity: TransactionHistoryActivity)
}
