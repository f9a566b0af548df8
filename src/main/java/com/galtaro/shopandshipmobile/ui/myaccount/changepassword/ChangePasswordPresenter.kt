/*
 * Runs the password change for the activity: the repository's completable passes through the app
 * schedulers' transformer, and its loading, success and error outcomes go to a state presenter
 * that is attached and detached alongside this one.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.changepassword

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import mvp.BasePresenter

class ChangePasswordPresenter(
  private val repository: AccountRepository,
  private val rxSchedulers: AppSchedulers
) : BasePresenter<ChangePasswordView>() {

  private val statePresenter = ChangePasswordStatePresenter()

  override fun attachView(view: ChangePasswordView) {
    super.attachView(view)
    statePresenter.attachView(view)
  }

  fun changePassword(currentPassword: String, newPassword: String) {
    // Loading is set on subscribe, before the request runs.
    val disposable = repository.changePassword(currentPassword, newPassword)
      .compose(rxSchedulers.ioToMainCompletable())
      .doOnSubscribe { statePresenter.setLoading() }
      .subscribe(
        { statePresenter.setSuccess() },
        { error -> statePresenter.setError(error) }
      )

    addDisposable(disposable)
  }

  override fun detachView() {
    statePresenter.detachView()
    super.detachView()
  }
}
