package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.util.format

/**
 * When a currency is present, it follows the formatted value after one space.
 */
fun PriceAmount.displayString(): String {
  return if (currency == null) {
    value.format(2)
  } else {
    "${value.format(2)} $currency"
  }
}
