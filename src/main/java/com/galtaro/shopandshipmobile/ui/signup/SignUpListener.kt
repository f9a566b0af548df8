/*
 * Declares a callback contract for showing a message string and disposing of resources.
 */
package com.galtaro.shopandshipmobile.ui.signup

interface SignUpListener {
    fun showMessage(message: String)
    fun dispose()
}
