/*
 * Names the four sign-up stages: personal details, plan, address and payment.
 */
package com.galtaro.shopandshipmobile.ui.signup

enum class SignUpStep {
    PERSONAL,
    PLAN,
    ADDRESS,
    PAYMENT
}
