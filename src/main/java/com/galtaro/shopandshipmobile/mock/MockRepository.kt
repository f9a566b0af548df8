/*
 * Implements AccountRepository in memory: every method either answers at once with a literal or
 * waits on an RxJava timer and then reads or updates the shared SampleData.factory. The timed
 * chains are lazy, so the delay, the factory access and any side effect happen on each
 * subscription, not when the method is called, and they emit on the timer's scheduler. Payment,
 * card, address, message and toggle calls pass their input to the factory, while many lookups
 * ignore some or all of their arguments. Two counters make getMembershipPlans and
 * getPaymentMethods fail once before succeeding, and logIn and refreshSession hand their response
 * to the session service before emitting it.
 */
package com.galtaro.shopandshipmobile.mock

import com.galtaro.shopandshipmobile.data.repository.network.NetworkExceptionFactory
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
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.util.toShipment
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody

/**
 * The session service is the only injected dependency and is used only by logIn and
 * refreshSession; every other answer comes from SampleData.factory or from literals in this class.
 */
class MockRepository(
    private val sessionManager: SessionService
) : AccountRepository {

    /**
     * Math.random() lies in [0, 1), so the sum lies in [1, 2) and toLong truncates toward zero;
     * for example 0.73 gives 1.73 and then 1, so every timed call here waits exactly one second.
     */
    private fun randomDelaySeconds(): Long {
        return (Math.random() * 1 + 1).toLong()
    }

    /**
     * Emits false as soon as it is subscribed, with no delay, for any shipment number.
     */
    override fun hasSubmittedRequest(shipmentNumber: String): Single<Boolean> {
        return Single.just(false)
    }

    /**
     * All arguments are ignored; the result is always one entry with a fixed shipment number and
     * an empty charge array, emitted without a delay.
     */
    override fun getUnpaidCharges(shipmentNumbers: Array<String>, language: String?, responseFormat: Long?, version: String?): Single<Array<UnpaidChargeResponse>> {
        return Single.just(arrayOf(
            UnpaidChargeResponse("763284283687",
                arrayOf()
            )
        ))
    }

    /**
     * Emits an empty string after the delay, whatever the shipment id.
     */
    override fun getReceiptUrl(shipmentId: Long): Single<String> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just("")
            }
    }

    /**
     * Builds a new array from the sample shipment list on each subscription. getActivePackages uses
     * the same source.
     */
    override fun getPackageHistory(): Single<Array<PackageItem>> {
        // The factory is read only when the timer fires, so an empty result list yields an empty
        // array rather than an error.
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                    Single.just(SampleData.factory.getShipmentsResponse()
                        .result
                        .map { toShipment(it) }
                        .toTypedArray())
            }
    }

    /**
     * The credentials are never checked; any login and password produce the factory's login
     * response after the delay.
     */
    override fun logIn(login: String, password: String): Single<LoginResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.fromCallable {
                    SampleData.factory.getLoginResponse()
                }
            }
            .doOnSuccess {
                // doOnSuccess runs before the subscriber's onSuccess, so the session service
                // already holds the response when the caller receives it; an exception thrown by
                // login turns the result into an error instead.
                sessionManager.login(it)
            }
    }

    /**
     * Follows the same steps as logIn without credentials: a login response from the factory after
     * the delay, passed to the session service before it is emitted.
     */
    override fun refreshSession(): Single<LoginResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.fromCallable {
                    SampleData.factory.getLoginResponse()
                }
            }
            .doOnSuccess {
                sessionManager.login(it)
            }
    }

    /**
     * Emits true at once, with no delay.
     */
    override fun checkSubscriptionStatus(): Single<Boolean> {
        return Single.just(true)
    }

    /**
     * Completes immediately, and the multipart part is never read.
     */
    override fun uploadDocument(body: MultipartBody.Part): Completable {
        return Completable.complete()
    }

    /**
     * The profile is read from the factory when the timer fires; createUser returns this same
     * chain.
     */
    override fun getAccountProfile(): Single<ProfileResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getProfile())
            }
    }

    /**
     * Completes at once without comparing or storing either password.
     */
    override fun changePassword(currentPassword: String, newPassword: String): Completable {
        return Completable.complete()
    }

    override fun confirmAgreement(): Completable {
        return Completable.complete()
    }

    /**
     * The address list comes from the factory's getAccountInfo, read after the delay.
     */
    override fun getAddresses(): Single<AddressesResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getAccountInfo())
            }
    }

    override fun getAccountOptions(): Single<OptionsResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getAccountOptions())
            }
    }

    override fun getTransactionHistory(): Single<TransactionHistoryResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getTransactionHistory())
            }
    }

    /**
     * The country code reaches the factory only on the success branch; the failing first pass
     * never reads it.
     */
    override fun getMembershipPlans(countryCode: String): Single<Array<MembershipPlanResponse>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                // Just have it fail 1 time
                Single.defer {
                    // The counter advances inside defer, so it counts subscriptions that reach
                    // this point after the timer, not method calls. The first such subscription
                    // makes it 1 and gets a 400 error; the second makes it 2 and gets the plans,
                    // so resubscribing the same Single as a retry succeeds. It is never reset, so
                    // every later subscription also succeeds.
                    attempts++
                    if (attempts > 1) {
                        Single.just(SampleData.factory.getMembershipPlans(countryCode))
                    } else {
                        Single.error(NetworkExceptionFactory.create(400))
                    }
                }
            }
    }

    /**
     * Shared by every getMembershipPlans subscription on this instance; it only grows.
     */
    private var attempts: Int = 0

    /**
     * Only the weight reaches the factory; both country codes and the measure unit are ignored, so
     * for a given weight the quote is the same on every route.
     */
    override fun calculateShipping(
        countryCodeFrom: String,
        countryCodeTo: String,
        weight: Float,
        measure: String
    ): Single<CalculationResultResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getRateQuote(weight))
            }
    }

    /**
     * Unlike getMembershipPlans, the counter is read and incremented when this method is called,
     * before anything subscribes, so the branch is fixed for each returned Single. The Single from
     * the first call fails with 400 after the delay every time it is subscribed, and the Single
     * from any later call emits the factory's card list.
     */
    override fun getPaymentMethods(): Single<Array<PaymentMethodResponse>> {
        // The first call fails, later calls succeed
        return if (callCount++ > 0) {
            Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
                .flatMap {
                    Single.just(SampleData.factory.getPaymentMethodList().cards)
                }
        } else {
            Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
                .flatMap {
                    Single.error(NetworkExceptionFactory.create(400))
                }
        }
    }

    /**
     * Counts calls to getPaymentMethods, including calls whose Single is never subscribed; it is
     * never reset.
     */
    private var callCount: Int = 0

    /**
     * After the delay the request's shipment numbers go to payShipments, and then a fixed receipt
     * for 100 USD is emitted whatever else the request holds; payPackagesByExistPayPal,
     * payPackagesByCreditCard and payPackagesByNewPayPal follow the same steps.
     */
    override fun payByExistingCreditCard(paymentRequest: ShipmentsPaymentByExistenceCreditCardRequest): Single<PackagesPaymentResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                // This call sits inside flatMap, so it runs once per subscription and not at the
                // method call; subscribing twice calls payShipments twice, and disposing before
                // the timer fires skips it.
                SampleData.factory.payShipments(paymentRequest.shipmentNumbers)
                Single.just(PackagesPaymentResponse(100f,
                    "USD",
                    "A-USD-2000001739"
                )
                )
            }
    }

    /**
     * The coordinates and the language are ignored.
     */
    override fun getW3Words(lat: String, lng: String, language: String): Single<Array<W3WordsItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getW3Words())
            }
    }

    /**
     * doOnComplete runs only after the timer fires, so the flag changes only if the caller
     * subscribes and stays subscribed for the delay; disposing earlier leaves it unchanged. The
     * three toggles below follow the same order.
     */
    override fun enableAutoRenew(): Completable {
        return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                SampleData.factory.setAutoRenew(true)
            }
    }

    override fun enableAutoPay(): Completable {
        return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                SampleData.factory.setAutoPay(true)
            }
    }

    override fun disableAutoRenew(): Completable {
        return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                SampleData.factory.setAutoRenew(false)
            }
    }

    override fun disableAutoPay(): Completable {
        return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                SampleData.factory.setAutoPay(false)
            }
    }

    override fun getMailboxes(): Single<MailboxesResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getMailboxList())
            }
    }

    /**
     * Goes through the factory's addAddress, while updateAddress and editAddress use the factory's
     * saveAddress.
     */
    override fun saveAddress(addressRequest: AddNewAddressRequest): Single<AddressResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.addAddress(addressRequest))
            }
    }

    override fun getMessages(): Single<MessagesResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getMessages())
            }
    }

    /**
     * The id is passed through unchanged; what an unknown id produces is decided by the factory.
     */
    override fun getMessage(messageId: String): Single<MessageResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getMessage(messageId))
            }
    }

    override fun unsubscribePushNotifications(): Completable {
        return Completable.complete()
    }

    /**
     * There is no delay here: the factory is asked on the subscribing thread as soon as the
     * Completable is subscribed, and again on each resubscription.
     */
    override fun deleteMessage(messageId: String): Completable {
        return Completable.create {
            // True completes; false becomes a 404 network error, so callers see a failed delete
            // the same way as a not-found reply.
            if (SampleData.factory.deleteMessage(messageId)) {
                it.onComplete()
            } else {
                it.onError(NetworkExceptionFactory.create(404))
            }
        }
    }

    /**
     * Both arguments are ignored, and an empty string is emitted after the delay.
     */
    override fun setDefaultAddress(
        shipmentId: Long,
        deliveryOption: String
    ): Single<String> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just("")
            }
    }

    /**
     * Completes at once without touching the sample data; disableMailboxService does the same.
     */
    override fun enableMailboxService(
        shipmentId: Long,
        serviceCode: String
    ): Completable {
        return Completable.complete()
    }

    /**
     * This method, getOffices and getLockers ignore their argument and return the
     * same office clusters.
     */
    override fun getOutlets(
        serviceCode: String?
    ): Single<Array<OfficeClusterItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getOfficeClusters())
            }
    }

    override fun getOffices(
        serviceCode: String?
    ): Single<Array<OfficeClusterItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getOfficeClusters())
            }
    }

    override fun getLockers(
        serviceCode: String?
    ): Single<Array<OfficeClusterItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getOfficeClusters())
            }
    }

    override fun payPackagesByExistPayPal(
        paymentRequest: ShipmentsPaymentByExistPayPalRequest
    ): Single<PackagesPaymentResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                SampleData.factory.payShipments(paymentRequest.shipmentNumbers)
                Single.just(PackagesPaymentResponse(100f,
                    "USD",
                    "A-USD-2000001739"
                )
                )
            }
    }

    /**
     * userId is ignored, so every user receives the same subscription response.
     */
    override fun getUserSubscriptions(userId: String): Single<UserSubscriptionsResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getSubscriptionsResponse())
            }
    }

    override fun disableMailboxService(
        shipmentId: Long,
        serviceCode: String
    ): Completable {
        return Completable.complete()
    }

    /**
     * The pending count is read from the factory after the delay.
     */
    override fun getMessagesCount(): Single<Int> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getPendingCount())
            }
    }

    /**
     * Emits a fixed plan payment of 119 USD as soon as it is subscribed, with no timer and no
     * change to the sample data; the three subscription payment methods further down return the
     * same value.
     */
    override fun linkPayPalAccount(linkAccountRequest: LinkAccountRequest): Single<PlanPaymentResponse> {
        return Single.just(PlanPaymentResponse(119f, "USD", "A-USD-2000001739", "1/19/2019 12:00:00 AM"))
    }

    override fun payPackagesByCreditCard(paymentRequest: ShipmentsPaymentByNewCreditCardRequest): Single<PackagesPaymentResponse> {

        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                SampleData.factory.payShipments(paymentRequest.shipmentNumbers)
                Single.just(PackagesPaymentResponse(100f,
                    "USD",
                    "A-USD-2000001739"
                    )
                )
            }
    }

    override fun payPackagesByNewPayPal(paymentRequest: ShipmentsPaymentByNewPayPalRequest): Single<PackagesPaymentResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                SampleData.factory.payShipments(paymentRequest.shipmentNumbers)
                Single.just(PackagesPaymentResponse(100f,
                    "USD",
                    "A-USD-2000001739"
                )
                )
            }
    }

    /**
     * The request body is never read; the factory's submit response is emitted after the delay.
     */
    override fun submitRequest(request: SubmitRequestBody): Single<SubmitRequestResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getSubmitRequestResponse())
            }
    }

    /**
     * Sign-up addresses go through the factory's addSignUpAddress, a separate path from the
     * addAddress used by saveAddress.
     */
    override fun addAddress(addressRequest: SignUpAddressRequest): Single<AddressResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.addSignUpAddress(addressRequest))
            }
    }

    /**
     * The card request is passed to the factory, and its result is emitted after the delay.
     */
    override fun addCreditCard(creditCard: CreditCardRequest): Single<PaymentMethodResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.addCreditCard(creditCard))
            }
    }

    /**
     * updateAddress and editAddress are identical; both send the request to the factory's
     * saveAddress.
     */
    override fun updateAddress(addressRequest: UpdateAddressRequest): Single<AddressResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.saveAddress(addressRequest))
            }
    }

    override fun editAddress(addressRequest: UpdateAddressRequest): Single<AddressResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.saveAddress(addressRequest))
            }
    }

    /**
     * addressId is ignored and nothing is removed from the sample data; an empty string is emitted
     * after the delay.
     */
    override fun deleteAddress(addressId: Long): Single<String> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just("")
            }
    }

    /**
     * After the delay the card id is passed to the factory's removeCard; true completes, and for
     * false the exception thrown inside doOnComplete is delivered downstream by RxJava as a 404
     * error.
     */
    override fun setDefaultCreditCard(cardId: String): Completable {
       return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                if (!SampleData.factory.removeCard(cardId)) {
                    throw NetworkExceptionFactory.create(404)
                }
            }
    }

    /**
     * Same contract as setDefaultCreditCard, but backed by deleteCard in the sample data.
     */
    override fun deleteCreditCard(cardId: String): Completable {
        return Completable
            .timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .doOnComplete {
                // Here the check uses the factory's deleteCard; a false result turns into the same
                // 404 error.
                if (!SampleData.factory.deleteCard(cardId)) {
                    throw NetworkExceptionFactory.create(404)
                }
            }
    }

    override fun getCountries(): Single<Array<CountryItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getCountryItems())
            }
    }

    /**
     * The country code is ignored, so every country gets the same payment options.
     */
    override fun getPaymentOptions(countryCode: String): Single<PaymentOptionsResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getPaymentOptions())
            }
    }

    /**
     * Builds its array exactly as getPackageHistory does, so the active and historic lists hold
     * the same items.
     */
    override fun getActivePackages(): Single<Array<PackageItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getShipmentsResponse()
                    .result
                    .map { toShipment(it) }
                    .toTypedArray())
            }
    }

    /**
     * Only the country code reaches the factory; cityCode is ignored.
     */
    override fun getCities(countryCode: String, cityCode: String): Single<Array<CityItem>> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                Single.just(SampleData.factory.getCities(countryCode))
            }
    }

    override fun submitEmail(submitEmailRequest: SubmitEmailRequest): Completable {
        return Completable.complete()
    }

    /**
     * Only the one email literal compared here succeeds; the equality is case-sensitive, so any
     * other text, including a different casing, fails.
     */
    override fun updateEmail(email: String): Completable {
        return if ("test@g.com" == email) {
            // ignoreElement drops the timer's value and completes when it fires.
            Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
                .ignoreElement()
        } else {
            Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
                .flatMapCompletable {
                    // RxJava catches the exception thrown in the mapper and delivers it as a 400
                    // error once the delay has passed.
                    throw NetworkExceptionFactory.create(400)
            }
        }
    }

    override fun sendActivationEmail(email: String): Completable {
        return Completable.complete()
    }

    override fun requestPasswordReset(email: String): Completable {
        return Completable.complete()
    }

    override fun updateAccount(newAccountData: UpdateAccountRequest): Completable {
        return Completable.complete()
    }

    override fun subscribePushNotifications(): Completable {
        return Completable.complete()
    }

    /**
     * The card request is ignored and no sample data changes; the result arrives without a delay.
     */
    override fun paySubscriptionNewCard(cardPaymentRequest: SignUpNewCreditCardPaymentRequest): Single<PlanPaymentResponse> {
        return Single.just(PlanPaymentResponse(119f, "USD", "A-USD-2000001739", "1/19/2019 12:00:00 AM"))
    }

    override fun payExistingCardSubscription(cardPaymentRequest: SignUpExistCreditCardPaymentRequest): Single<PlanPaymentResponse> {
        return Single.just(PlanPaymentResponse(119f, "USD", "A-USD-2000001739", "1/19/2019 12:00:00 AM"))
    }

    /**
     * None of the flags or the PayPal request affect the result, and the sample data's auto-pay
     * and auto-renew settings stay as they are.
     */
    override fun paySubscriptionPayPal(
        planId: Long,
        couponsCode: String?,
        setAsDefault: Boolean,
        enableAutoPay: Boolean,
        enableAutoRenew: Boolean,
        paymentRequest: NewPayPalRequest?
    ): Single<PlanPaymentResponse> {
        return Single.just(PlanPaymentResponse(119f, "USD", "A-USD-2000001739", "1/19/2019 12:00:00 AM"))
    }

    override fun preparePayPalSubscription(prepareRequest: SubscriptionPaymentByPayPalPrepare): Single<String> {
        // The three prepare methods below emit this same fixed URL at once, whatever their input.
        return Single.just("http://example.com/?token=EC-4LE77145V2413302U&PayerID=XFFHX3VTCR67U")
    }

    override fun preparePayPalFuturePayment(): Single<String> {
        return Single.just("http://example.com/?token=EC-4LE77145V2413302U&PayerID=XFFHX3VTCR67U")
    }

    override fun preparePayPalPackages(paymentRequest: ShipmentsPreparePaymentPayPalRequest): Single<String> {
        return Single.just("http://example.com/?token=EC-4LE77145V2413302U&PayerID=XFFHX3VTCR67U")
    }

    /**
     * planId is a Float here, unlike the Long plan id in getSubscriptionDiscount.
     */
    override fun getMembershipDiscount(countryCode: String, planId: Float, promoCode: String, paymentOptionId: Long): Single<DiscountResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                // All four arguments reach the factory, but in a different order from this
                // signature, with the promo code first.
                Single.just(SampleData.factory.getDiscount(promoCode, countryCode, planId, paymentOptionId))
            }
    }

    override fun getSubscriptionDiscount(
        countryCode: String,
        planId: Long,
        promoCode: String,
        paymentOptionId: Long,
        paymentCardBIN: String
    ): Single<SubscriptionDiscountResponse> {
        return Single.timer(randomDelaySeconds(), TimeUnit.SECONDS)
            .flatMap {
                // Only promoCode comes from the arguments; the other values are fixed, so
                // countryCode, planId, paymentOptionId and paymentCardBIN never change the result.
                Single.just(SampleData.factory.getSubscriptionDiscount(promoCode, "", 1, 2f))
            }
    }

    /**
     * The user data is ignored, and the same sample profile as getAccountProfile is returned after the
     * same delay.
     */
    override fun createUser(user: SignUpPersonalRequest): Single<ProfileResponse> {
        return getAccountProfile()
    }
}
