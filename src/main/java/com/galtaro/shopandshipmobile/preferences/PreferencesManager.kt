/*
 * Declares read-write app settings, four simple values plus a nullable LoginResponse session,
 * implemented by SharedPreferencesAppPreferences.
 */
package com.galtaro.shopandshipmobile.preferences

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse

interface PreferencesManager {

    var showSwipeToDismiss: Boolean
    var showTutorial: Boolean
    var lastViewedOnBoardingPage: Int
    var session: LoginResponse?
    var askPushNotification: Boolean
}
