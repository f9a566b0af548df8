/*
 * Adapts the SnsApi web client to the AccountRepository contract. It covers account, address,
 * payment, subscription, message, mailbox, package and location lookups, and returns RxJava Single
 * or Completable results. User-scoped methods first check SessionHolder, either for a non-null
 * email or for hasCompleteProfile. If that check fails they return an error without touching the
 * network; otherwise the stored email is sent as the userId. Many calls go through one of two
 * withTokenRefresh overloads, which react to a 401 by refreshing, passing the new LoginResponse to
 * SessionService.login and resubscribing the original request once. logIn and refreshSession also
 * hand their LoginResponse to SessionService.login.
 */
package com.galtaro.shopandshipmobile.mock

import android.content.Context
import android.util.Log
import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.data.repository.network.SnsApi
import com.galtaro.shopandshipmobile.data.repository.network.toFilterString
import com.galtaro.shopandshipmobile.data.repository.network.model.AddNewAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.GetDiscountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.GetSubscriptionDiscountRequest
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
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpPayPalPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpPayPalZeroCostPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpPersonalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitEmailRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestBody
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionPaymentByPayPalPrepare
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UnpaidChargeResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UnpaidChargesRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdateEmailRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UpdatePasswordRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.util.getDeviceId as getAndroidId
import com.galtaro.shopandshipmobile.util.toShipment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * appContext is used only to read the device id through getAndroidId. snsApi performs every
 * request. sessionHolder is only read, for email, userId and hasCompleteProfile. sessionManager
 * only receives LoginResponse objects through login, after a login, an explicit refresh or an
 * automatic refresh.
 */
class SnsRepositoryImpl(
    private val appContext: Context,
    private val snsApi: SnsApi,
    private val sessionHolder: SessionHolder,
    private val sessionManager: SessionService) : AccountRepository {

    // On a 401 the session token is refreshed and the original call is run again.
    private fun withTokenRefresh(originalSingle: Completable): Completable {
        // onErrorResumeNext swaps a failed Completable for a replacement Completable. The refresh
        // Single becomes an Observable so that concatMapCompletable can chain the retry after the
        // refresh result arrives. The retry subscribes to the unwrapped originalSingle, so a
        // second 401 from the retried call is not refreshed again and reaches the subscriber. For
        // example, 401, then refresh succeeds, then 401 again: the second 401 reaches the
        // subscriber.
        return originalSingle.onErrorResumeNext { t: Throwable ->
            when {
                // This overload matches a Retrofit HttpException by its HTTP status code, while
                // the Single overload matches ApiException.code. A 401 with hasCompleteProfile
                // false is not handled here and falls to the else branch.
                t is HttpException && (t as HttpException).code() == 401 && sessionHolder.hasCompleteProfile -> {
                    // The stored userId is sent as the refresh token, together with fixed client
                    // credentials and the device id, matching the arguments refreshSession uses.
                    snsApi.refreshToken(
                        email = "YOUR_CLIENT_ID",
                        password = "YOUR_CLIENT_SECRET",
                        refreshToken = sessionHolder.userId!!,
                        deviceId = appContext.getAndroidId()
                    ).toObservable().concatMapCompletable {
                        // login runs before originalSingle is returned for resubscription. Any
                        // session state it updates is therefore in place before the original
                        // request is sent again.
                        sessionManager.login(it)
                        originalSingle
                    }
                }
                else -> {
                    // Every error that is not a 401 with a complete profile is re-emitted
                    // unchanged, so callers still receive the original exception.
                    Completable.error(t)
                }
            }
        }
    }

    // On a 401 the session token is refreshed and the original call is run again.
    private fun <T> withTokenRefresh(originalSingle: Single<T>): Single<T> {
        // Same flow as the Completable overload, but the chain is built from Observables and
        // closed with singleOrError. The refresh emits one LoginResponse and concatMap maps it to
        // the one value of the retried call, so exactly one item reaches singleOrError. If the
        // retried call fails, its error passes through.
        return originalSingle.onErrorResumeNext { t: Throwable ->
            when {
                // Only an ApiException whose code is 401 triggers a refresh, and only when the
                // session has a complete profile. An HttpException from a Single source is not
                // matched here and falls to the else branch.
                t is ApiException &&
                        (t as ApiException).code == 401 &&
                        sessionHolder.hasCompleteProfile -> {
                    // If the refresh request fails, doOnError logs it under the TOKEN tag. That
                    // refresh error then becomes the error of the whole Single, replacing the
                    // original 401 the caller would otherwise have seen.
                    snsApi.refreshToken(
                        email = "YOUR_CLIENT_ID",
                        password = "YOUR_CLIENT_SECRET",
                        refreshToken = sessionHolder.userId!!,
                        deviceId = appContext.getAndroidId()
                    ).toObservable()
                        .doOnError({ t: Throwable ->
                            Log.e(
                                "TOKEN",
                                "REFRESH_TOKEN Failed: " + t.toString()
                            )
                        })
                        .concatMap {
                            // The new session is recorded first; then originalSingle is turned
                            // into an Observable so concatMap can emit its single result.
                            sessionManager.login(it)
                            originalSingle.toObservable()
                        }.singleOrError()
                }
                else -> {
                    // Any other failure, including a 401 when the profile is incomplete, is passed
                    // on as is.
                    Single.error(t)
                }
            }
        }
    }

    /**
     * The when on sessionHolder.email smart-casts the value to non-null in the else branch. The
     * same pattern guards most methods below.
     */
    override fun checkSubscriptionStatus(): Single<Boolean> {
        return when (val email = sessionHolder.email) {
            // No request is made when email is null. The error goes out through the returned
            // Single, so subscribers receive it in onError rather than as a thrown exception.
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.checkSubscriptionStatus("AGS", email))
        }
    }

    /**
     * Pays a subscription with a card already stored on the account; the request body is passed
     * through unchanged, under the token refresh wrapper.
     */
    override fun payExistingCardSubscription(cardPaymentRequest: SignUpExistCreditCardPaymentRequest): Single<PlanPaymentResponse> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.paySubscriptionByExistCreditCard("AGS", email, cardPaymentRequest))
        }
    }

    /**
     * The guard is hasCompleteProfile, not a null check. The request sends the stored session
     * email, not the userId argument.
     */
    override fun getUserSubscriptions(userId: String): Single<UserSubscriptionsResponse> {
        return if (sessionHolder.hasCompleteProfile) {
            withTokenRefresh(snsApi.getUserSubscriptions("AGS", sessionHolder.email!!))
        } else {
            Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
        }
    }

    /**
     * The device is registered by its Android id. unsubscribePushNotifications must send the same id
     * to unregister it.
     */
    override fun subscribePushNotifications(): Completable {
        return when (val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.subscribeForPushNotifications("AGS", email, appContext.getAndroidId()))
        }
    }

    /**
     * countryCode is forced non-null with !!, so a null argument throws before any Single is
     * built. The filter string is whatever toFilterString yields for the country map, followed by
     * ;type==Outlet. The response's result array is then mapped item by item into
     * OfficeClusterItem. This call is not wrapped in withTokenRefresh.
     */
    override fun getOutlets(countryCode: String?): Single<Array<OfficeClusterItem>> {
        val params = mapOf("countryCode" to countryCode!!)
        val filter = "${toFilterString(params)};type==Outlet"

        // flatMap just unwraps result into a new Single, and map then converts each element in
        // order.
        return snsApi.getOfficesOutlet(appCode = "AGS", filterValues = filter).flatMap {
            Single.just(it.result)
        }.map {
            it.map { OfficeClusterItem.fromResponse(it) }.toTypedArray()
        }
    }

    /**
     * Passes the country code straight through and returns the raw response; no session check and
     * no token refresh.
     */
    override fun getPaymentOptions(countryCode: String): Single<PaymentOptionsResponse> {
        return snsApi.getPaymentOptions(appCode = "AGS", countryCode = countryCode)
    }

    /**
     * Gated on hasCompleteProfile; the email is then read with !! for the request.
     */
    override fun getMessagesCount(): Single<Int> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> withTokenRefresh(snsApi.getMessagesCount("AGS", sessionHolder.email!!))
            else -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
        }
    }

    /**
     * Returns the string produced by the server for PayPal future payments. There is no token
     * refresh here, so a 401 reaches the caller.
     */
    override fun preparePayPalFuturePayment(): Single<String> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> snsApi.preparePayPalForFuturePayments("AGS", sessionHolder.email!!)
            else -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
        }
    }

    /**
     * Needs no session. Both codes are sent as given, and the result array is converted element by
     * element into CityItem.
     */
    override fun getCities(countryCode: String, cityCode: String): Single<Array<CityItem>> {
        return snsApi.getCities("AGS", countryCode, cityCode).flatMap {
            Single.just(it.result)
        }.map {
            it.map { CityItem.fromResponse(it) }.toTypedArray()
        }
    }

    /**
     * Sends the multipart photo part as is under the session email. A 401 triggers one refresh and
     * one retry of the upload.
     */
    override fun uploadDocument(photo: MultipartBody.Part): Completable {
        return when(val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.uploadDocument("AGS", email, photo))
        }
    }

    /**
     * Returns the raw addresses response for the session email, refreshing the token once on a
     * 401.
     */
    override fun getAddresses(): Single<AddressesResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.getAddresses("AGS", email))
        }
    }

    /**
     * The address id in the path comes from addressRequest.id, and the same object is sent as the
     * body. editAddress builds an identical set of arguments but calls a different SnsApi
     * endpoint.
     */
    override fun updateAddress(addressRequest: UpdateAddressRequest): Single<AddressResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.updateAddress(
                    addressId = addressRequest.id,
                    updateAddressRequest = addressRequest,
                    userId = email,
                    appCode = "AGS"
                )
            )
        }
    }

    /**
     * Completable form, so the refresh path uses the Completable overload and matches
     * HttpException 401s.
     */
    override fun disableAutoRenew(): Completable {
        return when(val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.disableAutoRenew("AGS", email))
        }
    }

    /**
     * Needs no session and has no token refresh; the request object is forwarded unchanged.
     */
    override fun submitEmail(submitEmailRequest: SubmitEmailRequest): Completable {
        return snsApi.submitEmail("AGS", submitEmailRequest)
    }

    /**
     * Same argument shape as updateAddress, sent to snsApi.editAddress, whose body parameter is
     * named UpdateAddressRequest.
     */
    override fun editAddress(addressRequest: UpdateAddressRequest): Single<AddressResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.editAddress(
                    addressId = addressRequest.id,
                    UpdateAddressRequest = addressRequest,
                    userId = email,
                    appCode = "AGS"
                )
            )
        }
    }

    /**
     * Unauthenticated lookup; the array from SnsApi is returned without conversion.
     */
    override fun getMembershipPlans(countryCode: String): Single<Array<MembershipPlanResponse>> {
        return snsApi.getMembershipPlans("AGS", countryCode)
    }

    /**
     * Mirrors getOutlets, but the filter ends with ;type==Locker and the request goes to
     * getOfficesLocker. A null countryCode throws through !!.
     */
    override fun getLockers(countryCode: String?): Single<Array<OfficeClusterItem>> {
        val params = mapOf("countryCode" to countryCode!!)
        val filter = "${toFilterString(params)};type==Locker"

        return snsApi.getOfficesLocker(appCode = "AGS", filterValues = filter).flatMap {
            Single.just(it.result)
        }.map {
            it.map { OfficeClusterItem.fromResponse(it) }.toTypedArray()
        }
    }

    /**
     * Requires a complete profile and sends the mailbox id and service code as given;
     * enableMailboxService is its counterpart.
     */
    override fun disableMailboxService(id: Long, serviceCode: String): Completable {
        return when (sessionHolder.hasCompleteProfile) {
            true -> withTokenRefresh(snsApi.mailboxServiceDisable("AGS", sessionHolder.email!!, id, serviceCode))
            else -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
        }
    }

    /**
     * Unlike withTokenRefresh, this only checks that userId is non-null, not hasCompleteProfile.
     * The userId is sent as the refresh token.
     */
    override fun refreshSession(): Single<LoginResponse> {
        return when(val userId = sessionHolder.userId) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("refresh token is empty.")))
            else -> snsApi.refreshToken(
                email = "YOUR_CLIENT_ID",
                password = "YOUR_CLIENT_SECRET",
                refreshToken = userId,
                deviceId = appContext.getAndroidId()
            ).doOnSuccess {
                // doOnSuccess hands the new LoginResponse to the session before subscribers
                // receive it; a failed refresh never reaches login.
                sessionManager.login(it)
            }
        }
    }

    /**
     * Chooses the endpoint from payPal alone: null selects the zero-cost plan endpoint, anything
     * else the non-zero-cost endpoint. For example, payPal = null with promoCode set still goes to
     * paySubscriptionByPayPalZeroCostPlan.
     */
    override fun paySubscriptionPayPal(
        subscriptionPlanId: Long,
        promoCode: String?,
        savePaymentMethod: Boolean,
        enableAutoPay: Boolean,
        enableAutoRenew: Boolean,
        payPal: NewPayPalRequest?
    ): Single<PlanPaymentResponse> {
        // Returns an error when there is no session email; otherwise one of the two PayPal
        // subscription requests below is built.
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> {
                // In the else branch payPal is smart-cast to non-null, so it can fill the required
                // payPal field of SignUpPayPalPaymentRequest.
                when(payPal) {
                    null -> {
                        // The zero-cost request type carries no PayPal details, only the plan,
                        // promo code and the three flags.
                        withTokenRefresh(
                            snsApi.paySubscriptionByPayPalZeroCostPlan(
                                appCode = "AGS",
                                userId = email,
                                signUpPayPalPaymentRequest = SignUpPayPalZeroCostPaymentRequest(
                                    subscriptionPlanId = subscriptionPlanId,
                                    promoCode = promoCode,
                                    savePaymentMethod = savePaymentMethod,
                                    enableAutoPay = enableAutoPay,
                                    enableAutoRenew = enableAutoRenew
                                )
                            )
                        )
                    }
                    else -> {
                        // Same flags and plan as the zero-cost branch, plus the PayPal details.
                        withTokenRefresh(
                            snsApi.paySubscriptionByPayPalNonZeroCostPlan(
                                appCode = "AGS",
                                userId = email,
                                signUpPayPalPaymentRequest = SignUpPayPalPaymentRequest(
                                    subscriptionPlanId = subscriptionPlanId,
                                    promoCode = promoCode,
                                    savePaymentMethod = savePaymentMethod,
                                    enableAutoPay = enableAutoPay,
                                    enableAutoRenew = enableAutoRenew,
                                    payPal = payPal
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The prepare request is passed under the parameter name
     * shipmentsPaymentByExistenceCreditCardRequest. The result is the server's string, with no
     * token refresh.
     */
    override fun preparePayPalSubscription(prepareRequest: SubscriptionPaymentByPayPalPrepare): Single<String> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.preparePayPalPaymentForSubscription(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    shipmentsPaymentByExistenceCreditCardRequest = prepareRequest
                )
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Uses the email argument, not the session email, so it works before anyone is signed in.
     */
    override fun sendActivationEmail(email: String): Completable {
        return snsApi.activationEmail(appCode = "AGS", email = email)
    }

    /**
     * Wraps the four arguments in a GetDiscountRequest and sends it for the session user. There is
     * no token refresh, so a 401 reaches the caller.
     */
    override fun getMembershipDiscount(
        countryCode: String,
        amount: Float,
        promoCode: String,
        paymentOptionId: Long
    ): Single<DiscountResponse> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.getDiscountForMembershipPlan(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    getDiscountRequest = GetDiscountRequest(
                        promoCode = promoCode,
                        countryCode = countryCode,
                        amount = amount,
                        paymentOptionId = paymentOptionId
                    )
                )
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * map pulls the cards array out of the response before the wrapper is applied. A retry after
     * refresh therefore repeats both the request and the extraction.
     */
    override fun getPaymentMethods(): Single<Array<PaymentMethodResponse>> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi
                    .getCreditCards("AGS", sessionHolder.email!!)
                    .map {
                        it.cards
                    })
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Uses the payPackagesByCreditCard overload that takes a new-card request;
     * payByExistingCreditCard calls the same method name with an existing-card request.
     */
    override fun payPackagesByCreditCard(paymentRequest: ShipmentsPaymentByNewCreditCardRequest): Single<PackagesPaymentResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.payPackagesByCreditCard(
                    appCode = "AGS",
                    userId = email,
                    shipmentsPaymentByNewCreditCardRequest = paymentRequest
                )
            )
        }
    }

    /**
     * Forwards the new-card signup payment for the session email, with one refresh and retry on a
     * 401.
     */
    override fun paySubscriptionNewCard(cardPaymentRequest: SignUpNewCreditCardPaymentRequest): Single<PlanPaymentResponse> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.paySubscriptionByNewCreditCard("AGS", email, cardPaymentRequest)
            )
        }
    }

    /**
     * Needs no session; the email argument is sent as given for the password reset.
     */
    override fun requestPasswordReset(email: String): Completable {
        return snsApi.resetPassword(appCode = "AGS", email = email)
    }

    /**
     * Sends the same getAndroidId value that subscribePushNotifications registered, keyed by the
     * session email.
     */
    override fun unsubscribePushNotifications(): Completable {
        return when (val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.unsubscribeFromPushNotifications(
                appCode = "AGS",
                userId = email,
                deviceId = appContext.getAndroidId())
            )
        }
    }

    /**
     * Sends the fixed client credentials, the user's login and password, and the device id. On
     * success the response is handed to SessionService.login before subscribers see it. No token
     * refresh applies, since no session exists yet.
     */
    override fun logIn(login: String, password: String): Single<LoginResponse> {
        return snsApi.login(
            appCode = "AGS",
            email = "YOUR_CLIENT_ID",
            password = "YOUR_CLIENT_SECRET",
            userName = login,
            passwordStr = password,
            deviceId = appContext.getAndroidId()
        ).doOnSuccess {
            sessionManager.login(it)
        }
    }

    /**
     * Returns the server's receipt URL string for the given id, under the session email.
     */
    override fun getReceiptUrl(id: Long): Single<String> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi
                .getReceiptUrl("AGS",
                    email,
                    id))
        }
    }

    /**
     * Gated on hasCompleteProfile; the card request is forwarded and the created payment method
     * returned.
     */
    override fun addCreditCard(creditCard: CreditCardRequest): Single<PaymentMethodResponse> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi
                    .addCreditCard("AGS",
                        sessionHolder.email!!,
                        creditCard))
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Reads account options for the session email, with token refresh.
     */
    override fun getAccountOptions(): Single<OptionsResponse> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.getAccountOptions(
                appCode = "AGS",
                userId = email
            ))
        }
    }

    /**
     * Builds an UpdatePasswordRequest from both passwords. This call is not refreshed on a 401, so
     * an expired session surfaces to the caller.
     */
    override fun changePassword(currentPassword: String, newPassword: String): Completable {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.updatePassword(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    body = UpdatePasswordRequest(
                        currentPassword = currentPassword,
                        newPassword = newPassword
                    )
                )
            }
            else -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Completable toggle with the same guard and refresh as disableAutoPay.
     */
    override fun enableAutoPay(): Completable {
        return when (val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.enableAutoPay(
                appCode = "AGS",
                userId = email
            ))
        }
    }

    /**
     * A null countryCode makes filter null, and that null is passed on as filterValues with no
     * type suffix. A non-null code yields only the toFilterString output, with no type clause as
     * in getOutlets and getLockers.
     */
    override fun getOffices(countryCode: String?): Single<Array<OfficeClusterItem>> {
        val filter = countryCode?.let {
            val params = mapOf("countryCode" to countryCode)
            toFilterString(params)
        }

        // The office results are unwrapped and converted the same way as in getOutlets.
        return snsApi.getOffices(appCode = "AGS", filterValues = filter)
            .flatMap {
                Single.just(it.result)
            }.map {
                it.map { OfficeClusterItem.fromResponse(it) }.toTypedArray()
            }
    }

    /**
     * The new address goes in the body while the current session email identifies the user. There
     * is no token refresh.
     */
    override fun updateEmail(email: String): Completable {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.updateEmail(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    body = UpdateEmailRequest(email = email)
                )
            }
            else -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * email is checked for null but not sent; confirmedAgreement receives only the app code.
     */
    override fun confirmAgreement(): Completable {
        return when (sessionHolder.email) {
            null -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
            else -> {
                withTokenRefresh(snsApi.confirmedAgreement(appCode = "AGS"))
            }
        }
    }

    /**
     * Needs no session. The four arguments map one to one onto CalculationRequest, renamed as
     * origin and destination country codes.
     */
    override fun calculateShipping(
        countryCodeFrom: String,
        countryCodeTo: String,
        weight: Float,
        weightUnit: String
    ): Single<CalculationResultResponse> {
        return snsApi.calculateShipping(
            appCode = "AGS",
            body = CalculationRequest(
                originCountryCode = countryCodeFrom,
                destinationCountryCode = countryCodeTo,
                weight = weight,
                weightUnit = weightUnit
            )
        )
    }

    /**
     * Each result entry is converted with toShipment and then sorted. For packageIds 3, 10 and 7
     * the array comes out as 10, 7, 3. Sorting happens inside the refresh wrapper, so a retried
     * call is sorted too.
     */
    override fun getPackageHistory(): Single<Array<PackageItem>> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(
                    snsApi.getPackageHistory(
                    appCode = "AGS",
                    userId = sessionHolder.email!!
                ).flatMap {
                    Single.just(it.result
                        .map { toShipment(it) }
                        .sortedByDescending { it.packageId } // sort packages by packageId in DESCENDING order
                        .toTypedArray())
                })
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Saves a new address for the session email and returns the stored address, refreshing once on
     * a 401.
     */
    override fun saveAddress(addressRequest: AddNewAddressRequest): Single<AddressResponse> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi
                .saveAddress(
                    appCode = "AGS",
                    userId = email,
                    addressBody = addressRequest
                ))
        }
    }

    /**
     * The caller supplies the apiKey. The suggestions array is mapped with
     * W3WordsItem.fromW3WordResponse, keeping the response order.
     */
    override fun getW3Words(apiKey: String, words: String, language: String): Single<Array<W3WordsItem>> {
        return snsApi.getW3Words(apiKey, words, language).flatMap {
            Single.just(it.suggestions)
        }.map {
            it.map { W3WordsItem.fromW3WordResponse(it) }.toTypedArray()
        }
    }

    /**
     * Sends the new account data as the body for the session email; no token refresh applies.
     */
    override fun updateAccount(newAccountData: UpdateAccountRequest): Completable {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.updateAccount(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    body = newAccountData
                )
            }
            else -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Deletes one message by id for the session user, with one refresh and retry on a 401.
     */
    override fun deleteMessage(messageId: String): Completable {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.deleteMessage(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    messageId = messageId
                ))
            }
            else -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Returns the raw transaction history for the session email.
     */
    override fun getTransactionHistory(): Single<TransactionHistoryResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.getTransactionHistory("AGS", email))
        }
    }

    /**
     * Links a PayPal account and returns a plan payment response; a 401 is not refreshed here.
     */
    override fun linkPayPalAccount(linkAccountRequest: LinkAccountRequest): Single<PlanPaymentResponse> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.linkPayPal(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    body = linkAccountRequest
                )
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * The session email is passed as accountId rather than userId.
     */
    override fun getAccountProfile(): Single<ProfileResponse> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.getAccountProfile(
                    appCode = "AGS",
                    accountId = sessionHolder.email!!
                ))
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Returns the server's string response for the chosen address and delivery option.
     */
    override fun setDefaultAddress(addressId: Long, deliveryOption: String): Single<String> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi
                .setDefaultAddress("AGS", email, addressId, deliveryOption))
        }
    }

    /**
     * Returns the server's string response after deleting the address by id.
     */
    override fun deleteAddress(addressId: Long): Single<String> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi
                .deleteAddress(appCode = "AGS", userId = email, addressId = addressId))
        }
    }

    /**
     * Marks a stored card as default via makeCreditCardDefault, refreshing once on a 401.
     */
    override fun setDefaultCreditCard(cardId: String): Completable {
        return when(val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.makeCreditCardDefault(
                    appCode = "AGS",
                    userId = email,
                    cardId = cardId
                )
            )
        }
    }

    /**
     * Calls the same SnsApi method name as payPackagesByCreditCard; the existing-card named
     * argument selects the other overload.
     */
    override fun payByExistingCreditCard(paymentRequest: ShipmentsPaymentByExistenceCreditCardRequest): Single<PackagesPaymentResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.payPackagesByCreditCard(
                appCode = "AGS",
                userId = email,
                shipmentsPaymentByExistenceCreditCardRequest = paymentRequest))
        }
    }

    /**
     * Completable counterpart of enableAutoPay.
     */
    override fun disableAutoPay(): Completable {
        return when(val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.disableAutoPay(appCode = "AGS", userId = email))
        }
    }

    /**
     * Submits the request body for the session user; no token refresh, so a 401 reaches the
     * caller.
     */
    override fun submitRequest(request: SubmitRequestBody): Single<SubmitRequestResponse> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.submitRequest(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    submitRequestBody = request)
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Returns the server's string for the PayPal package payment; not refreshed on a 401.
     */
    override fun preparePayPalPackages(paymentRequest: ShipmentsPreparePaymentPayPalRequest): Single<String> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.preparePayForPackagesByPayPal(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    paymentParamsPayPalRequest = paymentRequest
                )
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Pays packages with new PayPal details, with token refresh.
     */
    override fun payPackagesByNewPayPal(paymentRequest: ShipmentsPaymentByNewPayPalRequest): Single<PackagesPaymentResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.payPackagesByNewPayPal(
                appCode = "AGS",
                userId = email,
                shipmentsPaymentByNewPayPalRequest = paymentRequest
            ))
        }
    }

    /**
     * Needs no session; the result array becomes CountryItem values in the same order.
     */
    override fun getCountries(): Single<Array<CountryItem>> {
        return snsApi.getCountries("AGS").flatMap {
            Single.just(it.result)
        }.map {
            it.map { CountryItem.fromResponse(it) }.toTypedArray()
        }
    }

    /**
     * Packs the five arguments into GetSubscriptionDiscountRequest for the session user; no token
     * refresh.
     */
    override fun getSubscriptionDiscount(
        countryCode: String,
        subscriptionPlanId: Long,
        promoCode: String,
        paymentOptionId: Long,
        paymentCardBIN: String
    ): Single<SubscriptionDiscountResponse> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                snsApi.getSubscriptionDiscountForMembershipPlan(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    getSubscriptionDiscountRequest = GetSubscriptionDiscountRequest(
                        promoCode = promoCode,
                        countryCode = countryCode,
                        paymentCardBIN = paymentCardBIN,
                        subscriptionPlanId = subscriptionPlanId,
                        paymentOptionId = paymentOptionId
                    )
                )
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Adds an address from a signup address request; saveAddress does the same from an
     * AddNewAddressRequest through a different endpoint.
     */
    override fun addAddress(addressRequest: SignUpAddressRequest): Single<AddressResponse> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi
                .addAddress("AGS", email, addressRequest))
        }
    }

    /**
     * Returns the messages response for the session user, refreshing once on a 401.
     */
    override fun getMessages(): Single<MessagesResponse> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.getMessages(
                    appCode = "AGS",
                    userId = sessionHolder.email!!
                ))
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }


    /**
     * Returns true only if at least one submitted request has parameters.shipmentNumber equal to
     * shipmentNumber. For example, three results with one match give true, and an empty result
     * list gives false.
     */
    override fun hasSubmittedRequest(shipmentNumber: String): Single<Boolean> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                // Both entries are handed to toFilterString unchanged, with the subcategory number
                // converted to a string.
                val filter = mapOf(
                    "subcategoryId" to 562.toString(),
                    "closedDate" to ""
                )

                // The response is flattened into an Observable of individual requests so each can
                // be filtered, then gathered back with toList.
                snsApi.getSubmittedRequests(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    filterValues = toFilterString(filter)
                ).toObservable().flatMap {
                    Observable.fromArray(*it.result)
                }.filter {
                    // A request whose parameters is null yields null here, never equals
                    // shipmentNumber, and is excluded.
                    it.parameters?.shipmentNumber == shipmentNumber
                }.toList().map {
                    it.isNotEmpty()
                }
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * The nullable promo code, payment option and card BIN are put into UnpaidChargesRequest as
     * given, together with the shipment numbers.
     */
    override fun getUnpaidCharges(
        shipmentNumbers: Array<String>,
        promoCode: String?,
        paymentOptionId: Long?,
        paymentCardBin: String?
    ): Single<Array<UnpaidChargeResponse>> {
        return when (val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(
                snsApi.getUnpaidCharges(
                    appCode = "AGS",
                    userId = email,
                    unpaidChargesRequest = UnpaidChargesRequest(
                        promoCode = promoCode,
                        paymentOptionId = paymentOptionId,
                        paymentCardBIN = paymentCardBin,
                        shipmentNumbers = shipmentNumbers
                    )
                )
            )
        }
    }

    /**
     * Completable counterpart of disableAutoRenew, with the same guard and refresh.
     */
    override fun enableAutoRenew(): Completable {
        return when (val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.enableAutoRenew(appCode = "AGS", userId = email))
        }
    }

    /**
     * Signup call: no session check and no token refresh, and the created profile is returned as
     * is.
     */
    override fun createUser(user: SignUpPersonalRequest): Single<ProfileResponse> {
        return snsApi.createUser(
                appCode = "AGS",
                signUpPersonalRequest = user
            )
    }

    /**
     * Converts each entry with toShipment like getPackageHistory, but keeps the server's order.
     */
    override fun getActivePackages(): Single<Array<PackageItem>> {
        return when (sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.getActivePackages(
                    appCode = "AGS",
                    userId = sessionHolder.email!!
                ).flatMap {
                    Single.just(it.result
                        .map { toShipment(it) }
                        .toTypedArray())
                })
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Fetches one message by id for the session user, with token refresh.
     */
    override fun getMessage(messageId: String): Single<MessageResponse> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.getMessage(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    messageId = messageId
                ))
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Deletes a stored card by id, refreshing once on a 401.
     */
    override fun deleteCreditCard(cardId: String): Completable {
        return when (val email = sessionHolder.email) {
            null -> Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi
                .deleteCreditCard("AGS", email, cardId))
        }
    }

    /**
     * Returns the mailboxes response for the session user, with token refresh.
     */
    override fun getMailboxes(): Single<MailboxesResponse> {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.getMailboxes(
                    appCode = "AGS",
                    userId = sessionHolder.email!!
                ))
            }
            else -> {
                Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

    /**
     * Pays packages with a PayPal account already on file, with token refresh.
     */
    override fun payPackagesByExistPayPal(paymentRequest: ShipmentsPaymentByExistPayPalRequest): Single<PackagesPaymentResponse> {
        return when(val email = sessionHolder.email) {
            null -> Single.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            else -> withTokenRefresh(snsApi.payPackagesByExistPayPal(
                appCode = "AGS",
                userId = email,
                shipmentsPaymentByExistPayPalRequest = paymentRequest))
        }
    }

    /**
     * Requires a complete profile and passes id as mailboxId, mirroring disableMailboxService.
     */
    override fun enableMailboxService(id: Long, serviceCode: String): Completable {
        return when(sessionHolder.hasCompleteProfile) {
            true -> {
                withTokenRefresh(snsApi.mailboxServiceEnable(
                    appCode = "AGS",
                    userId = sessionHolder.email!!,
                    mailboxId = id,
                    serviceCode = serviceCode
                ))
            }
            else -> {
                Completable.error(ApiException.fromThrowable(RuntimeException("Incorrect user id.")))
            }
        }
    }

}
