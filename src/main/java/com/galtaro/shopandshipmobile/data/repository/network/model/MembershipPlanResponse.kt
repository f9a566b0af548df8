/*
 * Holds one membership plan parsed by Gson and makes it Parcelable. writeToParcel and
 * MembershipPlanResponseCreator.createFromParcel must keep the same field order: planId, amount,
 * duration flag and value, additionalDuration, currencyCode, countryCode.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MembershipPlanResponse(
    @SerializedName("planId")
    val planId: Long,
    @SerializedName("amount")
    val amount: Float,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("additionalDuration")
    val additionalDuration: Long,
    @SerializedName("currencyCode")
    val currencyCode: String?,
    @SerializedName("countryCode")
    val countryCode: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipPlanResponse> = MembershipPlanResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(planId)
        dest.writeFloat(amount)
        // duration is optional, so an int flag precedes it; a null duration writes only 0 and no
        // long.
        if (duration != null) {
            dest.writeInt(1)
            dest.writeLong(duration)
        } else {
            dest.writeInt(0)
        }
        // additionalDuration is non-null, so it is written with no flag.
        dest.writeLong(additionalDuration)
        dest.writeString(currencyCode)
        dest.writeString(countryCode)
    }

    class MembershipPlanResponseCreator : Parcelable.Creator<MembershipPlanResponse> {

        override fun createFromParcel(source: Parcel): MembershipPlanResponse {
            return source.let {
                // The third argument reads the flag first, then reads the long only when the flag
                // is nonzero, matching writeToParcel.
                MembershipPlanResponse(
                    it.readLong(),
                    it.readFloat(),
                    if (it.readInt() != 0) it.readLong() else null,
                    it.readLong(),
                    it.readString(),
                    it.readString()
                )
            }

        }

        override fun newArray(size: Int): Array<MembershipPlanResponse?> {
            return arrayOfNulls(size)
        }

    }
}
