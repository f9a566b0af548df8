/*
 * Carries one message with its subject, preview, body, read flag and timestamp as a Parcelable.
 * The private constructor and writeToParcel share one field order, and the Date travels as a
 * Serializable.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * @param markedRead is message read?
 */
data class MessageItem(
    val id: String,
    val subject: String,
    val bodyPreview: String,
    val body: String,
    var markedRead: Boolean,
    val timestamp: Date
) : Parcelable {

    fun getMessageId(): String = id

    /**
     * The !! holds because writeToParcel writes only non-null properties. readSerializable is cast
     * back to Date.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        subject = parcel.readString()!!,
        bodyPreview = parcel.readString()!!,
        body = parcel.readString()!!,
        markedRead = parcel.readInt() != 0,
        timestamp = parcel.readSerializable() as Date
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(subject)
        parcel.writeString(bodyPreview)
        parcel.writeString(body)
        parcel.writeInt(if (markedRead) 1 else 0)
        parcel.writeSerializable(timestamp)
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field holding this object,
     * which the Parcelable machinery looks up by that name.
     */
    companion object CREATOR : Parcelable.Creator<MessageItem> {
        override fun createFromParcel(parcel: Parcel): MessageItem {
            return MessageItem(parcel)
        }

        override fun newArray(size: Int): Array<MessageItem?> {
            return arrayOfNulls(size)
        }
    }
}
