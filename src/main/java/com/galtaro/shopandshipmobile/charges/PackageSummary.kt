/*
 * Combines the cost breakdowns of several package items into one PackageCostBreakdown. Each
 * PackageItem is wrapped in a PackageItemCostBreakdown. Its numeric fees are summed, and its text
 * fields overwrite the previous item's, so the last item's values remain. Its card and custom
 * charge items are collected, with equal entries merged. The interface properties only read these
 * fields, which are computed once here. An empty array gives zero totals, null text fields and
 * empty item arrays.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.tracking.model.PackageChargeItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem

class PackageSummary(packageItems: Array<PackageItem>) :
    PackageCostBreakdown {

    private val totalTax: Float
    private val firstCode: String?
    private val firstLabel: String?
    private val firstDescription: String?
    private val lastStatus: String?
    private val lastNote: String?
    private val lastReference: String?
    private val lastCategory: String?
    private val totalPrice: Float
    private val totalVolume: Float
    private val totalWeight: Float
    private val totalDeclaredValue: Float
    private val mergedItems: Array<PackageChargeItem>
    private val totalCount: Float
    private val totalInsurance: Float

    /**
     * Custom charge items of all packages, one entry per equal group. They keep first-seen order,
     * except that a merged entry moves to the end.
     */
    val lineItems: Array<PackageChargeItem>

    /**
     * Each text property returns the value from the last package item, because the loop assigns it
     * on every pass.
     */
    override val currencyCode: String?
        get() = this.lastCategory

    override val reference: String?
        get() = this.lastStatus

    override val title: String?
        get() = this.firstCode

    override val description: String?
        get() = this.firstDescription

    override val unit: String?
        get() = this.firstLabel

    override val customsLabel: String?
        get() = this.lastNote

    override val note: String?
        get() = this.lastReference

    /**
     * Each numeric property returns the sum of the matching property over all package items.
     */
    override val baseCost: Float
        get() = this.totalPrice

    override val surcharge: Float
        get() = this.totalVolume

    override val cardFee: Float
        get() = this.totalWeight

    override val serviceFee: Float
        get() = this.totalDeclaredValue

    override val additionalFee: Float
        get() = this.totalTax

    override val customFee: Float
        get() = this.totalCount

    override val totalCost: Float
        get() = this.totalInsurance

    init {
        var firstCode: String? = null
        var firstUnit: String? = null
        var firstDescription: String? = null
        var lastStatus: String? = null
        var lastCustomLabel: String? = null
        var lastNote: String? = null
        var lastCategory: String? = null
        var totalPrice = 0.0f
        var totalVolume = 0.0f
        var totalWeight = 0.0f
        var totalDeclaredValue = 0.0f
        var totalCount = 0.0f
        var totalInsurance = 0.0f
        var totalTax = 0.0f
        // LinkedHashSet keeps insertion order and uses equals and hashCode to find a matching
        // charge item.
        val mergedItems = LinkedHashSet<PackageChargeItem>()
        val lineItems = LinkedHashSet<PackageChargeItem>()
        for (item in packageItems) {
            val itemCostBreakdown = PackageItemCostBreakdown(item)
            // Equal charge items are merged into one, adding up their amounts
            for (cardItem in itemCostBreakdown.cardItems) {
                if (mergedItems.contains(cardItem)) {
                    val replaced = cardItem
                        .addAmount(mergedItems.first { it == cardItem }.amount)
                    // The stored equal entry is removed before the combined one is added; if
                    // replaced equals it, add alone would leave the old entry in place. Re-adding
                    // puts the entry last in iteration order. Example: an incoming item with
                    // amount 3 that matches a stored one with 5 leaves one entry with 8.
                    mergedItems.remove(cardItem)
                    mergedItems.add(replaced)
                } else {
                    mergedItems.add(cardItem)
                }
            }
            for (customItem in itemCostBreakdown.customItems) {
                // Custom items go through the same merge, into lineItems.
                if (lineItems.contains(customItem)) {
                    val replaced = customItem
                        .addAmount(lineItems.first { it == customItem }.amount)
                    lineItems.remove(customItem)
                    lineItems.add(replaced)
                } else {
                    lineItems.add(customItem)
                }
            }
            totalPrice += itemCostBreakdown.baseCost
            totalVolume += itemCostBreakdown.surcharge
            totalWeight += itemCostBreakdown.cardFee
            totalDeclaredValue += itemCostBreakdown.serviceFee
            itemCostBreakdown.cardRate
            totalCount += itemCostBreakdown.customFee
            totalInsurance += itemCostBreakdown.totalCost
            totalTax += itemCostBreakdown.additionalFee
            // These are overwritten on each pass, so a later item with a null value clears an
            // earlier non-null one.
            firstCode = itemCostBreakdown.title
            lastNote = itemCostBreakdown.note
            firstUnit = itemCostBreakdown.unit
            itemCostBreakdown.packageType
            lastStatus = itemCostBreakdown.reference
            lastCustomLabel = itemCostBreakdown.customsLabel
            firstDescription = itemCostBreakdown.description
            lastCategory = itemCostBreakdown.currencyCode
        }
        // The sets become arrays only after every item has been processed.
        this.mergedItems = mergedItems.toTypedArray()
        this.lineItems = lineItems.toTypedArray()
        this.totalPrice = totalPrice
        this.totalVolume = totalVolume
        this.totalWeight = totalWeight
        this.totalDeclaredValue = totalDeclaredValue
        this.totalCount = totalCount
        this.totalInsurance = totalInsurance
        this.totalTax = totalTax
        this.firstCode = firstCode
        this.firstLabel = firstUnit
        this.firstDescription = firstDescription
        this.lastStatus = lastStatus
        this.lastNote = lastCustomLabel
        this.lastReference = lastNote
        this.lastCategory = lastCategory
    }

}
