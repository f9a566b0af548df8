/*
 * Shows the signed-in user's account screen and hands every user action to an injected
 * MyAccountPresenter, which answers through the MyAccountView callbacks to fill the rows, open
 * edit screens or sign out. Row taps and the push notification switch reach the presenter as
 * RxBinding streams. The view is attached only between onStart and onStop, and onResume requests
 * the profile and the addresses again. The loaded profile is kept in the companion's profile,
 * which the addresses row needs before it can open its screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.di.component.MyAccountActivityComponent
import com.galtaro.shopandshipmobile.di.component.MyAccountModule
import com.galtaro.shopandshipmobile.addresses.AddressesState
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivity
import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordActivity
import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailActivity
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNameActivity
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivity
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhoneNumberActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

/**
 * The annotation names the layout and the toolbar view for ToolbarActivity.
 */
@ToolbarActivityMeta(layout = R.layout.activity_my_account, toolbar = R.id.toolbar)
class MyAccountActivity : ToolbarActivity(), MyAccountView {

  /**
   * Filled by the injection in setupListeners, so any method that uses it needs that call to have
   * run first.
   */
  @Inject
  internal lateinit var presenter: MyAccountPresenter

  /**
   * The row views serve only as click sources for the presenter, while the text views show the
   * values.
   */
  private lateinit var buttonLogOut: Button
  private lateinit var llUserName: View
  private lateinit var textViewUserName: TextView
  private lateinit var llUserAddresses: View
  private lateinit var textViewUserAddresses: TextView
  private lateinit var llUserPhoneNumber: View
  private lateinit var textViewUserPhoneNumber: TextView
  private lateinit var llUserEmail: View
  private lateinit var textViewUserEmail: TextView
  private lateinit var llChangePassword: View
  private lateinit var llMembershipPlans: View
  private lateinit var llEditPaymentOptions: View
  private lateinit var switchPushNotifications: SwitchCompat
  private lateinit var progressBarNotificationStatus: ProgressBar

  private lateinit var firebaseAnalytics: FirebaseAnalytics

  /**
   * Must run before initData, which wraps these views in click streams, because reading a lateinit
   * field before it is assigned throws.
   */
  override fun initViews() {

    buttonLogOut = findViewById(R.id.buttonLogOut)
    llUserName = findViewById(R.id.llUserName)
    llUserAddresses = findViewById(R.id.llUserAddresses)
    llUserPhoneNumber = findViewById(R.id.llUserPhoneNumber)
    llUserEmail = findViewById(R.id.llUserEmail)
    llChangePassword = findViewById(R.id.llChangePassword)
    llMembershipPlans = findViewById(R.id.llMembershipPlans)
    llEditPaymentOptions = findViewById(R.id.llEditPaymentOptions)
    switchPushNotifications = findViewById(R.id.switchPushNotifications)
    progressBarNotificationStatus = findViewById(R.id.progressBarPushNotificationsStatus)
    textViewUserName = findViewById(R.id.tvUserName)
    textViewUserAddresses = findViewById(R.id.tvUserAddresses)
    textViewUserEmail = findViewById(R.id.tvUserEmail)
    textViewUserPhoneNumber = findViewById(R.id.tvUserPhoneNumber)
  }

  /**
   * Builds the component from the app-wide component and injects presenter into this activity; no
   * listener is set here.
   */
  override fun setupListeners() {
    MyAccountActivityComponent.builder()
        .appComponent(App.getAppComponent())
        .module(MyAccountModule())
        .build()
        .inject(this)
  }

  override fun initData(savedInstanceState: Bundle?) {
    // The presenter receives the eight streams by position, so their order (log out, name,
    // addresses, email, phone, password, membership, payment) must match its parameter list.
    presenter.bindClickEvents(
        RxView.clicks(buttonLogOut),
        RxView.clicks(llUserName), RxView.clicks(llUserAddresses),
        RxView.clicks(llUserEmail), RxView.clicks(llUserPhoneNumber),
        RxView.clicks(llChangePassword), RxView.clicks(llMembershipPlans),
        RxView.clicks(llEditPaymentOptions))
    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    // Clearing the shared profile keeps a profile left from an earlier instance from being used
    // until showProfile stores a new one.
    profile = null
  }

  override fun askLogOutConfirmation() {
    val dialog = AlertDialogFragment.create(getString(R.string.button_sign_out),
        getString(R.string.are_you_sure), getString(R.string.button_yes),
        getString(R.string.button_no))
    // Only the positive button calls logOut.
    dialog.setOnPositiveClick { presenter.logOut() }
    dialog.show(supportFragmentManager, "sign_out_dialog")
  }

  override fun onDestroy() {
    // The presenter is released before the activity's own teardown.
    presenter.destroy()
    super.onDestroy()
  }

  /**
   * Runs on every return to the screen, including after coming back from the edit screens opened
   * below, so the profile and the address count are requested again each time.
   */
  override fun onResume() {
    super.onResume()
    firebaseAnalytics.setCurrentScreen(this, "MyAccount",
        MyAccountActivity::class.java.simpleName)
    presenter.reloadProfile()
    presenter.loadAddresses()
  }

  override fun onStart() {
    super.onStart()
    // Attaching here and detaching in onStop means the presenter can reach the view only while the
    // activity is started.
    presenter.attachView(this)
  }

  override fun onStop() {
    presenter.detachView()
    super.onStop()
  }

  override fun navigateToChangePassword() {
    startActivity(ChangePasswordActivity.createIntent(this))
  }

  override fun navigateToMembershipPlan() {
    startActivity(MembershipPlanActivity.createIntent(this))
  }

  override fun navigateToPaymentOptions() {
    startActivity(EditPaymentOptionsActivity.createIntent(this))
  }

  // Rebinds the switch after setting its value so the change is not reported back to the presenter
  fun bindPushNotificationSwitch(id: String, value: Boolean) {
    presenter.unsubscribePushNotificationSwitch()
    switchPushNotifications.isChecked = value
    presenter.bindSwitchPushNotification(RxCompoundButton.checkedChanges(switchPushNotifications))
  }

  override fun onSwitchValueChanged(id: String, value: Any?) {
    // The value must be a non-null Boolean, because the cast throws for anything else.
    bindPushNotificationSwitch(id, value as Boolean)
  }

  override fun onPushNotificationLoading(id: String) {
    // Only the id "push_notifications_id" is handled, and other ids are ignored; the switch is
    // disabled while the request runs.
    if (id == "push_notifications_id") {
      switchPushNotifications.isEnabled = false
      progressBarNotificationStatus.visibility = View.VISIBLE
    }
  }

  override fun onPushNotificationError(id: String, error: Throwable) {
    // This uses the same unbind, set and rebind order as bindPushNotificationSwitch, so forcing
    // the switch off is not reported back as a user toggle.
    presenter.unsubscribePushNotificationSwitch()
    switchPushNotifications.isChecked = false
    presenter.bindSwitchPushNotification(RxCompoundButton.checkedChanges(switchPushNotifications))
    // Falls back to the generic error text when the error has no message.
    showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
  }

  override fun onPushNotificationsEnabled(id: String) {
    // This reverses onPushNotificationLoading for the same id.
    if (id == "push_notifications_id") {
      switchPushNotifications.isEnabled = true
      progressBarNotificationStatus.visibility = View.GONE
    }
  }

  override fun navigateToChangeName() {
    startActivity(EditNameActivity.createIntent(this))
  }

  override fun navigateToChangeEmail() {
    startActivity(EditEmailActivity.createIntent(this))
  }

  override fun navigateToChangePhoneNo() {
    startActivity(EditPhoneNumberActivity.createIntent(this))
  }

  override fun navigateToOnBoarding() {
    // Uses the application context, and finish removes this screen so that Back does not return to
    // it.
    startActivity(OnBoardingActivity.LAUNCHER.createIntent(applicationContext))
    finish()
  }

  override fun navigateToMyAddresses() {
    // Needs the profile stored by showProfile; before that, or after initData clears it, only an
    // error toast is shown.
    profile?.let { profile
      -> startActivity(AddressesActivity.createIntent(this, profile)) }
        ?: showToast(getString(R.string.unexpected_error))
  }

  override fun showSession(user: LoginResponse) {
    textViewUserName.text = "${user.firstName} ${user.lastName}"
    // The addresses row shows the loading text until showCurrentAddress reports a result.
    textViewUserAddresses.text = getString(R.string.addresses_is_loading)
    textViewUserEmail.text = user.email
    textViewUserPhoneNumber.text = user.mobilePhone
  }

  override fun showProfile(userProfile: ProfileResponse) {
    profile = userProfile
    // The profile is stored first, and each !! then throws a NullPointerException if serviceType,
    // addressId or branchId is null.
    saveServiceSelection(userProfile.serviceType!!, userProfile.addressId!!, userProfile.branchId!!)
  }

  override fun showCurrentAddress(addressesStatus: AddressesState) {
    when (addressesStatus) {
      is AddressesState.Loading -> textViewUserAddresses.text = getString(R.string.addresses_is_loading)

      is AddressesState.Success -> textViewUserAddresses.text = resources.getQuantityString(R.plurals.user_addresses_count,
          addressesStatus.items.size, addressesStatus.items.size)

      is AddressesState.Failure -> textViewUserAddresses.text = getString(R.string.addresses_loading_failed)
    }
  }

  companion object {

    /**
     * As a companion property it is shared by all instances, and the private setter limits writes
     * to this class.
     */
    var profile: ProfileResponse? = null
      private set

    fun createIntent(context: Context): Intent {
      return Intent(context, MyAccountActivity::class.java)
    }
  }
}
