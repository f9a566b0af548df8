/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Single for a parsed body
 * or a Completable when only success or failure matters. Every call except the what3words lookup
 * carries an APPCode header, and account-scoped calls put the user id in the path. Several
 * endpoints share one URL and differ only by body type, such as the subscription and shipment
 * payment calls, so the request class is what tells them apart on the wire. Delete and update
 * calls go out as POST with an X-HTTP-Method-Override header naming the intended method.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import com.galtaro.shopandshipmobile.data.repository.network.model.AddNewAddressRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CountryListResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.EmptyModel
import com.galtaro.shopandshipmobile.data.repository.network.model.EmptyPlaceholder
import com.galtaro.shopandshipmobile.data.repository.network.model.GetDiscountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.GetShipmentDiscountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.GetSubscriptionDiscountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessageResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MessagesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.OfficesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.Package
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PayPalNonZeroCostSubscriptionRequest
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
import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestsResponse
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
import com.galtaro.shopandshipmobile.data.repository.network.model.W3WordSuggestionsResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface SnsApi {
    /**
     * This is a form-encoded token request with grant_type password. The parameter named email is
     * sent as client_id and the one named password as client_secret, while userName and
     * passwordStr fill the username and password fields. APPCode and grantType have defaults, so
     * Kotlin callers pass only the five named values.
     */
    @POST("oauth")
    @FormUrlEncoded
    fun login(
        @Header("APPCode") appCode: String = "APPCode",
        @Field("grant_type") grantType: String = "password",
        @Field("client_id") email: String,
        @Field("client_secret") password: String,
        @Field("username") userName: String,
        @Field("password") passwordStr: String,
        @Field("device_id") deviceId: String
    ): Single<LoginResponse>

    /**
     * Uses the same oauth endpoint as login but with grant_type refresh_token and a refresh_token
     * field instead of username and password. client_id and client_secret come from email and
     * password as in login, and the reply parses as the same LoginResponse.
     */
    @POST("oauth")
    @FormUrlEncoded
    fun refreshToken(
        @Header("APPCode") appCode: String = "APPCode",
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") email: String,
        @Field("client_secret") password: String,
        @Field("refresh_token") refreshToken: String,
        @Field("device_id") deviceId: String
    ): Single<LoginResponse>

    /**
     * Posts an EmptyModel body rather than no body; the Completable ignores any reply body and
     * only signals success or error.
     */
    @POST("v1/accounts/{user_id}/logout")
    fun logOut(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body emptyModel: EmptyModel
    ): Completable

    /**
     * Reads the account's notifications resource; the whole reply body must parse as a bare
     * boolean such as true.
     */
    @GET("v1/accounts/{user_id}/notifications")
    fun checkSubscriptionStatus(
        @Header("APPCode") appCode: String,
        @Path("user_id") accountId: String
    ): Single<Boolean>

    @GET("v1/accounts/{user_id}")
    fun getAccountProfile(
        @Header("APPCode") appCode: String,
        @Path("user_id") accountId: String
    ): Single<ProfileResponse>

    @POST("v1/accounts/{user_id}/updatepassword")
    fun updatePassword(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body body: UpdatePasswordRequest
    ): Completable

    @POST("v1/accounts/{user_id}/updateemail")
    fun updateEmail(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body body: UpdateEmailRequest
    ): Completable

    /**
     * The email fills a path segment, which Retrofit encodes as a path value. No body is declared,
     * and the same shape is used by resetPassword below.
     */
    @POST("v1/accounts/{email}/sendActivationEmail")
    fun activationEmail(
        @Header("APPCode") appCode: String,
        @Path("email") email: String
    ): Completable

    @POST(
        "v1/accounts/{email}/resetpassword"
    )
    fun resetPassword(@Header("APPCode") appCode: String, @Path("email") email: String): Completable

    /**
     * Sent as POST but with X-HTTP-Method-Override PUT by default, so the server is asked to treat
     * it as a PUT. Kotlin callers may omit both APPCode and action.
     */
    @POST("v1/accounts/{user_id}")
    fun updateAccount(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Body body: UpdateAccountRequest,
        @Header("X-HTTP-Method-Override") action: String = "PUT"
    ): Completable

    /**
     * The autopay and autorenew toggles are bodiless POSTs to separate enable and disable paths,
     * so the caller picks the path from the wanted state instead of sending a flag.
     */
    @POST("v1/accounts/{user_id}/options/autopay/enable")
    fun enableAutoPay(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Completable

    @POST("v1/accounts/{user_id}/options/autorenew/enable")
    fun enableAutoRenew(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Completable

    @POST("v1/accounts/{user_id}/options/autopay/disable")
    fun disableAutoPay(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Completable

    @POST("v1/accounts/{user_id}/options/autorenew/disable")
    fun disableAutoRenew(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Completable

    /**
     * Reads the options resource whose autopay and autorenew sub-paths the four toggle calls above
     * post to.
     */
    @GET("v1/accounts/{user_id}/options")
    fun getAccountOptions(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Single<OptionsResponse>

    /**
     * Active and history lists share the PackagesResponse shape, so one model parses both replies.
     */
    @GET("v1/accounts/{user_id}/shipments/active")
    fun getActivePackages(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Single<PackagesResponse>

    @GET("v1/accounts/{user_id}/shipments/history")
    fun getPackageHistory(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Single<PackagesResponse>

    /**
     * Creates the account from SignUpPersonalRequest and parses the reply as a profile. Unlike
     * most account calls, it has no user id in the path.
     */
    @POST("v1/accounts")
    fun createUser(
        @Header("APPCode") appCode: String,
        @Body signUpPersonalRequest: SignUpPersonalRequest
    ): Single<ProfileResponse>

    /**
     * Sits directly under v1/accounts with no user id, taking only the email request body.
     */
    @POST("v1/accounts/subscribe")
    fun submitEmail(@Header("APPCode") appCode: String, @Body submitEmailRequest: SubmitEmailRequest): Completable

    /**
     * Multipart upload with exactly one part. The caller builds the MultipartBody.Part, including
     * its part name and content type, since this declaration adds neither.
     */
    @POST("v1/accounts/{user_id}/documents")
    @Multipart
    fun uploadDocument(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Part file: MultipartBody.Part
    ): Completable

    /**
     * The reply is a bare JSON array of plans for the country code, hence the Array return type
     * rather than a wrapper object.
     */
    @GET("v1/countries/{country_code}/subscriptions")
    fun getMembershipPlans(@Header("APPCode") appCode: String, @Path("country_code") countryCode: String): Single<Array<MembershipPlanResponse>>

    /**
     * Shares its URL with getDiscountForPackages. Only the body type differs, GetDiscountRequest
     * here and GetShipmentDiscountRequest there, and both parse a DiscountResponse.
     */
    @POST("v1/calculate/{user_id}/discount")
    fun getDiscountForMembershipPlan(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body getDiscountRequest: GetDiscountRequest
    ): Single<DiscountResponse>

    @POST("v1/calculate/{user_id}/discount")
    fun getDiscountForPackages(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body getShipmentDiscountRequest: GetShipmentDiscountRequest
    ): Single<DiscountResponse>

    /**
     * Uses its own subscriptiondiscount path and reply type, separate from the two discount calls
     * above.
     */
    @POST("v1/calculate/{user_id}/subscriptiondiscount")
    fun getSubscriptionDiscountForMembershipPlan(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body getSubscriptionDiscountRequest: GetSubscriptionDiscountRequest
    ): Single<SubscriptionDiscountResponse>

    @GET("v1/countries/{country_code}/paymentoptions*")
    fun getPaymentOptions(@Header("APPCode") appCode: String, @Path("country_code") countryCode: String): Single<PaymentOptionsResponse>

    /**
     * First of five subscription payment calls posting to the same path. Each sends a different
     * request class for a new card, a stored card or PayPal, and all parse a PlanPaymentResponse.
     */
    @POST("v1/accounts/{user_id}/payments/paysubscription*")
    fun paySubscriptionByNewCreditCard(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpNewCreditCardPaymentRequest: SignUpNewCreditCardPaymentRequest
    ): Single<PlanPaymentResponse>

    @POST("v1/accounts/{user_id}/payments/paysubscription*")
    fun paySubscriptionByExistCreditCard(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpExistCreditCardPaymentRequest: SignUpExistCreditCardPaymentRequest
    ): Single<PlanPaymentResponse>

    @POST("v1/accounts/{user_id}/payments/paysubscription*")
    fun paySubscriptionByPayPalZeroCostPlan(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpPayPalPaymentRequest: SignUpPayPalZeroCostPaymentRequest
    ): Single<PlanPaymentResponse>

    /**
     * Two overloads share this name and path. Kotlin picks one by the argument's static type,
     * SignUpPayPalPaymentRequest or PayPalNonZeroCostSubscriptionRequest, so passing the other
     * class sends the other body shape.
     */
    @POST("v1/accounts/{user_id}/payments/paysubscription*")
    fun paySubscriptionByPayPalNonZeroCostPlan(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpPayPalPaymentRequest: SignUpPayPalPaymentRequest
    ): Single<PlanPaymentResponse>

    @POST("v1/accounts/{user_id}/payments/paysubscription*")
    fun paySubscriptionByPayPalNonZeroCostPlan(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpPayPalNonZeroCostPlanPaymentRequest: PayPalNonZeroCostSubscriptionRequest
    ): Single<PlanPaymentResponse>

    /**
     * Posts to the same addresses path as saveAddress but with a SignUpAddressRequest body; both
     * parse an AddressResponse.
     */
    @POST("v1/accounts/{user_id}/addresses")
    fun addAddress(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body signUpAddressRequest: SignUpAddressRequest
    ): Single<AddressResponse>

    @GET("v1/offices")
    fun getOffices(@Header("APPCode") appCode: String, @Query("filter") filterValues: String?): Single<OfficesResponse>

    /**
     * This absolute URL replaces the configured base URL for this call only. It sends no APPCode
     * header, passes key, input and clip-to-country as query parameters, and fills clip-to-country
     * from countryCode.
     */
    @GET("https://api.what3words.com/v3/autosuggest")
    fun getW3Words(
        @Query("key") key: String,
        @Query("input") input: String,
        @Query("clip-to-country") countryCode: String
    ): Single<W3WordSuggestionsResponse>

    /**
     * Hits the same endpoint as getOffices but requires a non-null filter, so the filter string is
     * the only thing that differs between getOffices, getOfficesOutlet and getOfficesLocker.
     */
    @GET("v1/offices")
    fun getOfficesOutlet(@Header("APPCode") appCode: String, @Query("filter") filterValues: String): Single<OfficesResponse>

    @GET("v1/offices")
    fun getOfficesLocker(@Header("APPCode") appCode: String, @Query("filter") filterValues: String): Single<OfficesResponse>

    /**
     * Posts the request and expects a bare JSON array of charges, hence the Array return type.
     */
    @POST("v1/calculate/{user_id}/unpaidshipmentcharges")
    fun getUnpaidCharges(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body unpaidChargesRequest: UnpaidChargesRequest
    ): Single<Array<UnpaidChargeResponse>>

    @GET("v1/accounts/{user_id}/mailboxes")
    fun getMailboxes(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<MailboxesResponse>

    @GET("v1/accounts/{user_id}/subscriptions")
    fun getUserSubscriptions(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<UserSubscriptionsResponse>

    /**
     * Four shipment payment calls post to this payshipment path and differ only by body type:
     * stored PayPal, new PayPal, new card and stored card. All parse a PackagesPaymentResponse.
     */
    @POST("v1/accounts/{user_id}/payments/payshipment*")
    fun payPackagesByExistPayPal(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body shipmentsPaymentByExistPayPalRequest: ShipmentsPaymentByExistPayPalRequest
    ): Single<PackagesPaymentResponse>

    @POST("v1/accounts/{user_id}/payments/payshipment*")
    fun payPackagesByNewPayPal(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body shipmentsPaymentByNewPayPalRequest: ShipmentsPaymentByNewPayPalRequest
    ): Single<PackagesPaymentResponse>

    /**
     * Uses its own paypalprepareshipment path, and the whole reply body is read as a String, not a
     * wrapper object.
     */
    @POST("v1/accounts/{user_id}/payments/paypalprepareshipment*")
    fun preparePayForPackagesByPayPal(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body paymentParamsPayPalRequest: ShipmentsPreparePaymentPayPalRequest
    ): Single<String>

    /**
     * The two payPackagesByCreditCard overloads are told apart only by the static type of the
     * request, new card here and stored card below.
     */
    @POST("v1/accounts/{user_id}/payments/payshipment*")
    fun payPackagesByCreditCard(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body shipmentsPaymentByNewCreditCardRequest: ShipmentsPaymentByNewCreditCardRequest
    ): Single<PackagesPaymentResponse>

    @POST("v1/accounts/{user_id}/payments/payshipment*")
    fun payPackagesByCreditCard(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body shipmentsPaymentByExistenceCreditCardRequest: ShipmentsPaymentByExistenceCreditCardRequest
    ): Single<PackagesPaymentResponse>

    /**
     * Sends a SubscriptionPaymentByPayPalPrepare body despite the parameter's name, and reads the
     * reply body as a String.
     */
    @POST("v1/accounts/{user_id}/payments/paypalpreparesubscription*")
    fun preparePayPalPaymentForSubscription(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body shipmentsPaymentByExistenceCreditCardRequest: SubscriptionPaymentByPayPalPrepare
    ): Single<String>

    /**
     * Not account-scoped: only the APPCode header and the CalculationRequest body are sent.
     */
    @POST("v1/calculate/shipping")
    fun calculateShipping(@Header("APPCode") appCode: String, @Body body: CalculationRequest): Single<CalculationResultResponse>

    /**
     * Returns Single<Any>, so the caller gets whatever untyped structure the converter builds and
     * must inspect and cast it itself.
     */
    @POST("v1/calculate/currency")
    fun calculateCurrency(@Header("APPCode") appCode: String, @Body body: EmptyPlaceholder): Single<Any>

    /**
     * Posts with no declared body and no user id in the path.
     */
    @POST("v1/accounts/confirmAgreement")
    fun confirmedAgreement(@Header("APPCode") appCode: String): Completable

    @GET("v1/countries")
    fun getCountries(@Header("APPCode") appCode: String): Single<CountryListResponse>

    /**
     * The country code fills the path and the filter string the query parameter; here the filter
     * is required.
     */
    @GET("v1/countries/{country_code}/cities")
    fun getCities(
        @Header("APPCode") appCode: String,
        @Path("country_code") countryCode: String,
        @Query("filter") filterValues: String
    ): Single<Package>

    /**
     * Adds a card from CreditCardRequest and parses the stored method as a PaymentMethodResponse.
     */
    @POST("v1/accounts/{user_id}/wallet*")
    fun addCreditCard(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body addNewCreditCardRequest: CreditCardRequest
    ): Single<PaymentMethodResponse>

    /**
     * Sent as POST with X-HTTP-Method-Override DELETE by default. The card id is a String here,
     * while address ids below are Long.
     */
    @POST("v1/accounts/{user_id}/wallet/{card_id}*")
    fun deleteCreditCard(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Path("card_id") cardId: String,
        @Header("X-HTTP-Method-Override") action: String = "DELETE"
    ): Completable

    @GET("v1/accounts/{user_id}/wallet*")
    fun getCreditCards(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<CreditCardsResponse>

    @GET("v1/accounts/{user_id}/payments")
    fun getTransactionHistory(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<TransactionHistoryResponse>

    /**
     * The receipt of one payment: the body is a JSON string holding the receipt's URL.
     */
    @GET("v1/accounts/{user_id}/payments/{payment_id}/receipt")
    fun getReceiptUrl(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("payment_id") paymentId: Long
    ): Single<String>

    /**
     * Links PayPal through a LinkAccountRequest and parses the same PlanPaymentResponse type as
     * the subscription payments.
     */
    @POST("v1/accounts/{user_id}/wallet/paypal*")
    fun linkPayPal(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body body: LinkAccountRequest
    ): Single<PlanPaymentResponse>

    /**
     * Same path as getMessage, so only the POST method and the DELETE override header separate
     * deleting a message from reading it.
     */
    @POST("v1/accounts/{user_id}/messages/{message_id}")
    fun deleteMessage(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Path("message_id") messageId: String,
        @Header("X-HTTP-Method-Override") action: String = "DELETE"
    ): Completable

    @GET("v1/accounts/{user_id}/messages")
    fun getMessages(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<MessagesResponse>

    @GET("v1/accounts/{user_id}/messages/{message_id}")
    fun getMessage(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("message_id") messageId: String
    ): Single<MessageResponse>

    /**
     * The reply body must be a bare integer count.
     */
    @GET("v1/accounts/{user_id}/messages/unreadcount")
    fun getMessagesCount(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<Int>

    /**
     * Subscribe and unsubscribe differ only in the last path segment. Neither sends a body, and
     * the device id goes in the path.
     */
    @POST("v1/accounts/{user_id}/notifications/{device_id}/subscribe")
    fun subscribeForPushNotifications(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("device_id") deviceId: String
    ): Completable

    @POST("v1/accounts/{user_id}/notifications/{device_id}/unsubscribe")
    fun unsubscribeFromPushNotifications(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("device_id") deviceId: String
    ): Completable

    /**
     * Here the filter is required, so callers must always supply a filter string.
     */
    @GET("v1/accounts/{user_id}/requests")
    fun getSubmittedRequests(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Query("filter") filterValues: String
    ): Single<SubmitRequestsResponse>

    /**
     * Posts to the same requests path that getSubmittedRequests reads, and parses the created
     * request as a SubmitRequestResponse.
     */
    @POST("v1/accounts/{user_id}/requests")
    fun submitRequest(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body submitRequestBody: SubmitRequestBody
    ): Single<SubmitRequestResponse>

    /**
     * Same path as addAddress, but with an AddNewAddressRequest body.
     */
    @POST("v1/accounts/{user_id}/addresses")
    fun saveAddress(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Body addressBody: AddNewAddressRequest
    ): Single<AddressResponse>

    @GET("v1/accounts/{user_id}/addresses")
    fun getAddresses(@Header("APPCode") appCode: String, @Path("user_id") userId: String): Single<AddressesResponse>

    /**
     * Uses the DELETE override like deleteCreditCard, but returns the reply body as a String
     * instead of a Completable.
     */
    @POST("v1/accounts/{user_id}/addresses/{address_id}")
    fun deleteAddress(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Path("address_id") addressId: Long,
        @Header("X-HTTP-Method-Override") action: String = "DELETE"
    ): Single<String>

    /**
     * editAddress and updateAddress build identical requests, with the same path, the same
     * UpdateAddressRequest body and the same PUT override.
     */
    @POST("v1/accounts/{user_id}/addresses/{address_id}")
    fun editAddress(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Path("address_id") addressId: Long,
        @Body UpdateAddressRequest: UpdateAddressRequest,
        @Header("X-HTTP-Method-Override") action: String = "PUT"
    ): Single<AddressResponse>

    /**
     * Form-encoded, so packageType is sent as the deliveryOption field rather than as JSON. The
     * Long address id is formatted into the path.
     */
    @POST("v1/accounts/{user_id}/addresses/{address_id}/makedefault")
    @FormUrlEncoded
    fun setDefaultAddress(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("address_id") addressId: Long,
        @Field("deliveryOption") packageType: String
    ): Single<String>

    @POST("v1/accounts/{user_id}/addresses/{address_id}")
    fun updateAddress(
        @Header("APPCode") appCode: String = "APPCode",
        @Path("user_id") userId: String,
        @Path("address_id") addressId: Long,
        @Body updateAddressRequest: UpdateAddressRequest,
        @Header("X-HTTP-Method-Override") action: String = "PUT"
    ): Single<AddressResponse>

    /**
     * Unlike setDefaultAddress, this sends no field, only the card id in the path.
     */
    @POST("v1/accounts/{user_id}/wallet/{card_id}/makedefault*")
    fun makeCreditCardDefault(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("card_id") cardId: String
    ): Completable

    /**
     * Bodiless POST whose reply body is read as a String.
     */
    @POST("v1/accounts/{user_id}/wallet/paypal/prepare*")
    fun preparePayPalForFuturePayments(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String
    ): Single<String>

    /**
     * Enable and disable differ only in the final path segment. mailboxId is a Long and
     * serviceCode a String, and both fill path segments.
     */
    @POST("v1/accounts/{user_id}/mailboxes/{mailbox_id}/services/{service_code}/enable")
    fun mailboxServiceEnable(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("mailbox_id") mailboxId: Long,
        @Path("service_code") serviceCode: String
    ): Completable

    @POST("v1/accounts/{user_id}/mailboxes/{mailbox_id}/services/{service_code}/disable")
    fun mailboxServiceDisable(
        @Header("APPCode") appCode: String,
        @Path("user_id") userId: String,
        @Path("mailbox_id") mailboxId: Long,
        @Path("service_code") serviceCode: String
    ): Completable
}
