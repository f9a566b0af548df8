/*
 * Holds a picked file's uri, display name, size in bytes and optional media type.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import android.net.Uri
import okhttp3.MediaType

data class PickedFileDescriptor(
    val uri: Uri,
    val displayName: String,
    val size: Int,
    val mime: MediaType?,
)
