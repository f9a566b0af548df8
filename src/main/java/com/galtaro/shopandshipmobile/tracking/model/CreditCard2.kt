package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcelable
import com.galtaro.shopandshipmobile.util.card.CardType
import kotlinx.android.parcel.Parcelize

/**
 * A saved payment method (card or PayPal) as the payment and card-list screens show it. Parcelable
 * so screens can hand it to each other in an Intent or arguments Bundle.
 */
@Parcelize
data class CreditCard2(
    val id: String,
    val guid: String,
    val cardType: CardType,
    val number: String,
    val maskedNumber: String,
    val expiryDate: String,
    val isDefault: Boolean,
    val paymentOptionId: String,
    val amount: Long,
    val currency: String?
) : Parcelable
