/*
 * A price amount made of a float value and an optional currency.
 */
package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.charges.PriceAmount

data class ChargeItem(
        override val value: Float,
        override val currency: String?
) : PriceAmount
