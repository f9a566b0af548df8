/*
 * Builds and posts a shipment-status notification from a parsed PubNubMessage. Tapping it opens
 * PackageActivity for the package named by the message identifier, with its parent stack beneath
 * it. Both push paths, the PubNub listener and the FCM service, end here.
 */
package com.galtaro.shopandshipmobile

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.galtaro.shopandshipmobile.pubnub.PubNubMessage
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity
import net.galtaro.ags.R

/**
 * The request code is the clock truncated to Int, so intents built in different milliseconds
 * become distinct PendingIntents rather than updates of one another. FLAG_ONE_SHOT lets each one
 * be sent only once.
 */
private fun buildPendingIntent(context: Context, packageId: Long): PendingIntent? {
    val stackBuilder = TaskStackBuilder.create(context)
    val intent = PackageActivity.buildByIdIntent(context, packageId, null)
    stackBuilder.addParentStack(PackageActivity::class.java)
    stackBuilder.addNextIntentWithParentStack(intent)

    return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
}

fun Context.sendNotifications(pbMessage: PubNubMessage) {
    // The same identifier gives the same hash, so a repeated message for one shipment replaces its
    // earlier notification through the matching tag and id.
    val notifyUniqueId = pbMessage.identifier.hashCode()
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = getString(R.string.default_notification_channel_id)
    val channelName = "Shipments Status"
    val importance = NotificationManager.IMPORTANCE_DEFAULT

    // Channels exist only on Android O and later, and re-creating an existing channel id is
    // allowed, so this runs on every call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.enableLights(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    val builder = NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.notification_icon_white)
            .setColor(ContextCompat.getColor(this, R.color.accent))
            .setContentTitle(pbMessage.title)
            .setContentText(pbMessage.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pbMessage.message))
            .setGroup(pbMessage.identifier)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setContentIntent(buildPendingIntent(this, pbMessage.identifier.toLongOrNull() ?: 0L))

    notificationManager.notify("shipment: $notifyUniqueId", notifyUniqueId, builder.build())
}
