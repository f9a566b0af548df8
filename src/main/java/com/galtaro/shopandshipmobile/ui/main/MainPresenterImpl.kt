/*
 * Runs the main screen. The constructor starts loading the message count, package updates and
 * nicknames. When the user has a country code, it also looks up membership plans. Results go into
 * a MainViewState built on the session holder, which is attached after the base view and detached
 * before it. Logout refreshes every data source before navigating. setSnsProtect switches push
 * subscriptions and saves the outcome. Errors from background loads are swallowed by the
 * IgnoreError consumers, while logout and push errors go to helper.publishError.
 */
package com.galtaro.shopandshipmobile.ui.main

import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import mvp.BasePresenter

class MainPresenterImpl constructor(private val repository: AccountRepository,
                                    private val preferences: PreferencesManager,
                                    private val sessionManager: SessionService,
                                    private val paymentOptionsDataSource: PaymentMethodsStore,
                                    private val mailboxesDataSource: CityLoader,
                                    private val packagesDataSource: PackagesLoader,
                                    private val membershipPlansDataSource: PlansLoader,
                                    private val addressesDataSource: AddressesPresenter,
                                    private val sessionHolder: SessionHolder,
                                    private val rxSchedulers: AppSchedulers,
                                    databaseManager: NicknameDataSource)
    : BasePresenter<MainView>(), MainPresenter {

    /**
     * Holds loaded packages, nicknames, the push flag and the badge state, and hands them to the
     * view when one is attached.
     */
    private val helper = MainViewState(sessionHolder)

    init {
        // Runs at construction, so the count reaches the helper before any view exists.
        loadMessageCount()

        // Each packages emission replaces helper.packagesHolder; the subscriber has no error
        // callback of its own.
        addDisposable(
            packagesDataSource.packages
                .doOnNext { helper.packagesHolder = it }
                .doOnSubscribe { view?.showLoading() }
                .subscribe()
        )
        addDisposable(
            databaseManager.getAllNicknames()
                .toObservable()
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe({
                    helper.setNicknames(it)
                }, IgnoreErrorE)
        )
        // Without a country code, neither the plan lookup nor setCountryCode runs.
        val countryCode = sessionHolder.user?.countryCode
        if (countryCode != null) {
            addDisposable(
                repository.getMembershipPlans(countryCode)
                    .hide()
                    .compose(rxSchedulers.ioToMainSingle())
                    .subscribe({
                        // Any plan whose id is not 1 counts as paid: ids [1, 3] give true, while
                        // [1] or an empty list gives false.
                        val paidPlan = it.firstOrNull{ membership ->
                            membership.planId != 1L
                        }
                        helper.pushEnabled = paidPlan != null
                    }, IgnoreErrorF)
            )
            // Runs right after subscribing, without waiting for the plans request.
            membershipPlansDataSource.setCountryCode(countryCode)
        }

    }

    override fun loadProfile() {
        addDisposable(repository.getAccountProfile()
            .compose(rxSchedulers.ioToMainSingle())
            .subscribe({
                // The profile's confirmedAgreement flag is unwrapped with !! before it reaches the
                // helper.
                helper.onLoadingChanged(it.confirmedAgreement!!)
            }, IgnoreErrorP))
    }

    override fun attachView(view: MainView) {
        super.attachView(view)
        // Attached after the base call, so the helper sees the same view.
        helper.attachView(view)

        if (sessionHolder.isPendingVerification) {
            view.showProtectBanner()
        }

        // The flag is set before showWelcome, so the welcome screen appears only on the first
        // attach while it is false.
        if (!preferences.askPushNotification) {
            preferences.askPushNotification = true
            view.showWelcome()
        }
    }

    override fun logout() {
        addDisposable(sessionManager.logout()
            .doOnComplete {
                // These refreshes run in doOnComplete, before the subscriber navigates to
                // onboarding.
                paymentOptionsDataSource.refreshPaymentMethods()
                membershipPlansDataSource.loadAndWait()
                mailboxesDataSource.refresh()
                packagesDataSource.refresh()
                addressesDataSource.refresh()
            }
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe({
                view?.navigateToOnBoarding()
            }) { helper.publishError(it) })
    }

    override fun refreshPackages() {
        // Requests the next page from the packages loader.
        packagesDataSource.loadNext()
    }

    override fun setSnsProtect(isChecked: Boolean) {
        // Both branches clear the stored preference on subscribe. On success, they set
        // refreshRequired and save the new value; on error, the preference stays cleared and the
        // error is published.
        if (!isChecked) {
            addDisposable(
                repository.unsubscribePushNotifications()
                    .compose(rxSchedulers.ioToMainCompletable())
                    .doOnSubscribe {helper.clearPushPreference()}
                    .subscribe({
                        sessionHolder.refreshRequired = false
                        helper.savePushPreference(false)
                    }) { helper.publishError(it) })
        } else {
            addDisposable(
                repository.subscribePushNotifications()
                    .compose(rxSchedulers.ioToMainCompletable())
                    .doOnSubscribe {helper.clearPushPreference()}
                    .subscribe({
                        sessionHolder.refreshRequired = true
                        helper.savePushPreference(true)
                    }) {helper.publishError(it)}
            )
        }
    }

    /**
     * Dismissing the banner only re-sends the held packages to the view.
     */
    override fun dismissBanner() {helper.sendPackagesToView()}

    override fun detachView() {
        // The helper is detached before the base, the reverse of attachView.
        helper.detachView()
        super.detachView()
    }


    override fun updateSessionCard() {
        // Uses the helper's pushEnabled, set from the paid-plan check, and a plan id that is null
        // when no user is held.
        view?.showUserSession(helper.pushEnabled, sessionHolder.user?.subscriptionPlanId)
    }

    override fun loadMessageCount() {
        addDisposable(repository.getMessagesCount()
            .compose(rxSchedulers.ioToMainSingle())
            .subscribe({
                // The count goes to the helper; request errors are ignored.
                helper.updateBadgeVisibility(it)
            }, IgnoreErrorH))
    }
}
