/*
 * Declares the account operations the app can request, from logging in and signing up through
 * plans, addresses, mailboxes, messages, payment methods and shipment payments. Every method
 * returns an RxJava Single or a Completable. A Single delivers one value or an error, so list
 * results arrive as one whole array. A Completable reports only completion or an error.
 * NetworkModule.provideSnsApiService picks the implementation handed out as this type, and the
 * LoginResponse that logIn and refreshSession emit is the same type PreferencesManager.session
 * stores.
 */
package com.galtaro.shopandshipmobile.mock

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.data.repository.network.model.AddNewAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessageResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessagesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByExistPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByExistenceCreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByNewCreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByNewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPreparePaymentPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpExistCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpNewCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpPersonalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitEmailRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestBody
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionPaymentByPayPalPrepare
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UnpaidChargeResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

interface AccountRepository {
    fun checkSubscriptionStatus(): Single<Boolean>

    fun subscribePushNotifications(): Completable

    /**
     * Email and password are both Strings in this order, so a call that swaps them still compiles.
     */
    fun logIn(email: String, password: String): Single<LoginResponse>
    fun createUser(request: SignUpPersonalRequest): Single<ProfileResponse>
    /**
     * Emits a PlanPaymentResponse, the same type as the subscription payment calls, not a
     * link-specific result.
     */
    fun linkPayPalAccount(linkAccountRequest: LinkAccountRequest): Single<PlanPaymentResponse>
    /**
     * Takes a SignUpAddressRequest, whereas saveAddress takes AddNewAddressRequest and editAddress
     * and updateAddress take UpdateAddressRequest; all four emit an AddressResponse.
     */
    fun addAddress(request: SignUpAddressRequest): Single<AddressResponse>
    /**
     * Emits a bare String; preparePayPalSubscription and preparePayPalPackages also emit a String
     * but take a request describing what is paid for.
     */
    fun preparePayPalFuturePayment(): Single<String>
    /**
     * savePaymentMethod, needAutoPayNeeded and enableAutoRenew are three Booleans in a row, so a
     * positional call in the wrong order still compiles; named arguments keep them apart.
     * promoCode and paypalRequest may be null.
     */
    fun paySubscriptionPayPal(subscriptionPlanId: Long, promoCode: String?,
                          savePaymentMethod: Boolean, needAutoPayNeeded: Boolean, enableAutoRenew: Boolean,
                          paypalRequest: NewPayPalRequest?): Single<PlanPaymentResponse>
    /**
     * Existing-card and new-card subscription payments take different request types but emit the
     * same PlanPaymentResponse.
     */
    fun payExistingCardSubscription(paymentRequest: SignUpExistCreditCardPaymentRequest): Single<PlanPaymentResponse>
    fun paySubscriptionNewCard(paymentRequest: SignUpNewCreditCardPaymentRequest): Single<PlanPaymentResponse>
    fun unsubscribePushNotifications(): Completable
    fun getMembershipPlans(countryCode: String): Single<Array<MembershipPlanResponse>>
    /**
     * weight is a Float whose unit comes separately as the weightUnit String, so the same number
     * stands for different weights depending on that argument.
     */
    fun calculateShipping(originCountryCode: String, destinationCountryCode: String, weight: Float, weightUnit: String): Single<CalculationResultResponse>
    fun getActivePackages(): Single<Array<PackageItem>>
    fun getCities(countryCode: String, key: String): Single<Array<CityItem>>
    fun getCountries(): Single<Array<CountryItem>>
    fun getPaymentMethods(): Single<Array<PaymentMethodResponse>>
    /**
     * countryCode may be null here and in getOutlets and getLockers; all three emit
     * OfficeClusterItem arrays, so one display path can serve their results.
     */
    fun getOffices(countryCode: String?): Single<Array<OfficeClusterItem>>

    fun getOutlets(countryCode: String?): Single<Array<OfficeClusterItem>>
    fun getLockers(countryCode: String?): Single<Array<OfficeClusterItem>>

    fun getAddresses(): Single<AddressesResponse>

    /**
     * editAddress and updateAddress take the same UpdateAddressRequest and emit the same
     * AddressResponse, so the compiler cannot catch one called in place of the other.
     */
    fun editAddress(data: UpdateAddressRequest): Single<AddressResponse>

    fun updateAddress(data: UpdateAddressRequest): Single<AddressResponse>

    /**
     * Completes without a value, so a caller that needs the changed profile must fetch it again,
     * for example with getAccountProfile.
     */
    fun updateAccount(data: UpdateAccountRequest): Completable

    fun getMailboxes(): Single<MailboxesResponse>

    /**
     * id is the mailbox's Long id and serviceCode a String such as "INSR"; enableMailboxService
     * takes the same pair.
     */
    fun disableMailboxService(id: Long, serviceCode: String): Completable

    /**
     * Both passwords are Strings, so swapping the two arguments compiles; naming them avoids that.
     */
    fun changePassword(currentPassword: String, newPassword: String): Completable

    fun requestPasswordReset(email: String): Completable

    fun disableAutoRenew(): Completable

    /**
     * The user id is a String, whereas address and mailbox ids in this interface are Longs.
     */
    fun getUserSubscriptions(userId: String): Single<UserSubscriptionsResponse>

    fun deleteCreditCard(cardId: String): Completable

    /**
     * addressId is numeric while deliveryOption is a String.
     */
    fun setDefaultAddress(addressId: Long, deliveryOption: String): Single<String>

    fun getTransactionHistory(): Single<TransactionHistoryResponse>

    fun getPaymentOptions(countryCode: String): Single<PaymentOptionsResponse>

    /**
     * Shipment payments come in four forms, existing PayPal, new PayPal, new card and existing
     * card, each with its own request type and all emitting PackagesPaymentResponse.
     */
    fun payPackagesByExistPayPal(paymentRequest: ShipmentsPaymentByExistPayPalRequest): Single<PackagesPaymentResponse>

    fun enableAutoPay(): Completable

    fun getAccountOptions(): Single<OptionsResponse>

    /**
     * Emits the same ProfileResponse type that createUser returns.
     */
    fun getAccountProfile(): Single<ProfileResponse>

    /**
     * id is a Long and serviceCode is a String, so the two identifiers are not
     * interchangeable.
     */
    fun enableMailboxService(id: Long, serviceCode: String): Completable

    fun submitEmail(data: SubmitEmailRequest): Completable

    fun getMessages(): Single<MessagesResponse>

    /**
     * A message is addressed by a String guid, the same key deleteMessage takes.
     */
    fun getMessage(guid: String): Single<MessageResponse>

    /**
     * The charges of several shipments come in one call. The other three arguments may be null.
     */
    fun getUnpaidCharges(shipmentNumbers: Array<String>, promoCode: String?, paymentOptionId: Long?, paymentCardBin: String?): Single<Array<UnpaidChargeResponse>>

    fun sendActivationEmail(email: String): Completable

    fun submitRequest(data: SubmitRequestBody): Single<SubmitRequestResponse>

    fun getPackageHistory(): Single<Array<PackageItem>>

    fun payPackagesByCreditCard(paymentRequest: ShipmentsPaymentByNewCreditCardRequest): Single<PackagesPaymentResponse>

    fun payByExistingCreditCard(paymentRequest: ShipmentsPaymentByExistenceCreditCardRequest): Single<PackagesPaymentResponse>

    /**
     * Emits a PaymentMethodResponse, the same element type getPaymentMethods lists, so a new card
     * can join a fetched list.
     */
    fun addCreditCard(card: CreditCardRequest): Single<PaymentMethodResponse>

    /**
     * Emits only the count as an Int, without loading the messages themselves.
     */
    fun getMessagesCount(): Single<Int>

    /**
     * Takes one shipment number as a String, the same form as each entry of the array
     * getUnpaidCharges takes.
     */
    fun hasSubmittedRequest(shipmentNumber: String): Single<Boolean>

    /**
     * Emits a LoginResponse of the same type as logIn, so its result can replace the stored
     * PreferencesManager.session.
     */
    fun refreshSession(): Single<LoginResponse>

    /**
     * id is a Long, while the shipment numbers taken by getUnpaidCharges and hasSubmittedRequest
     * are Strings, so convert before passing.
     */
    fun getReceiptUrl(id: Long): Single<String>

    fun disableAutoPay(): Completable

    fun confirmAgreement(): Completable

    fun saveAddress(address: AddNewAddressRequest): Single<AddressResponse>

    /**
     * The caller builds the MultipartBody.Part, with its form field name and body, before calling.
     */
    fun uploadDocument(image: MultipartBody.Part): Completable

    fun payPackagesByNewPayPal(request: ShipmentsPaymentByNewPayPalRequest): Single<PackagesPaymentResponse>

    fun enableAutoRenew(): Completable

    fun preparePayPalSubscription(request: SubscriptionPaymentByPayPalPrepare): Single<String>

    fun preparePayPalPackages(request: ShipmentsPreparePaymentPayPalRequest): Single<String>

    /**
     * The API key is an argument of each call, next to the words to look up and a language String.
     */
    fun getW3Words(apiKey: String, words: String, language: String): Single<Array<W3WordsItem>>

    /**
     * amount is a Float here, while getSubscriptionDiscount takes a Long plan id instead. Converting
     * a Float with toLong() drops the fraction, so 12.75 becomes 12.
     */
    fun getMembershipDiscount(countryCode: String, amount: Float, promoCode: String, paymentOptionId: Long): Single<DiscountResponse>

    /**
     * Unlike getUnpaidCharges, promoCode and paymentCardBIN are non-null here, so a caller without
     * either must still pass a String.
     */
    fun getSubscriptionDiscount(countryCode: String, subscriptionPlanId: Long, promoCode: String, paymentOptionId: Long, paymentCardBIN: String): Single<SubscriptionDiscountResponse>

    fun deleteMessage(guid: String): Completable

    fun updateEmail(email: String): Completable

    fun setDefaultCreditCard(cardId: String): Completable

    /**
     * Takes a Long id like setDefaultAddress and emits a String instead of only completing.
     */
    fun deleteAddress(addressId: Long): Single<String>
}
