package com.galtaro.shopandshipmobile.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import net.galtaro.ags.R

/**
 * Generate a distance between two geo pair in meters. The altitude is assumed to be zero
 * if the passes values are 0.0
 *
 */
fun distanceInMeters(
    lat1: Double,
    lng1: Double,
    alt1: Double,
    lat2: Double,
    lng2: Double,
    alt2: Double
): Double {
    // Haversine great-circle distance; the radius is in km, so the result is scaled by 1000 to
    // meters below.
    val earthRadius = 6371.0 // km
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val sindLat = sin(dLat / 2)
    val sindLng = sin(dLng / 2)
    val a = sindLat * sindLat +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sindLng * sindLng
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    var dist = earthRadius * c
    dist = (dist * 1000).toDouble()
    // Altitude difference is combined with the surface distance by Pythagoras, so both must be in
    // meters.
    val height = alt1 - alt2
    dist = dist.pow(2.0) + height.pow(2.0)
    return sqrt(dist)
}


/**
 * Distances under 1000 m use the meters string; e.g. 2500 m is passed as 2.5 to the km string.
 */
fun LatLng.geoDistance(context: Context, lat2: Double, lng2: Double): String {

    val distance =
        distanceInMeters(latitude, longitude, 0.0, lat2, lng2, 0.0)

    val meterInKm = 1000
    return if (distance < meterInKm) {
        String.format(
            context.getString(R.string.distance_in_meters),
            distance
        )
    } else {
        String.format(
            context.getString(R.string.distance_in_km),
            distance / meterInKm
        )
    }
}


private fun Context.isGoogleMapsInstalled(): Boolean {
    return try {
        // Only presence is checked; a NameNotFoundException means the package is absent.
        packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

private fun geoUriIntent(latitude: Double, longitude: Double): Intent {
    val navigationIntentUri =
        Uri.parse("geo:%f,%f?q=%f,%f".format(Locale.getDefault(), latitude, longitude, latitude, longitude))
    return Intent(Intent.ACTION_VIEW, navigationIntentUri).apply {
        // NEW_TASK lets callers start this from a non-Activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
}

/***
 * Return a google navigation intent if gmaps is installed.
 * If gmaps isn't installed a geo: intent will be returned.
 * Returns null if no app can open the geo: intent
 *
 */
fun Context.openNavigatorOrGoogleMaps(latitude: Double, longitude: Double): Intent? {
    // With Google Maps present a navigation URI is built; otherwise a geo: URI that any handling
    // app can open.
    return try {
        if (isGoogleMapsInstalled()) {
            navigationUriIntent(latitude, longitude)
        } else {
            geoUriIntent(latitude, longitude).takeIf { it.resolveActivity(packageManager) != null }
        }
    } catch (e: ActivityNotFoundException) {
        null
    }
}

private fun navigationUriIntent(lat: Double, lng: Double): Intent {
    val navigationIntentUri = Uri.parse("google.navigation:q=$lat,$lng")
    return Intent(Intent.ACTION_VIEW, navigationIntentUri).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
}

/** An intent that opens the dialer with this phone number. */
fun String.toDialIntent(): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$this"))
