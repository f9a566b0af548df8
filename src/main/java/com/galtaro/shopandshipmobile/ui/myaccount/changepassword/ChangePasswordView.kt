/*
 * Joins the base view with state callbacks for a ViewState of Done.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.changepassword

import mvp.BaseView
import mvp.state.Done
import mvp.state.StateView
import mvp.state.ViewState

interface ChangePasswordView : BaseView, StateView<ViewState<Done>>
