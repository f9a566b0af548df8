/*
 * Compares element by element with equals, requiring equal length and order.
 */
package com.galtaro.shopandshipmobile.util

import java.util.Arrays

fun <T> Array<T>.isArraysEqual(to: Array<T>): Boolean {
    return Arrays.equals(this, to)
}
