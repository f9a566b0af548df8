/*
 * Checks a password against six rules and updates a TextView for each rule to show pass or fail.
 * The constructor pairs each view with one PasswordRule in rules. validate passes the text through
 * every RuleView, and each one recolours its view and sets its icon. The result is true only when
 * all six rules match. It touches views, so Android requires it to run on the main thread.
 */
package com.galtaro.shopandshipmobile.registration.validation

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.galtaro.ags.R
import java.util.regex.Pattern

class PasswordValidator(
    context: Context,
    atLeastOneLetter: TextView,
    minimumLength: TextView,
    atLeastOneCapitalLetter: TextView,
    atLeastOneNumber: TextView,
    atLeastOneSpecialCharacter: TextView,
    maximumLength: TextView
) {

    /**
     * Both colours are resolved once, at construction, from the given context.
     */
    val warmGreyColor = ContextCompat.getColor(context, R.color.warm_grey_two)
    val mediumGreenColor = ContextCompat.getColor(context, R.color.medium_green)

    private val rules: Array<RuleView> = arrayOf(
        RuleView(atLeastOneLetter, LowercaseRule()),
        RuleView(minimumLength, MinLengthRule()),
        RuleView(atLeastOneCapitalLetter, UppercaseRule()),
        RuleView(atLeastOneNumber, DigitRule()),
        RuleView(atLeastOneSpecialCharacter, SpecialCharacterRule()),
        RuleView(maximumLength, MaxLengthRule())
    )

    // Every rule is applied so that each indicator view gets updated.
    fun validate(test: String): Boolean = rules.fold(true, { acc: Boolean, ruleView: RuleView ->
        val result = ruleView.apply(test)
        // Because result is computed before the &&, short-circuiting cannot skip a later rule
        // after an earlier failure.
        acc && result
    })

    /**
     * Declared inner so it can read the outer instance's colours.
     */
    inner class RuleView(private val view: TextView, private val validator: PasswordRule) {

        fun apply(test: String): Boolean = if (validator.matches(test)) {
            view.setTextColor(mediumGreenColor)
            // The icon is placed as the start drawable only, with no others.
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
            true
        } else {
            view.setTextColor(warmGreyColor)
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_oval, 0, 0, 0)
            false
        }
    }

    interface PasswordRule {
        fun matches(test: String): Boolean
    }

    class LowercaseRule : PasswordRule {
        /**
         * find() succeeds on any single ASCII lowercase letter anywhere in the string, so
         * "PASSw0RD" matches, while a non-ASCII letter such as "é" alone does not.
         */
        override fun matches(test: String): Boolean = pattern.matcher(test).find()

        companion object {
            private val pattern = Pattern.compile("[a-z]+")
        }
    }

    class MinLengthRule : PasswordRule {
        /**
         * Requires eight or more characters: "abcdefg" fails and "abcdefgh" passes.
         */
        override fun matches(test: String): Boolean = test.length > 7
    }

    class UppercaseRule : PasswordRule {
        override fun matches(test: String): Boolean = pattern.matcher(test).find()

        companion object {
            private val pattern = Pattern.compile("[A-Z]+")
        }
    }

    class DigitRule : PasswordRule {
        override fun matches(test: String): Boolean = pattern.matcher(test).find()

        companion object {
            private val pattern = Pattern.compile("[0-9]+")
        }
    }

    class SpecialCharacterRule : PasswordRule {
        override fun matches(test: String): Boolean = pattern.matcher(test).find()

        companion object {
            // Only the characters listed count. A hyphen, tilde, space or square bracket on its
            // own does not satisfy this rule.
            private val pattern = Pattern.compile("[!@#\$%^&*()_+}{\":;'=?/>.<,]+")
        }
    }

    class MaxLengthRule : PasswordRule {
        /**
         * The limit is inclusive: a 40-character password passes and one of 41 fails.
         */
        override fun matches(test: String): Boolean = test.length <= 40
    }

}
