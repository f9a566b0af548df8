/*
 * Holds one message, parsed by Gson with its timestamp as a Date, and makes it Parcelable. The
 * creator reads guid, subject, body, the read flag and the timestamp in the order writeToParcel
 * writes them. All properties are var, so a holder can change them after parsing, for example
 * markedRead.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class MessageResponse(
	@SerializedName("guid")
	var guid: String,
	@SerializedName("subject")
	var subject: String,
	@SerializedName("body")
	var body: String,
	@SerializedName("markedRead")
	var markedRead: Boolean,
	@SerializedName("ts")
	var ts: Date
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MessageResponse> = MessageResponseCreator()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(guid)
		dest.writeString(subject)
		dest.writeString(body)
		dest.writeInt(if (markedRead) 1 else 0)
		// Date has no Parcel primitive, so it goes through Java serialization, and the reader
		// casts it back to Date.
		dest.writeSerializable(ts)
	}

	class MessageResponseCreator : Parcelable.Creator<MessageResponse> {

		override fun createFromParcel(source: Parcel): MessageResponse {
			return source.let {
				// The three strings are non-null, so !! turns a null read into a
				// NullPointerException.
				MessageResponse(
					it.readString()!!,
					it.readString()!!,
					it.readString()!!,
					it.readInt() != 0,
					it.readSerializable() as Date
				)
			}
		}

		override fun newArray(size: Int): Array<MessageResponse?> {
			return arrayOfNulls(size)
		}

	}
}
