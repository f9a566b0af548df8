package com.galtaro.shopandshipmobile.ui.signup

/**
 * Moves the sign-up flow between its steps, and out of it.
 */
interface SignUpController {
    fun goBack()

    fun goToStep(step: SignUpStep)

    fun exitSignUp()

    fun refreshProfile()
}
