/*
 * Formats a price to two decimals, appending the currency code when present.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.util.formatFloat

fun PriceAmount.displayString(): String {
  return if (currency == null) {
    formatFloat(value, 2)
  } else {
    "${formatFloat(value, 2)} $currency"
  }
}
