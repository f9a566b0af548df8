package com.galtaro.shopandshipmobile.ui.signup.step.personal.validation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator
import net.galtaro.ags.R

/**
 * Custom layout that displays password validation rules to the user
 *
 */
class PasswordValidatorView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private lateinit var passwordValidator: PasswordValidator

    /**
     * Runs on construction, so passwordValidator is set before validatePassword can be called.
     */
    init {
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL
        // Inflating with this as root attaches the rule views here. The findViewById lookups below
        // depend on that.
        inflate(context, R.layout.view_password_rules, this)

        // The TextViews are passed by position, so their order must match PasswordValidator's
        // parameters.
        passwordValidator = PasswordValidator(
            context,
            findViewById(R.id.textViewValidatorAtLeastOneLetter),
            findViewById(R.id.textViewValidatorMinLength),
            findViewById(R.id.textViewValidatorAtLeastOneCapitalLetter),
            findViewById(R.id.textViewValidatorAtLeastOneNumber),
            findViewById(R.id.textViewValidatorAtLeastOneSpecialCharacter),
            findViewById(R.id.textViewValidatorMaxLength)
        )
    }

    /**
     * Validates the given String against the password rules
     *
     * @return true if the password meets all the rules, and false otherwise
     */
    fun validatePassword(test: String): Boolean = passwordValidator.validate(test)
}
