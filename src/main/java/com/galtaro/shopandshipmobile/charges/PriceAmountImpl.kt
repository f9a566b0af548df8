/*
 * Plain immutable holder implementing PriceAmount from constructor values.
 */
package com.galtaro.shopandshipmobile.charges

class PriceAmountImpl(
    override val value: Float,
    override val currency: String?
) : PriceAmount
