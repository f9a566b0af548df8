/*
 * Lists what the account presenters can ask the screen to do: navigate to the edit screens or
 * onboarding, show the profile, session and address, and ask for logout confirmation. Through
 * DataStateView<Boolean> it also receives the push-notification switch state.
 */
package com.galtaro.shopandshipmobile.ui.myaccount

import com.galtaro.shopandshipmobile.addresses.AddressesState
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import mvp.BaseView
import mvp.state.DataStateView

//region User interface
interface MyAccountView : BaseView, DataStateView<Boolean> {
  //region Navigation
  fun navigateToChangeEmail()
  fun navigateToChangeName()
  fun navigateToChangePhoneNo()
  fun navigateToChangePassword()
  fun navigateToOnBoarding()
  fun navigateToMembershipPlan()
  fun navigateToMyAddresses()
  //endregion
  fun navigateToPaymentOptions()
  /**
   * Gets a loading state before the first address state arrives.
   */
  fun showCurrentAddress(address: AddressesState)
  fun askLogOutConfirmation()
  fun showSession(user: LoginResponse)
  fun showProfile(profile: ProfileResponse)
}
//endregion
