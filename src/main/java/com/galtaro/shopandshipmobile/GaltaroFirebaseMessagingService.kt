/*
 * Receives FCM push messages, parses their key-value data into a PubNubMessage and shows it
 * through the same notification path the PubNub listener in App uses.
 */
package com.galtaro.shopandshipmobile

import android.util.Log
import com.galtaro.shopandshipmobile.pubnub.PubNubMessage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class GaltaroFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val pbMsg = PubNubMessage.parseFromData(remoteMessage.data)
        Log.e("PubNub-Message", pbMsg.toString())
        applicationContext.sendNotifications(pbMsg)
    }
}
