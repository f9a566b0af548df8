/*
 * Supplies PreferencesManager as a SharedPreferencesAppPreferences bound to the given context.
 */
package com.galtaro.shopandshipmobile.preferences

import android.content.Context

class AppPreferencesModule {

    fun provideAppPreferences(context: Context): PreferencesManager =
        SharedPreferencesAppPreferences(context)
}
