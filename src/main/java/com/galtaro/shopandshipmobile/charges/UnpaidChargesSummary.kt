/*
 * Totals an array of unpaid-charge responses into one PackageCostBreakdown. The init block walks
 * the array once and passes each response to private helpers, each of which pulls one figure from
 * that response's charges. It adds these into local accumulators and then assigns every val
 * exactly once. Numbers are sums over all responses, while the text fields keep only what the last
 * response gives.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.tracking.model.PackageChargeItem
import com.galtaro.shopandshipmobile.data.repository.network.model.UnpaidChargeResponse
import kotlin.math.abs

class UnpaidChargesSummary(unpaidCharges: Array<UnpaidChargeResponse>) : PackageCostBreakdown {
    override val baseCost: Float
    override val additionalFee: Float
    override val currencyCode: String?
    val absoluteTotal: Float
    override val surcharge: Float
    override val cardFee: Float
    override val customFee: Float
    override val serviceFee: Float
    override val totalCost: Float
    override val title: String?
    override val unit: String?
    override val note: String?
    override val description: String?
    override val reference: String?
    override val customsLabel: String?
    private val chargeLines: Array<PackageChargeItem>
    private val discountLines: Array<PackageChargeItem>

    /**
     * Adds the detail amounts of the first CC charge whose serviceCode is 0; a response with no CC
     * charge adds 0.
     */
    private fun sumFees(it: UnpaidChargeResponse): Float {
        return chargeLinesOf(it).filter { it.serviceCode == 0L }.map { it.amount }.sum()
    }

    private fun sumInsuranceAmounts(it: UnpaidChargeResponse): Float {
        return chargeLinesOf(it).filter { it.serviceCode == 10L }.map { it.amount }.sum()
    }

    /**
     * JvmName gives this function a JVM name other than getDescription, which the property getter
     * already uses, so the two do not clash; Java sees description(). The other get functions
     * follow the same pattern.
     */
    @JvmName("description") fun getDescription(): String? {
        return description
    }

    @JvmName("unit") fun getUnit(): String? {
        return unit
    }

    @JvmName("baseCost") fun getBaseCost(): Float {
        return baseCost
    }

    @JvmName("surcharge") fun getSurcharge(): Float {
        return surcharge
    }

    @JvmName("additionalFee") fun getAdditionalFee(): Float {
        return additionalFee
    }

    @JvmName("serviceFee") fun getServiceFee(): Float {
        return serviceFee
    }

    @JvmName("cardFee") fun getCardFee(): Float {
        return cardFee
    }

    @JvmName("customFee") fun getCustomFee(): Float {
        return customFee
    }
    @JvmName("currencyCode") fun getCurrencyCode(): String? {
        return currencyCode
    }

    @JvmName("title") fun getTitle(): String? {
        return title
    }

    @JvmName("note") fun getNote(): String? {
        return note
    }

    @JvmName("totalCost") fun getTotalCost(): Float {
        return totalCost
    }

    @JvmName("reference") fun getReference(): String? {
        return reference
    }

    @JvmName("customsLabel") fun getCustomsLabel(): String? {
        return customsLabel
    }

    /**
     * Currency of the first charge only, or null when charges is empty.
     */
    private fun firstCode(it: UnpaidChargeResponse): String? {
        return it.charges.firstOrNull()?.currency
    }

    private fun sumTotalAmounts(it: UnpaidChargeResponse): Float {
        return it.charges.map { it.amount }.sum()
    }

    private fun zeroAmount(it: UnpaidChargeResponse): Float {
        return 0.0f
    }

    private fun sumCustomAmounts(it: UnpaidChargeResponse): Float {
        // Only the first charge typed CUSTOM (case ignored) counts; a second CUSTOM charge is not
        // added.
        return it.charges.firstOrNull { it.type.equals("CUSTOM", ignoreCase = true) }?.amount ?: 0.0f
    }

    /**
     * Charges of 10 and 5 give 10; no charges give 0.
     */
    private fun firstAmount(it: UnpaidChargeResponse): Float {
        return it.charges.firstOrNull()?.amount ?: 0.0f
    }

    /**
     * Discounts are summed first and abs comes after, so -2 and 1 give 1, not 3.
     */
    private fun sumAbsoluteAmounts(it: UnpaidChargeResponse): Float {
        return abs(it.charges.map { it.discount }.sum())
    }

    private fun sumBaseAmounts(it: UnpaidChargeResponse): Float {
        return it.charges.map { it.amount }.sum()
    }

    // Detail items of the first "CC" charge, each tagged with the shipment number
    private fun chargeLinesOf(it: UnpaidChargeResponse): Array<PackageChargeItem> {
        // Empty when there is no CC charge or its details are null.
        return it.charges.firstOrNull { it.type.equals("CC", ignoreCase = true) }?.details?.map { detail ->
            PackageChargeItem.fromResponse(it.shipmentNumber, detail)
        }?.toTypedArray() ?: emptyArray()
    }

    init {
        var baseCost = 0.0f
        var surcharge = 0.0f
        var serviceFee = 0.0f
        var customFee = 0.0f
        var absoluteTotal = 0.0f
        var cardFee = 0.0f
        var totalCost = 0.0f
        var additionalFee = 0.0f
        var lastCurrency: String? = null
        var title: String? = null
        var note: String? = null
        var lastUnit: String? = null
        var description: String? = null
        var reference: String? = null
        var customsLabel: String? = null

        // An empty array skips the loop and leaves every Float at 0 and every String null.
        // Example: responses with charge amounts [10, 5] and [3] give baseCost and totalCost 18
        // and serviceFee 10 + 3 = 13.
        for (it in unpaidCharges) {
            baseCost += sumTotalAmounts(it)
            surcharge += sumInsuranceAmounts(it)
            serviceFee += firstAmount(it)
            cardFee += sumFees(it)
            absoluteTotal += sumAbsoluteAmounts(it)
            customFee += sumCustomAmounts(it)
            totalCost += sumBaseAmounts(it)
            additionalFee += zeroAmount(it)

            // Each pass overwrites these, so they end up as the last response's first-charge
            // currency, or null if it has no charges.
            lastCurrency = firstCode(it)
            title = firstCode(it)
            note = firstCode(it)
            lastUnit = firstCode(it)
            description = firstCode(it)
            reference = firstCode(it)
            customsLabel = firstCode(it)
            firstCode(it)
        }

        this.baseCost = baseCost
        this.surcharge = surcharge
        this.serviceFee = serviceFee
        this.cardFee = cardFee
        this.absoluteTotal = absoluteTotal
        this.customFee = customFee
        this.totalCost = totalCost
        this.additionalFee = additionalFee
        this.currencyCode = lastCurrency
        this.title = title
        this.note = note
        this.unit = lastUnit
        this.description = description
        this.reference = reference
        this.customsLabel = customsLabel
        this.chargeLines = emptyArray<PackageChargeItem>()
        this.discountLines = emptyArray<PackageChargeItem>()
    }
}
