/*
 * Reduces an array of latest values to one flag: false at the first false Boolean or empty String,
 * true otherwise, including for an empty array.
 */
package com.galtaro.shopandshipmobile.registration.validation

import io.reactivex.functions.Function

object AllConditionsMetCombiner : Function<Array<Any>, Boolean> {

    override fun apply(conditions: Array<Any>): Boolean {
        for (condition in conditions) {
            if (condition is Boolean && !condition) {
                return false
            } else if (condition is String && condition.isEmpty()) {
                return false
            }
        }
        return true
    }
}
