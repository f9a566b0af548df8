/*
 * Declares a single inject method that accepts a TutorialActivity.
 */
package com.galtaro.shopandshipmobile.di.tutorial

import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity

interface TutorialComponent {
    fun inject(activity: TutorialActivity)
}
