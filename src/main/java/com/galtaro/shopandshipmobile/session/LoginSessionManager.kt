/*
 * Ends and starts a user session by keeping the in-memory holder and the persisted preference
 * session in step, and by tying PubNub channel subscriptions and GCM push registrations to the
 * user's mobile phone number. login stores the response in both places and, once the Firebase
 * instance token arrives, subscribes to the phone channel and registers it for pushes. logout
 * reverses this inside a Completable: it clears both session stores, unsubscribes, waits for the
 * token to remove the device's push registrations, wipes local data and cancels shown
 * notifications.
 */
package com.galtaro.shopandshipmobile.session

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.google.firebase.iid.FirebaseInstanceId
import com.pubnub.api.PubNub
import com.pubnub.api.PubNubException
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult
import io.reactivex.Completable
import java.util.concurrent.Semaphore

class LoginSessionManager(private val context: Context,
                          private val rxSchedulers: AppSchedulers,
                          private val preferencesManager: PreferencesManager,
                          private val databaseManager: NicknameDataSource,
                          private val pubNub: PubNub,
                          private val sessionHolder: SessionHolder) : SessionService{
    override fun logout(): Completable =
            Completable
                    .fromAction {
                        // Read before the user is cleared below, because afterwards the phone
                        // number can no longer be reached.
                        val phoneNumber = sessionHolder.user?.mobilePhone
                        sessionHolder.user = null
                        preferencesManager.session = null
                        // Without a known phone channel, every subscription is dropped instead.
                        if (phoneNumber != null) {
                            pubNub.unsubscribe().channels(listOf(phoneNumber)).execute()
                        } else {
                            pubNub.unsubscribeAll()
                        }
                        // Wait for the Firebase token so the device's push registrations can be removed
                        val semaphore = Semaphore(0)
                        var token: String? = null
                        val instanceId = FirebaseInstanceId.getInstance()
                        val instanceIdTask = instanceId.instanceId
                        instanceIdTask.addOnSuccessListener { result ->
                            token = result.token
                        }
                        instanceIdTask.addOnCompleteListener { semaphore.release() }
                        // Blocks until the complete listener releases the permit, which happens on
                        // success and on failure alike. Task listeners added without an executor
                        // run on the main thread, so this wait depends on the action running on
                        // another thread.
                        semaphore.acquire()
                        // A failed token lookup leaves token null, so push removal is skipped but
                        // the rest of logout still runs.
                        token?.let {
                            // A PubNub failure here is swallowed so that local data and
                            // notifications are still cleared.
                            try {
                                pubNub.removeAllPushNotificationsFromDeviceWithPushToken()
                                        .pushType(PNPushType.GCM)
                                        .deviceId(it)
                                        .sync()
                            } catch (ignored: PubNubException) {
                            }

                        }
                        databaseManager.clearAll()
                        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancelAll()
                    }
                    .compose(rxSchedulers.ioToMainCompletable())


    override fun clearSession() {
        sessionHolder.user = preferencesManager.session
    }

    override fun login(loginResponse: LoginResponse) {
        sessionHolder.user = loginResponse
        preferencesManager.session = loginResponse

        val instanceId = FirebaseInstanceId.getInstance()
        instanceId
                .instanceId
                .addOnSuccessListener { result ->
                    val channels = listOf(loginResponse.mobilePhone)
                    // Skips both subscribing and push registration when the phone channel is
                    // already subscribed, so repeated logins do not register twice.
                    if (!pubNub.subscribedChannels.contains(loginResponse.mobilePhone)) {
                        pubNub.subscribe().channels(channels).execute()

                        pubNub.addPushNotificationsOnChannels()
                                .channels(channels)
                                .pushType(PNPushType.GCM)
                                .deviceId(result.token)
                                .async(object: PNCallback<PNPushAddChannelResult>() {
                                    override fun onResponse(result: PNPushAddChannelResult?, status: PNStatus?) {
                                        Log.d("PubNub", "Connected to pushes: $result: $status")
                                    }
                                })
                    }
                }
    }

}
