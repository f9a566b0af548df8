/*
 * Maps network package responses into the app's tracking models. toShipment derives charge totals,
 * sorts the converted history items and parses delivery dates, calling toHistoryItem for each
 * history entry. Parse failures are logged to Crashlytics and replaced rather than thrown. The
 * three formatters are shared file-level instances: history dates are read as GMT+2 and shown in
 * the device's zone, while delivery dates are read in the device's default zone.
 */
package com.galtaro.shopandshipmobile.util

import com.galtaro.shopandshipmobile.data.repository.network.model.PackageHistoryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageResponse
import com.galtaro.shopandshipmobile.tracking.model.DeliveryStatus
import com.galtaro.shopandshipmobile.tracking.model.PackageHistoryItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * hh with aaa is a 12-hour clock with an AM/PM marker, parsed with US month and marker names.
 */
private val serverDateFormat =
    SimpleDateFormat(
        "MM/dd/yyyy hh:mm:ss aaa",
        Locale.US
    ) // This is used for expected and actual package delivery

// This is used to parse the action dates of the package history items
private val packageHistoryDateFormat =
    SimpleDateFormat(
        "MM/dd/yyyy hh:mm:ss aaa",
        Locale.US
    ).apply {
        timeZone = TimeZone.getTimeZone("GMT+2")
    }

// This is used to the format of the date that is displayed
private val packageHistoryDisplayDateFormat =
    SimpleDateFormat(
        "dd MMM yyyy 'at' hh:mm aaa",
        Locale.getDefault()
    ).apply {
        timeZone = TimeZone.getDefault() // To  display the Time to the user in their phone's local time
    }

/**
 * Falls back from the current status to the latest history description, then to the literal No
 * Status.
 */
fun PackageItem.packageStatus() = currentStatus ?: lastActionItem?.customerDescription ?: "No Status"

fun toHistoryItem(item: PackageHistoryResponse): PackageHistoryItem {
    val date: Date = try {
        packageHistoryDateFormat.parse(item.actionDate)
    } catch (e: ParseException) {
        com.crashlytics.android.Crashlytics.log(e.message)
        // Date() is the moment of parsing, and that moment is what this item sorts by in
        // toShipment.
        Date()// we use today if there is an error
    }

    val formattedDate = try {
        // An action stamped 02:00 PM in GMT+2 shows as 12:00 PM on a device set to UTC.
        packageHistoryDisplayDateFormat.format(date)
    } catch (e: ParseException) {
        com.crashlytics.android.Crashlytics.log(e.message)
        ""
    }
    val actionDesc = item.customerDescription
    val actionLocation = item.updateLocation

    val highlightedStatus = DeliveryStatus.fromCode(item.highlightedStatus)

    return PackageHistoryItem(
        actionDate = date, updateLocation = actionLocation,
        customerDescription = actionDesc, displayableActionDate = formattedDate, highlightedStatus = highlightedStatus
    )
}

fun toShipment(item: PackageResponse): PackageItem {
    val onlyUnsettledCharges = item.charges.filter { !it.settled }

    // if the packageResponse charges has some unsettled charges, we must use this as
    // the total. Otherwise we sum up all the charges as the absolute value.
    val unsettledCharge = onlyUnsettledCharges.map { it.amount }.sum()
    // For example, a settled 10 and an unsettled 5 give an unsettled charge and total of 5, while
    // a settled 10 and 4 give an unsettled charge of 0 and a total of 14.
    val totalCharge = if (unsettledCharge > 0) unsettledCharge else item.charges.map { it.amount }.sum()

    // Only the discounts of unsettled charges count, matching the unsettled total.
    val discount = item.charges.filter { !it.settled }.map { it.discount }.sum()

    // Currency comes from the first charge only, and is null when there are no charges.
    val currency = item.charges.firstOrNull()?.currency

    val trackingProgress = item.trackingProgress

    val historyItems = item.history.map { toHistoryItem(it) }.toTypedArray()
    // Sorted ascending by time, so the last element is the latest action and the first is the
    // earliest.
    historyItems.sortBy { it.actionDate.time }
    val lastHistoryItem = historyItems.lastOrNull()
    val firstHistoryItem = historyItems.firstOrNull()

    // Either caught exception leaves the date null after logging its message.
    val expectedDate = try {
        serverDateFormat.parse(item.expectedDeliveryDate)
    } catch (e: ParseException) {
        com.crashlytics.android.Crashlytics.log(e.message)
        null
    } catch (ex: NullPointerException) {
        com.crashlytics.android.Crashlytics.log(ex.message)
        null
    }
    val actualDate = try {
        serverDateFormat.parse(item.actualDeliveryDate)
    } catch (e: ParseException) {
        com.crashlytics.android.Crashlytics.log(e.message)
        null
    } catch (ex: NullPointerException) {
        com.crashlytics.android.Crashlytics.log(ex.message)
        null
    }

    val hawbId = item.hawbid
    val packageId = item.shipmentNumber
    val packageReference = item.shipmentForeignNumber
    val packageStatus = item.currentStatus
    val orgCountryCode = item.originCountryCode
    val destCountryCode = item.destinationCountryCode
    // Falls back to the country code when no name is given.
    val originCountryName = item.originCountry ?: item.originCountryCode
    val weight = item.weight
    val weightUnit = item.weightUnit ?: ""
    val supplier = item.supplier
    // Billing is flagged only when something is still unsettled, while hasFinalCharges is true for
    // any charge at all.
    val hasBilling = unsettledCharge > 0
    val hasFinalCharges = item.charges.isNotEmpty()
    val hasFinalStatus = item.hasFinalStatus
    val itemDetails = item.shipmentDescription
    val detailedCharges = item.charges


    // Arguments are positional, so their order must match PackageItem's constructor.
    return PackageItem(
        hawbId,
        packageId,
        packageReference,
        packageStatus,
        orgCountryCode,
        destCountryCode,
        originCountryName,
        weight,
        weightUnit,
        supplier,
        itemDetails,
        unsettledCharge,
        totalCharge,
        discount,
        currency,
        hasBilling, hasFinalCharges, actualDate, expectedDate,
        historyItems, lastHistoryItem, firstHistoryItem,
        trackingProgress,
        hasFinalStatus,
        detailedCharges
    )
}
