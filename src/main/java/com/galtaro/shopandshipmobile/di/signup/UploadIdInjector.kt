/*
 * Subcomponent that injects UploadIdActivity with UploadIdModule and the bindings of its parent
 * component.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity
import dagger.Subcomponent

@Subcomponent(
        modules =   [ UploadIdModule::class ]
)
interface UploadIdInjector {
    fun inject(activity: UploadIdActivity)
}
