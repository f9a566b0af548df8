package com.galtaro.shopandshipmobile.mock

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.LocalizedText
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressBody
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CreateAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxList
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

/**
 * Single methods yield exactly one value or an error. Completable methods signal only success or
 * an error and carry no payload.
 */
interface AccountRepository {
    /**
     * Even this yes/no check is asynchronous, so callers must subscribe to get the answer.
     */
    fun isAuthenticated(): Single<Boolean>

    fun clearCache(): Completable

    fun logIn(email: String, password: String): Single<LoginResponse>
    fun createUser(request: SignUpPersonalRequest): Single<ProfileResponse>
    fun linkPaypalAccount(linkAccountRequest: LinkAccountRequest): Single<PlanPaymentResponse>
    fun saveAddress(request: SignUpAddressRequest): Single<AddressResponse>
    fun getPaypalApprovalUrl(): Single<String>
    /**
     * Three Boolean flags sit side by side, and swapping their positions still compiles, so pass
     * them by name.
     */
    fun payPlanWithPaypal(subscriptionPlanId: Long, promoCode: String,
                          savePaymentMethod: Boolean, needAutoPayNeeded: Boolean, enableAutoRenew: Boolean,
                          paypalRequest: NewPayPalRequest): Single<PlanPaymentResponse>
    fun payPlanWithCard(paymentRequest: SignUpExistCreditCardPaymentRequest): Single<PlanPaymentResponse>
    fun payWithCard(paymentRequest: SignUpNewCreditCardPaymentRequest): Single<PlanPaymentResponse>
    fun logout(): Completable
    fun getRatesWithRetry(countryCode: String): Single<Array<MembershipPlanResponse>>
    /**
     * weight carries no unit of its own; weightUnit says how to read it.
     */
    fun getRateQuote(originCountryCode: String, destinationCountryCode: String, weight: Float, weightUnit: String): Single<CalculationResultResponse>
    fun getStates(): Single<Array<PackageItem>>
    fun getCities(countryCode: String, key: String): Single<Array<CityItem>>
    fun getPackageTypes(): Single<Array<CountryItem>>
    fun getPaymentMethods(): Single<Array<PaymentMethodResponse>>
    fun getAvailableServices(countryCode: String): Single<Array<OfficeClusterItem>>

    fun getServiceOptions(serviceType: String): Single<Array<OfficeClusterItem>>
    fun getServiceTypes(countryCode: String): Single<Array<OfficeClusterItem>>

    fun getAccount(): Single<AddressesResponse>

    fun createAddress(data: CreateAddressRequest): Single<AddressResponse>

    fun updateAddress(data: UpdateAddressRequest): Single<AddressResponse>

    fun createAccount(data: UpdateAccountRequest): Completable

    fun getAccountInfo(): Single<MailboxList>

    /**
     * serviceType is a Long here but a String in getServiceOptions, so values must be converted
     * between the two calls.
     */
    fun disableMailboxService(serviceType: Long, ownerId: String): Completable

    fun changePassword(currentPassword: String, newPassword: String): Completable

    fun requestPasswordReset(email: String): Completable

    fun disableAutoRenew(): Completable

    fun getSubscriptions(ownerId: String): Single<UserSubscriptionsResponse>

    fun deleteCard(cardId: String): Completable

    /**
     * instructionId is numeric while ownerId is a String.
     */
    fun getDeliveryInstructions(instructionId: Long, ownerId: String): Single<String>

    fun getTransactionHistory(): Single<TransactionHistoryResponse>

    fun getCountryInfo(cityId: String): Single<PaymentOptionsResponse>

    fun chargeAccount(chargeAccountRequest: ShipmentsPaymentByExistenceCreditCardRequest): Single<PackagesPaymentResponse>

    fun enableAutoPay(): Completable

    fun getAccountOptions(): Single<OptionsResponse>

    fun getProfile(): Single<ProfileResponse>

    /**
     * subscriptionId is a Long and plandId is a String, so the two identifiers are not
     * interchangeable.
     */
    fun cancelSubscription(subscriptionId: Long, plandId: String): Completable

    fun submitEmail(data: SubmitEmailRequest): Completable

    fun getMessages(): Single<MessagesResponse>

    fun getMessage(guid: String): Single<MessageResponse>

    /**
     * Several shipment numbers are tracked in one call. userId may be null.
     */
    fun trackShipments(shipmentNumbers: Array<String>, countryCode: String, userId: Long?, locale: String): Single<Array<UnpaidChargeResponse>>

    fun subscribeEmail(email: String): Completable

    fun getShipmentDetails(data: SubmitRequestBody): Single<SubmitRequestResponse>

    fun getPackageHistory(): Single<Array<PackageItem>>

    fun makePayment(paymentRequest: ShipmentsPaymentByNewCreditCardRequest): Single<PackagesPaymentResponse>

    fun processPayment(paymentRequest: ShipmentsPaymentByExistenceCreditCardRequest): Single<PackagesPaymentResponse>

    fun addCreditCard(card: CreditCardRequest): Single<PaymentMethodResponse>

    fun getPendingCount(): Single<Int>

    fun isShipmentTrackable(shipmentNumber: String): Single<Boolean>

    fun refreshLogin(): Single<LoginResponse>

    /**
     * hawb is a Long, while the shipment numbers taken by trackShipments and isShipmentTrackable
     * are Strings, so convert before passing.
     */
    fun getTrackingNote(hawb: Long): Single<String>

    fun disableAutoPay(): Completable

    fun resetPasswordState(): Completable

    fun addAddress(address: AddressBody): Single<AddressResponse>

    /**
     * The caller builds the whole multipart part, including its form field name and body.
     */
    fun updateProfile(image: MultipartBody.Part): Completable

    fun submitPayment(request: ShipmentsPaymentByNewPayPalRequest): Single<PackagesPaymentResponse>

    fun deleteAccount(): Completable

    fun prepareExpressCheckout(request: SubscriptionPaymentByPayPalPrepare): Single<String>

    fun getPaypalCheckoutUrl(request: ShipmentsPreparePaymentPayPalRequest): Single<String>

    fun getW3Words(loccaleId: String, fullText: String, format: String): Single<Array<LocalizedText>>

    /**
     * amount is a Float here but a Long in getPromoDiscount. Converting a Float with toLong()
     * drops the fraction, so 12.75 becomes 12.
     */
    fun getPromoPrice(promoCode: String, amount: Float, countryCode: String, iso3CountryCode: Long): Single<DiscountResponse>

    fun getPromoDiscount(promoCode: String, amount: Long, countryCode: String, iso3CountryCode: Long, planBillingTerm: String): Single<SubscriptionDiscountResponse>

    fun deleteMessage(guid: String): Completable

    fun verifyEmail(email: String): Completable

    fun submitValue(value: String): Completable
}
