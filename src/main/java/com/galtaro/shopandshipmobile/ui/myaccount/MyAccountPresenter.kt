/*
 * Runs the account screen: it loads the profile, follows the address state and turns button clicks
 * into view navigation. The push-notification switch lives in a child
 * MyAccountNotificationsPresenter, which is attached and detached together with this presenter's
 * view. The switch value is cached in sessionHolder.refreshRequired, so the repository status is
 * queried only while that cache is null. A toggle from the bound switch calls subscribe or
 * unsubscribe on the repository and moves the switch back if the call fails. Logging out refreshes
 * every data source and then navigates to onboarding.
 */
package com.galtaro.shopandshipmobile.ui.myaccount

import com.galtaro.shopandshipmobile.addresses.AddressesPresenter
import com.galtaro.shopandshipmobile.addresses.AddressesState
import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.cityload.CityLoader
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.jakewharton.rxbinding2.InitialValueObservable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import mvp.BasePresenter
import mvp.state.DataState

class MyAccountPresenter(
  private val sessionManager: SessionService,
  private val paymentOptionsDataSource: PaymentMethodsStore,
  private val membershipPlansDataSource: PlansLoader,
  private val mailboxesDataSource: CityLoader,
  private val packagesDataSource: PackagesLoader,
  private val repository: AccountRepository,
  private val addressesDataSource: AddressesPresenter,
  private val rxSchedulers: AppSchedulers,
  private val sessionHolder: SessionHolder
) : BasePresenter<MyAccountView>() {
  
  /**
   * Child presenter that owns the switch state; attachView and detachView below forward the view
   * to it.
   */
  private val pushNotificationsPresenter = MyAccountNotificationsPresenter()
  /**
   * Last address state received, kept so attachView can show it on a view that was absent when the
   * state arrived.
   */
  private var currentAddress: AddressesState = AddressesState.Loading.LOADING
  
  /**
   * Both streams start at construction; if no view is attached when the profile arrives, view?.
   * skips showProfile, while currentAddress still records each address state for attachView.
   */
  init {
    addDisposable(
      repository
        .getAccountProfile()
        .compose(rxSchedulers.ioToMainSingle())
        .subscribe(
          { view?.showProfile(it) },
          SilentErrorConsumer
        )
    )
    addDisposable(
      addressesDataSource.observeState()
        .doOnNext {
          currentAddress = it
          showCurrentAddress()
        }
        .doOnSubscribe { currentAddress = AddressesState.Loading.LOADING }
        .subscribe()
    )
  }
  
  private fun showCurrentAddress() {
    view?.showCurrentAddress(currentAddress)
  }
  
  /**
   * On success the status boolean is cached in sessionHolder and shown; on failure the cache is
   * reset to null, so the next attachView asks the repository again.
   */
  private fun checkSubscriptionStatus() {
    addDisposable(
      repository.checkSubscriptionStatus()
        .compose(rxSchedulers.ioToMainSingle())
        .doOnSubscribe { pushNotificationsPresenter.setPushNotificationsLoading() }
        .subscribe(
          {
            sessionHolder.refreshRequired = it
            pushNotificationsPresenter.setPushNotifications(it)
          },
          {
            sessionHolder.refreshRequired = null
            pushNotificationsPresenter.setPushNotificationsError(it)
          }
        )
    )
  }
  
  /**
   * On success the new value is cached and shown; on failure the error is delivered and then the
   * switch is set back, to false after a failed enable and to true after a failed disable.
   */
  private fun setPushNotificationsEnabled(checked: Boolean) {
    if (checked) {
      addDisposable(
        repository.subscribePushNotifications()
          .compose(rxSchedulers.ioToMainCompletable())
          .doOnSubscribe { pushNotificationsPresenter.setPushNotificationsLoading() }
          .subscribe(
            {
              sessionHolder.refreshRequired = true
              pushNotificationsPresenter.setPushNotifications(true)
            },
            {
              pushNotificationsPresenter.setPushNotificationsError(it)
              pushNotificationsPresenter.setPushNotifications(false)
            }
          )
      )
    } else {
      addDisposable(
        repository.unsubscribePushNotifications()
          .compose(rxSchedulers.ioToMainCompletable())
          .doOnSubscribe { pushNotificationsPresenter.setPushNotificationsLoading() }
          .subscribe(
            {
              sessionHolder.refreshRequired = false
              pushNotificationsPresenter.setPushNotifications(false)
            },
            {
              pushNotificationsPresenter.setPushNotificationsError(it)
              pushNotificationsPresenter.setPushNotifications(true)
            }
          )
      )
    }
    
    
  }
  
  /**
   * Kept outside addDisposable so the switch binding can be disposed on its own, which destroy
   * does before the base cleanup.
   */
  private var pushNotificationSubscription: Disposable? = null
  
  override fun destroy() {
    unsubscribePushNotificationSwitch()
    super.destroy()
  }
  
  fun bindSwitchPushNotification(switchPushNotification: InitialValueObservable<Boolean>) {
    // skipInitialValue stops the switch's current position, emitted on subscribe, from firing a
    // repository call.
    pushNotificationSubscription = switchPushNotification.skipInitialValue()
      .subscribe { setPushNotificationsEnabled(it) }
  }
  
  fun unsubscribePushNotificationSwitch() {
    pushNotificationSubscription?.dispose()
    pushNotificationSubscription = null
  }
  
  /**
   * Adds another subscription to the address stream that init already follows; it resets
   * currentAddress to loading, and both subscriptions then update it.
   */
  fun loadAddresses() {
    addDisposable(
      addressesDataSource.observeState()
        .doOnNext {
          currentAddress = it
          showCurrentAddress()
        }
        .doOnSubscribe { currentAddress = AddressesState.Loading.LOADING }
        .subscribe()
    )
  }
  
  //region Logout
  fun logOut() {
    // The data sources are refreshed only after logout completes; progress is hidden in doFinally
    // on success or error, and errors are discarded, so navigation happens only on success.
    addDisposable(
      sessionManager.logout()
        .doOnComplete {
          paymentOptionsDataSource.reload()
          membershipPlansDataSource.loadAndWait()
          mailboxesDataSource.refresh()
          packagesDataSource.refresh()
          addressesDataSource.refresh()
        }
        .doOnSubscribe { view?.showProgress() }
        .doFinally { view?.hideProgress() }
        .subscribe({ view?.navigateToOnBoarding() }, IgnoredErrorConsumer)
    )
  }
  //endregion
  
  //region Profile
  fun reloadProfile() {
    addDisposable(
      repository
        .getAccountProfile()
        .compose(rxSchedulers.ioToMainSingle())
        .subscribe(
          { view?.showProfile(it) },
          IgnoredErrorConsumer
        )
    )
  }
  //endregion
  
  override fun attachView(view: MyAccountView) {
    super.attachView(view)
    pushNotificationsPresenter.attachView(view)
    // Example: if an earlier visit cached true, the switch shows true at once and no request is
    // sent. If the cache is null and the switch is not already loading, the status is fetched, so
    // reattaching during a pending check does not start a second one.
    val rr = sessionHolder.refreshRequired
    if (rr != null) {
      pushNotificationsPresenter.setPushNotifications(rr)
    }
    if (sessionHolder.refreshRequired == null && pushNotificationsPresenter.pushNotificationsState.state != DataState.loading()) {
      checkSubscriptionStatus()
    }
    
    sessionHolder.user?.let { view.showSession(it) }
    // Shows the cached address, which is still LOADING if no state has arrived yet.
    showCurrentAddress()
  }
  
  fun bindClickEvents(
    buttonNext: Observable<Any>,
    buttonUserName: Observable<Any>,
    buttonUserAddresses: Observable<Any>,
    buttonUserEmail: Observable<Any>,
    buttonPhoneNumber: Observable<Any>,
    buttonChangePassword: Observable<Any>,
    buttonMembershipPlan: Observable<Any>,
    buttonEditPaymentOptions: Observable<Any>
  ) {
    addDisposable(buttonNext.subscribe { view?.askLogOutConfirmation() })
    addDisposable(buttonMembershipPlan.subscribe { view?.navigateToMembershipPlan() })
    addDisposable(buttonEditPaymentOptions.subscribe { view?.navigateToPaymentOptions() })
    addDisposable(buttonChangePassword.subscribe { view?.navigateToChangePassword() })
    addDisposable(buttonPhoneNumber.subscribe { view?.navigateToChangePhoneNo() })
    addDisposable(buttonUserName.subscribe { view?.navigateToChangeName() })
    addDisposable(buttonUserEmail.subscribe { view?.navigateToChangeEmail() })
    addDisposable(buttonUserAddresses.subscribe { view?.navigateToMyAddresses() })
  }
  
  override fun detachView() {
    // The child is detached first, so it stops sending switch state before the base class drops
    // the view.
    pushNotificationsPresenter.detachView()
    super.detachView()
  }
  
  /**
   * Both consumers discard the error, so a failed profile load leaves the screen as it was.
   */
  private object SilentErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
  }
  
  private object IgnoredErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
  }
}
