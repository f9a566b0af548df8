/*
 * Lets an implementer expose the SignUpView that handles sign-up step callbacks.
 */
package com.galtaro.shopandshipmobile.ui.signup

interface SignUpPresenterHolder {
    val presenter : SignUpView
}
