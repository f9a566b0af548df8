/*
 * Streams the content behind a content Uri as an OkHttp request body, taking the media type from
 * the ContentResolver.
 */
package com.galtaro.shopandshipmobile.util

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import kotlin.io.copyTo

class UriRequestBody(private val context: Context, private val uri: Uri) : RequestBody() {
    override fun contentType(): MediaType? =
        (context.contentResolver.getType(uri) ?: "").toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        context.contentResolver.openInputStream(uri).use { it.copyTo(sink.outputStream()) }
    }
}
