/*
 * Subcomponent that injects PickerActivity, whose presenter is chosen by PickerModule at injection
 * time.
 */
package com.galtaro.shopandshipmobile.di.picker

import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import dagger.Subcomponent

/**
 * Dependency injection for {@link PickerActivity}.
 */
@Subcomponent(
        modules =   [ PickerModule::class ]
)
interface PickerInjector {
    fun inject(activity: PickerActivity)
}
