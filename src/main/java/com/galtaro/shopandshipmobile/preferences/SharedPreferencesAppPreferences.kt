/*
 * Keeps the PreferencesManager settings in the private app_prefs SharedPreferences file, one key
 * per property. Each getter reads the file with a default for a missing key. Each setter writes
 * through commit, which blocks the calling thread until the write finishes. The session goes to
 * and from JSON with one Gson shared by all instances.
 */
package com.galtaro.shopandshipmobile.preferences

import android.content.Context
import android.content.SharedPreferences
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.google.gson.GsonBuilder

class SharedPreferencesAppPreferences(
    context: Context
): PreferencesManager {

    companion object {
        /**
         * Any Date field of a stored LoginResponse is written and read with this pattern, so
         * changing it can make sessions saved earlier unreadable.
         */
        private val gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
    }

    private val _es: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    override var showSwipeToDismiss: Boolean
        get() {
            // Defaults to true when the key was never written, as does showTutorial, so the flag
            // starts on until false is stored.
            return _es.getBoolean("KEY_SHOW_SWIPE_TO_DISMISS", true) == true
        }
        set(value) {
            val editor = _es.edit()
            editor.putBoolean("KEY_SHOW_SWIPE_TO_DISMISS", value == true)
            editor.commit()
        }

    override var showTutorial: Boolean
        get() {
            return _es.getBoolean("KEY_SHOW_TUTORIAL", true) == true
        }
        set(value) {
            val editor = _es.edit()
            editor.putBoolean("KEY_SHOW_TUTORIAL", value == true)
            editor.commit()
        }

    override var lastViewedOnBoardingPage: Int
        get() {
            // Defaults to 0 until a page index is stored.
            return _es.getInt("KEY_LAST_VIEWED_ON_BOARDING_PAGE", 0)
        }
        set(value) {
            val editor = _es.edit()
            editor.putInt("KEY_LAST_VIEWED_ON_BOARDING_PAGE", value)
            editor.commit()
        }

    // The session is stored as JSON
    override var session: LoginResponse?
        get() {
            // The JSON is parsed on every read, so each access returns a new LoginResponse object.
            val json = _es.getString("KEY_SESSION", null)
            return if (json != null) gson?.fromJson(json, LoginResponse::class.java) else null
        }
        set(value) {
            val editor = _es.edit()
            // A null String passed to putString is treated by Android as removing the key, so the
            // getter then returns null.
            editor.putString("KEY_SESSION", if (value != null) gson?.toJson(value) else null)
            editor.commit()
        }

    override var askPushNotification: Boolean
        get() {
            return _es.getBoolean("KEY_ASK_PUSH_NOTIFICATION", false) == true
        }
        set(value) {
            val editor = _es.edit()
            editor.putBoolean("KEY_ASK_PUSH_NOTIFICATION", value == true)
            editor.commit()
        }


}
