/*
 * Holds an in-memory sample account and answers requests with response model objects built from
 * it. State lives in a few mutable lists, two flags and one nextId counter that hands out ids for
 * added cards, addresses and submitted requests. Getters read that state at call time, so
 * payShipments, the card and address methods, setAutoPay, setAutoRenew, getMessage and
 * deleteMessage change later answers. Other getters build fixed data anew on each call.
 */
package com.galtaro.shopandshipmobile.mock

import com.galtaro.shopandshipmobile.data.repository.network.model.AddNewAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationRateResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationServiceResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CityResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CountryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxServiceResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessageResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessagesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.OfficeResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageChargeDetailsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageChargeResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageHistoryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import java.util.Date

/**
 * The sample account MockRepository answers from: one signed-in user with shipments, cards,
 * addresses, messages and mailboxes. The lists are mutable, so payments, added cards and
 * addresses and deletions show up in later answers. Shared by every MockRepository through
 * [factory].
 */
class SampleData {

    /**
     * Only getAccountOptions reads this flag, and it starts off.
     */
    private var autoPayEnabled = false
    /**
     * Also feeds getSubscriptionsResponse, so setAutoRenew(false) turns that subscription's renew
     * flag off in later answers.
     */
    private var autoRenewEnabled = true
    /**
     * addCreditCard, addAddress, addSignUpAddress and getSubmitRequestResponse each take the
     * current value and advance it by one, so ids of different kinds interleave. For example,
     * adding a card and then an address yields card-1000 and address id 1001.
     */
    private var nextId = 1000L

    /**
     * Only payShipments changes this list, and it replaces items rather than adding or removing
     * them. So the list keeps two shipments, and first() in getSubmitRequestResponse always finds
     * one.
     */
    private val shipments = mutableListOf(
        shipment("763284283687", 1001L, "InTransit", settled = false),
        shipment("763284283688", 1002L, "Delivered", settled = true)
    )

    /**
     * Added cards go to the end; removeCard and deleteCard drop every card whose id matches.
     */
    private val cards = mutableListOf(
        PaymentMethodResponse("411111******1111", "1230", "card-1", 1L, "VISA", "Sample User", true),
        PaymentMethodResponse("555555******4444", "0629", "card-2", 2L, "MasterCard", "Sample User", false)
    )

    /**
     * Starts with one address, id 1, which getProfile reports as addressId until the order of the
     * list changes.
     */
    private val addresses = mutableListOf(
        AddressResponse(1L, "Home", "12 Sample Street", null, null, null, "Dubai", "AE",
            null, 0f, 0f, "00000", true, null, "12 Sample Street")
    )

    /**
     * getMessage sets markedRead on these same objects, so the read state carries over to later
     * getMessages and getPendingCount calls. The Date values are taken once, when SampleData is
     * created.
     */
    private val messages = mutableListOf(
        MessageResponse("message-1", "Welcome", "<p>Your mailboxes are ready.</p>", false, Date()),
        MessageResponse("message-2", "Package arrived", "<p>A package arrived at your mailbox.</p>", true, Date())
    )

    /**
     * Nothing here adds or removes mailboxes, and getMailboxList returns this same array each
     * time.
     */
    private val mailboxes = arrayOf(
        MailboxResponse(1L, "United States", "US", "Wilmington", "1 Sample Road", "DE", "19801",
            "+1 302 000 0000", "SNS", "AE 123456", true, arrayOf(MailboxServiceResponse("INSR", false))),
        MailboxResponse(2L, "United Kingdom", "GB", "London", "2 Sample Lane", null, "E1 6AN",
            "+44 20 0000 0000", "SNS", "AE 123456", true, arrayOf(MailboxServiceResponse("INSR", true)))
    )

    /**
     * Status drives two fields: "Delivered" gives hasFinalStatus true and progress 100, while any
     * other status, such as "InTransit", gives false and 50. Each shipment gets one charge whose
     * settled flag comes from the argument.
     */
    private fun shipment(number: String, hawbId: Long, status: String, settled: Boolean) = PackageResponse(
        shipmentNumber = number,
        hawbid = hawbId,
        currentStatus = status,
        originCountryCode = "US",
        originCountry = "United States",
        originCity = "Wilmington",
        destinationCountryCode = "AE",
        destinationCountry = "United Arab Emirates",
        destinationCity = "Dubai",
        supplier = "Sample Store",
        shipmentDescription = "Clothes",
        pieces = 1,
        weight = 1.5f,
        weightUnit = "kg",
        hasFinalStatus = status == "Delivered",
        charges = arrayOf(charge(settled)),
        history = arrayOf(PackageHistoryResponse("01/15/2019 10:00:00 AM", "Wilmington", "Shipment created", "Created")),
        trackingProgress = if (status == "Delivered") 100 else 50
    )

    /**
     * One 25 USD charge with a single 25 USD detail line; only the settled flag varies.
     */
    private fun charge(settled: Boolean) = PackageChargeResponse("Shipping", 25f, "USD", 0f, settled, true, null, null,
        arrayOf(PackageChargeDetailsResponse(25f, "USD", "Freight", 1L)))

    fun getLoginResponse(): LoginResponse = LoginResponse(
        accessToken = "sample-access-token",
        tokenType = "Bearer",
        expiresIn = 3600,
        refreshToken = "sample-refresh-token",
        email = "test@g.com",
        userId = "sample-guid",
        status = "complete",
        mobilePhone = "971500000000",
        firstName = "Sample",
        lastName = "User",
        countryCode = "AE",
        active = true,
        subscriptionPlanId = 1L
    )

    /**
     * addressId follows whichever address is first in the list, and is null when the list is
     * empty.
     */
    fun getProfile(): ProfileResponse = ProfileResponse(
        guid = "sample-guid",
        countryCode = "AE",
        firstName = "Sample",
        lastName = "User",
        email = "test@g.com",
        mobilePhone = "971500000000",
        status = "complete",
        branchId = 0L,
        addressId = addresses.firstOrNull()?.id,
        serviceType = "Delivery",
        active = true,
        subscriptionPlanId = 1,
        confirmedAgreement = true
    )

    /**
     * toTypedArray copies the list into a new array. Because payShipments replaces items instead
     * of editing them, a response handed out earlier keeps the shipments as they were then.
     */
    fun getShipmentsResponse(): PackagesResponse = PackagesResponse(shipments.toTypedArray())

    /**
     * Settles every charge of the given shipments.
     */
    fun payShipments(shipmentNumbers: Array<String>) {
        // Shipment numbers that are not present are ignored, and an empty array changes nothing.
        // copy builds new shipment and charge objects with settled set to true, leaving the old
        // objects untouched.
        shipments.replaceAll { item ->
            if (item.shipmentNumber in shipmentNumbers) {
                item.copy(charges = item.charges.map { it.copy(settled = true) }.toTypedArray())
            } else item
        }
    }

    /**
     * A new array each call, taken from the addresses as they stand now.
     */
    fun getAccountInfo(): AddressesResponse = AddressesResponse(addresses.toTypedArray())

    /**
     * The flags are passed positionally: autoRenewEnabled first, then autoPayEnabled.
     */
    fun getAccountOptions(): OptionsResponse = OptionsResponse(autoRenewEnabled, autoPayEnabled)

    fun setAutoPay(enabled: Boolean) {
        autoPayEnabled = enabled
    }

    fun setAutoRenew(enabled: Boolean) {
        autoRenewEnabled = enabled
    }

    /**
     * A single fixed transaction whose Date is the time of the call, so it differs on each call.
     */
    fun getTransactionHistory(): TransactionHistoryResponse = TransactionHistoryResponse(arrayOf(
        TransactionsResponse("transaction-1", 100f, "USD", "Completed", "A-USD-2000001739", "Sample User",
            "VISA", "1111", "1230", Date())
    ))

    /**
     * countryCode is only copied into each plan; the three plans are the same for any code.
     */
    fun getMembershipPlans(countryCode: String): Array<MembershipPlanResponse> = arrayOf(
        MembershipPlanResponse(1L, 0f, null, 0L, "USD", countryCode),
        MembershipPlanResponse(2L, 119f, 12L, 0L, "USD", countryCode),
        MembershipPlanResponse(3L, 15f, 1L, 0L, "USD", countryCode)
    )

    /**
     * Rates grow with the weight: 10 per unit for the basic plan and 8 for the flex plans.
     */
    fun getRateQuote(weight: Float): CalculationResultResponse = CalculationResultResponse("US", "AE", weight, "kg",
        arrayOf(CalculationServiceResponse("Standard", arrayOf(
            CalculationRateResponse(1L, weight * 10f, "USD"),
            CalculationRateResponse(2L, weight * 8f, "USD")
        ), 5)))

    /**
     * A new array of the current cards, including added ones and without removed ones.
     */
    fun getPaymentMethodList(): CreditCardsResponse = CreditCardsResponse(cards.toTypedArray())

    fun addCreditCard(card: CreditCardRequest): PaymentMethodResponse {
        // The stored card always has the same masked number, expiry, brand and holder, with its
        // last flag false, and only its id varies. For example, the first add gives card-1000 and
        // leaves nextId at 1001.
        val added = PaymentMethodResponse("411111******1111", "1230", "card-${nextId++}", 1L, "VISA", "Sample User", false)
        cards.add(added)
        return added
    }

    /**
     * Takes the card out of the wallet; false when no card has that id.
     */
    fun removeCard(cardId: String): Boolean = cards.removeAll { it.id == cardId }

    /**
     * Returns true when a card with that id was removed, and false otherwise, for example for an
     * id already removed.
     */
    fun deleteCard(cardId: String): Boolean = cards.removeAll { it.id == cardId }

    /**
     * The VISA pattern accepts a 4 followed by 12 or 15 more digits, 13 or 16 in total. The
     * MasterCard pattern needs 51 to 55 followed by 14 digits, 16 in total. PayPal has no pattern.
     */
    fun getPaymentOptions(): PaymentOptionsResponse = PaymentOptionsResponse(true, false, false, arrayOf(
        PaymentOptionResponse(1L, "VISA", "^4[0-9]{12}(?:[0-9]{3})?$"),
        PaymentOptionResponse(2L, "MasterCard", "^5[1-5][0-9]{14}$"),
        PaymentOptionResponse(5L, "PayPal", null)
    ))

    fun getW3Words(): Array<W3WordsItem> = arrayOf(
        W3WordsItem("AE", "Dubai", "index.home.raft", 1L, "en")
    )

    /**
     * Passes the stored array itself rather than a copy, unlike the list-backed getters.
     */
    fun getMailboxList(): MailboxesResponse = MailboxesResponse(mailboxes)

    /**
     * Copies every request field positionally into a new AddressResponse with the next id, then
     * appends it through store.
     */
    fun addAddress(request: AddNewAddressRequest): AddressResponse = store(AddressResponse(nextId++, request.alias,
        request.description, request.apartment, request.buildingName, request.buildingNumber, request.city,
        request.country, request.floor, request.latitude, request.longitude, request.zipCode, request.primary,
        request.state, request.street))

    /**
     * Same mapping as addAddress, applied to the sign-up request's fields, and it draws from the
     * same nextId.
     */
    fun addSignUpAddress(request: SignUpAddressRequest): AddressResponse = store(AddressResponse(nextId++, request.alias,
        request.description, request.apartment, request.buildingName, request.buildingNumber, request.city,
        request.country, request.floor, request.latitude, request.longitude, request.zipCode, request.primary,
        request.state, request.street))

    /**
     * Replaces the address with the request's id, or adds it when the id is unknown.
     */
    fun saveAddress(request: UpdateAddressRequest): AddressResponse {
        // Removing first and then appending moves the saved address to the back. With addresses
        // [1, 1000], saving id 1 gives [1000, 1], and getProfile's addressId becomes 1000.
        addresses.removeAll { it.id == request.id }
        return store(AddressResponse(request.id, request.alias, request.description, request.apartment,
            request.buildingName, request.buildingNumber, request.city, request.country, request.floor,
            request.latitude, request.longitude, request.zipCode, request.primary, request.state, request.street))
    }

    /**
     * Appends without looking for an existing id: saveAddress removes the old entry before calling
     * this, and the add methods pass fresh ids.
     */
    private fun store(address: AddressResponse): AddressResponse {
        addresses.add(address)
        return address
    }

    /**
     * A new array, but of the same message objects, so read marks set later by getMessage show in
     * them.
     */
    fun getMessages(): MessagesResponse = MessagesResponse(messages.toTypedArray())

    /**
     * Marks the message read, as the server does when a message is fetched.
     */
    fun getMessage(guid: String): MessageResponse {
        // first throws NoSuchElementException when no message has this guid, for example after
        // deleteMessage removed it.
        val message = messages.first { it.guid == guid }
        message.markedRead = true
        return message
    }

    /**
     * Returns true when a message with that guid was removed; its unread state then stops counting
     * in getPendingCount.
     */
    fun deleteMessage(guid: String): Boolean = messages.removeAll { it.guid == guid }

    /**
     * Counts unread messages at call time. Each getMessage on an unread message lowers the count
     * by one.
     */
    fun getPendingCount(): Int = messages.count { !it.markedRead }

    /**
     * Builds new items on each call through OfficeClusterItem.fromResponse from two fixed office
     * responses.
     */
    fun getOfficeClusters(): Array<OfficeClusterItem> = arrayOf(
        OfficeClusterItem.fromResponse(OfficeResponse(1L, "Sample Outlet", arrayOf("Outlet"), "Outlet", "SNS",
            55.27, 25.2, 4.0, "1 Sample Square", "1", "+971 4 000 0000", null, "09:00-18:00", "SUN,MON,TUE,WED,THU",
            null, "Dubai", "00000", "AE", "Dubai")),
        OfficeClusterItem.fromResponse(OfficeResponse(2L, "Sample Locker", arrayOf("Locker"), "Locker", "SNS",
            55.28, 25.21, 4.0, "2 Sample Square", "2", null, null, "00:00-23:59", "SUN,MON,TUE,WED,THU,FRI,SAT",
            null, "Dubai", "00000", "AE", "Dubai"))
    )

    /**
     * The renew flag mirrors autoRenewEnabled at call time.
     */
    fun getSubscriptionsResponse(): UserSubscriptionsResponse = UserSubscriptionsResponse(arrayOf(
        UserSubscriptionResponse(1L, "2019-01-19T00:00:00", null, autoRenewEnabled, true)
    ))

    /**
     * nextId++ yields the value before the increment, but the case text reads nextId after it.
     * With nextId at 1000, the id is 1000 and the text is CAS-1001, leaving nextId at 1001. The
     * parameters name the first shipment.
     */
    fun getSubmitRequestResponse(): SubmitRequestResponse = SubmitRequestResponse(nextId++, "CAS-${nextId}",
        "Inquiry", "Sample request", "Shipment inquiry", 562L, "Open", "2019-01-19T00:00:00", null,
        SubmitRequestResponse.Parameters(shipments.first().shipmentNumber))

    /**
     * Two fixed countries built anew on each call.
     */
    fun getCountryItems(): Array<CountryItem> = arrayOf(
        CountryItem.fromResponse(CountryResponse("United Arab Emirates", "AE", null, true, true, true, true)),
        CountryItem.fromResponse(CountryResponse("United States", "US", "99999", true, true, false, false))
    )

    /**
     * Returns the same two cities for any code; countryCode is only copied into each one.
     */
    fun getCities(countryCode: String): Array<CityItem> = arrayOf(
        CityItem.fromResponse(CityResponse("Dubai", countryCode, null, "00000")),
        CityItem.fromResponse(CityResponse("Abu Dhabi", countryCode, null, "00000"))
    )

    /**
     * A promo code takes 10 percent off the amount.
     */
    fun getDiscount(promoCode: String, countryCode: String, amount: Float, paymentOptionId: Long): DiscountResponse =
        DiscountResponse(promoCode, countryCode, amount, amount * 0.9f, "subscription", paymentOptionId)

    /**
     * Applies the same factor of 0.9 as getDiscount, where an amount of 100 gives 90. Here an
     * amount of 119 gives 107.1 USD.
     */
    fun getSubscriptionDiscount(promoCode: String, countryCode: String, planId: Long, amount: Float): SubscriptionDiscountResponse =
        SubscriptionDiscountResponse(promoCode, amount, "USD", amount * 0.9f, 1L, "month", countryCode,
            "subscription", planId)

    companion object {
        // Created once, when the companion is first used. Every caller that goes through factory
        // shares these lists, flags and the nextId counter.
        val factory = SampleData()
    }
}
