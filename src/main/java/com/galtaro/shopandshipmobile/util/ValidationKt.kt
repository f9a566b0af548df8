/*
 * Checks user-entered passwords, emails and phone numbers; each check returns false on an empty
 * string before anything else.
 */
package com.galtaro.shopandshipmobile.util

import android.telephony.PhoneNumberUtils
import android.util.Patterns
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.DigitRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.LowercaseRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.MaxLengthRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.MinLengthRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.PasswordRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.SpecialCharacterRule
import com.galtaro.shopandshipmobile.registration.validation.PasswordValidator.UppercaseRule

/**
 * Password rules in check order; a password is valid only when every one of them matches.
 */
private val validators: Array<PasswordRule> =
    arrayOf(
        LowercaseRule(),
        MinLengthRule(),
        UppercaseRule(),
        DigitRule(),
        SpecialCharacterRule(),
        MaxLengthRule()
    )

fun String.isPasswordValid(): Boolean
    {
        if (isEmpty()) return false

        // Every rule is evaluated, even after one has failed
        var isValid = true
        for (rule in validators) {
            if (!rule.matches(this)) {
                isValid = false
            }
        }

        return isValid
    }

fun String.isValidEmail(): Boolean
    {
        if (isEmpty()) return false

        // The whole string must match the platform email pattern, not just contain an address.
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

fun String.isValidPhoneNumber(): Boolean
    {
        if (isEmpty()) return false

        // Keeps only digits, dots and backslashes for the length check; for example "+1 (555)
        // 123-4567" becomes "15551234567", 11 characters.
        val number = replace("[^\\\\.0123456789]".toRegex(), "")
        if (number.isEmpty() || number.length < 7 || number.length > 14) return false

        // The length gate uses the stripped number, but the global-number check runs on the
        // original string.
        return PhoneNumberUtils.isGlobalPhoneNumber(this)
    }
