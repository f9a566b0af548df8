/*
 * Lets the change-number request state reach the phone screen as callbacks.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editphone

import mvp.BaseView
import mvp.request.EmptyResult
import mvp.request.RequestListener

interface EditPhoneView : BaseView, RequestListener<EmptyResult>
