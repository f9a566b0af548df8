package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson fills this from JSON by the SerializedName keys. As a Parcelable it is written and read
 * field by field in a fixed order.
 */
data class LoginResponse(
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("token_type") var tokenType: String,
    @SerializedName("expires_in") var expiresIn: Int = 0,
    @SerializedName("refresh_token") var refreshToken: String,
    @SerializedName("email") var email: String,
    @SerializedName("guid") var userId: String,
    @SerializedName("status") var status: String,
    @SerializedName("mobilePhone") var mobilePhone: String,
    @SerializedName("firstName") var firstName: String,
    @SerializedName("lastName") var lastName: String,
    @SerializedName("countryCode") var countryCode: String,
    @SerializedName("active") var active: Boolean = false,
    @SerializedName("identificationDocumentRequired") var identificationDocumentRequired: Boolean = false,
    @SerializedName("subscriptionPlanId") var subscriptionPlanId: Long? = null,
    @SerializedName("subscriptionExpiryDate") var subscriptionExpiryDate: Date? = null,
) : Parcelable {

    /**
     * Constructor to be used when creating an object from a [Parcel].
     */
    private constructor(parcel: Parcel) : this(
        accessToken = parcel.readString()!!,
        tokenType = parcel.readString()!!,
        expiresIn = parcel.readInt(),
        refreshToken = parcel.readString()!!,
        email = parcel.readString()!!,
        userId = parcel.readString()!!,
        status = parcel.readString()!!,
        mobilePhone = parcel.readString()!!,
        firstName = parcel.readString()!!,
        lastName = parcel.readString()!!,
        countryCode = parcel.readString()!!,
        active = parcel.readInt() != 0,
        identificationDocumentRequired = parcel.readInt() != 0,
        subscriptionPlanId = if (parcel.readInt() != 0) parcel.readLong() else null,
        subscriptionExpiryDate = parcel.readSerializable() as Date?,
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [writeToParcel], the return
     * value of this method must include the [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written.
     *               May be `0` or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel stores no field names, so this write order must match the read order in the
        // private constructor exactly. Adding, removing or reordering a field here needs the same
        // change there. The constructor reads every string with !!, so each one must be non-null
        // when written.
        parcel.writeString(accessToken)
        parcel.writeString(tokenType)
        parcel.writeInt(expiresIn)
        parcel.writeString(refreshToken)
        parcel.writeString(email)
        parcel.writeString(userId)
        parcel.writeString(status)
        parcel.writeString(mobilePhone)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(countryCode)
        // Booleans go out as 1 or 0 because the constructor reads them back as readInt() != 0.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(if (identificationDocumentRequired) 1 else 0)
        // writeLong cannot carry null, so a leading 1 or 0 marks whether a Long follows. The
        // constructor reads this flag first and reads the Long only when the flag is 1.
        if (subscriptionPlanId != null) {
            parcel.writeInt(1)
            subscriptionPlanId?.let { parcel.writeLong(it) }
        } else {
            parcel.writeInt(0)
        }
        // Date is Serializable, and writeSerializable accepts null, which the constructor reads
        // back as null.
        parcel.writeSerializable(subscriptionExpiryDate)
    }

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            // Delegates to the private constructor, which reads the fields in writeToParcel order.
            return LoginResponse(parcel)
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
