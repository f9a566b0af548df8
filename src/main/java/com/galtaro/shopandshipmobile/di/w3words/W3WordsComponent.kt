/*
 * Declares a single inject method that accepts a W3WordsActivity.
 */
package com.galtaro.shopandshipmobile.di.w3words

import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity

interface W3WordsComponent {
    fun inject(activity: W3WordsActivity)
}
