package com.galtaro.shopandshipmobile.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * Return the android id for the device. This can change when the device is factory reset.
 */
@SuppressLint("HardwareIds")
fun Context.getDeviceId(): String = Settings.Secure.getString(
    contentResolver,
    Settings.Secure.ANDROID_ID
)
