/*
 * Subcomponent that injects LockerActivity; LockerModule binds the country code its presenter
 * uses.
 */
package com.galtaro.shopandshipmobile.di.locker

import com.galtaro.shopandshipmobile.ui.locker.LockerActivity
import dagger.Subcomponent

@Subcomponent(modules = [LockerModule::class])
interface LockerComponent {
    fun inject(activity: LockerActivity)
}
