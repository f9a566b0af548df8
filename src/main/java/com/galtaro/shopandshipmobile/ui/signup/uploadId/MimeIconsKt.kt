/*
 * Builds "type/subtype" keys from OkHttp media types, leaving out any parameters, and maps the
 * uploadable types to their icon drawables.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import okhttp3.MediaType
import net.galtaro.ags.R

fun formatMimeType(mediaType: MediaType): String {
    return mediaType.type + "/" + mediaType.subtype
}

/**
 * Its keys also act as the allow-list of media types the upload presenter accepts.
 */
val mimeIcons: Map<String, Int> = mapOf(
    "image/jpeg" to R.drawable.ic_jpg,
    "image/png" to R.drawable.ic_png,
    "image/gif" to R.drawable.ic_gif,
    "application/pdf" to R.drawable.ic_pdf,
    "application/msword" to R.drawable.ic_doc,
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to R.drawable.ic_docx
)
