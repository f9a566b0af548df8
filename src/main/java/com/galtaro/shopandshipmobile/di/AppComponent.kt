/*
 * Declares the application-wide Dagger component, built from AppModule and marked @Singleton, so
 * each @Singleton binding exists once for as long as this component lives. inject(app) fills App's
 * injected members. The provision methods let code that holds the component pull objects straight
 * from the graph. Dagger matches each provision method by its return type alone, so each one
 * yields whatever is bound for the type it returns.
 */
package com.galtaro.shopandshipmobile.di

import android.content.ClipboardManager
import android.content.Context
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter
import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.location.CountryTimeZones
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.pubnub.api.PubNub
import dagger.Component
import javax.inject.Singleton

@Singleton @Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(app: App)

    fun getContext(): Context
    fun getClipboardManager(): ClipboardManager
    fun getPreferencesManager(): PreferencesManager
    fun getSessionHolder(): SessionHolder
    fun getSessionManager(): SessionService
    fun getRepository(): AccountRepository
    fun getDatabaseManager(): NicknameDataSource
    fun getAccountService(): ShipmentsSource
    fun getCountryDataSource(): CountryTimeZones
    fun getBillingDataSource(): CurrentCountryProvider
    fun getArticlesDataSource(): ArticlesRepository
    fun getMailboxesDataSource(): CityLoader
    fun getPaymentOptionsDataSource(): PaymentMethodsStore
    fun getNotificationsDataSource(): LoginService
    fun getMembershipPlansDataSource(): PlansLoader
    fun getPackagesDataSource(): PackagesLoader
    fun getAddressesDataSource(): AddressesPresenter
    fun getPubNub(): PubNub
    fun getRxSchedulers(): AppSchedulers
}
