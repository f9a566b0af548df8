/*
 * Keeps a CountryItem whose code equals the given name case-insensitively under the default
 * locale; a null code throws.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import io.reactivex.functions.Predicate
import java.util.Locale

class NameMatchFilter(val name: String) : Predicate<CountryItem> {
    override fun test(t: CountryItem): Boolean =
        name.lowercase(Locale.getDefault()) == t.code!!.lowercase(Locale.getDefault())
}
