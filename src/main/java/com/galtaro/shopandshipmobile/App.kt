/*
 * Application setup that starts Crashlytics, installs a wrapping uncaught-exception handler,
 * builds the Dagger app component and registers a PubNub listener that turns pushed payloads into
 * notifications. The app component lives in a lateinit companion field set in onCreate, so every
 * static accessor depends on onCreate having run. A sign-up component is built lazily on top of it
 * and cached until disposeUserComponent clears it, after which the next request builds a fresh
 * one.
 */
package com.galtaro.shopandshipmobile

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.galtaro.shopandshipmobile.di.AppComponent
import com.galtaro.shopandshipmobile.di.AppModule
import com.galtaro.shopandshipmobile.di.DaggerAppComponent
import com.galtaro.shopandshipmobile.di.signup.SignUpAppComponent
import com.galtaro.shopandshipmobile.di.signup.SignUpDependencies
import com.galtaro.shopandshipmobile.pubnub.PubNubMessage
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult

class App : androidx.multidex.MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        val fabric = io.fabric.sdk.android.Fabric.Builder(this)
                .kits(com.crashlytics.android.Crashlytics())
                .appIdentifier("net.galtaro.ags")
                .build()
        io.fabric.sdk.android.Fabric.with(fabric)
        // The previous default is read after Fabric.with, so any handler installed during that
        // setup is the one ExceptionHandler receives.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()))
        // Calling getAppComponent or getUserComponent before this assignment throws
        // UninitializedPropertyAccessException.
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
        appComponent.inject(this)


        appComponent.getPubNub().addListener(object : SubscribeCallback() {
            override fun status(pubnub: PubNub, status: PNStatus) {
                Log.d("PubNub-Status", status.toString())

                if (status.category == PNStatusCategory.PNUnexpectedDisconnectCategory) { //Handle disconnect event
                    Log.d("PubNub-Status", "Disconnected")
                } else if (status.category == PNStatusCategory.PNConnectedCategory) { //Connect event
                    Log.d("PubNub-Status", "Connected")
                } else if (status.category == PNStatusCategory.PNReconnectedCategory) { } else if (status.category == PNStatusCategory.PNDecryptionErrorCategory) { }
            }

            override fun message(pubnub: PubNub, message: PNMessageResult) {
                try {
                    // A payload must look like {pn_gcm: {data: {...}}}. A missing pn_gcm makes the
                    // chained lookup throw into the outer catch, a missing data is skipped by the
                    // null check, and a non-object message fails asJsonObject and is also caught
                    // outside.
                    val data = message.message.asJsonObject.getAsJsonObject("pn_gcm").getAsJsonObject("data")

                    if (data != null) {
                        try {
                            val pbMsg = PubNubMessage.parseFromJson(data.asJsonObject)
                            Log.d("PubNub-Message", pbMsg.toString())
                            // this@App is required because plain this is the SubscribeCallback,
                            // which is not a Context.
                            this@App.sendNotifications(pbMsg)
                        } catch (e: RuntimeException) {
                            // Parse failures get their own log text, separate from the one for
                            // malformed wrappers.
                            Log.d("PubNub-Message", "Parsing failed: ${e.localizedMessage}")
                        }
                    }
                } catch (e: Throwable) {
                    Log.d("PubNub-Message", "Incorrect message ${e.localizedMessage}")
                }
            }

            // Presence, user, space and membership events are ignored, and signals are only
            // logged.
            override fun presence(pubnub: PubNub, presence: PNPresenceEventResult) {}
            override fun signal(pubnub: PubNub?, signal: PNSignalResult?) {
                Log.e("Signal publisher: ", "" + signal!!.publisher)
                Log.e("Signal payload: ", "" + signal.message)
                Log.e("Signal subscription: ", "" + signal.subscription)
                Log.e("Signal channel: ", "" + signal.channel)
                Log.e("Signal timetoken: ", "" + signal.timetoken)
            }
            override fun user(pubnub: PubNub?, user: PNUserResult?) {}
            override fun space(pubnub: PubNub?, space: PNSpaceResult?) {}
            override fun membership(pubnub: PubNub?, membership: PNMembershipResult?) {}
        })
    }

    companion object {
        private lateinit var appComponent: AppComponent

        fun getAppComponent() = appComponent

        private var userComponent: SignUpDependencies? = null

        /**
         * Later calls return the cached component, so callers share its instances until
         * disposeUserComponent runs.
         */
        fun getUserComponent(): SignUpDependencies {
            if (userComponent == null) {
                val newUserComponent = SignUpAppComponent.builder()
                        .setAppComponent(getAppComponent())
                        .build()
                userComponent = newUserComponent
            }
            return userComponent!!
        }

        /**
         * With no component built, this does nothing; otherwise the component's cities data source
         * is disposed before the reference is dropped.
         */
        fun disposeUserComponent() {
            userComponent?.citiesDataSource()?.dispose()
            userComponent = null
        }

        /**
         * Runs once when App is first loaded, before onCreate, so AppCompat can inflate vector
         * drawables from resources before any activity inflates its layout.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
