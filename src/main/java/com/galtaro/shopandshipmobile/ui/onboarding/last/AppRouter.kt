package com.galtaro.shopandshipmobile.ui.onboarding.last

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse

/**
 * Takes the onboarding events of the welcome, login and reset-password panels and turns each into
 * the panel or screen it leads to.
 */
interface AppRouter {

    /**
     * [password] and [address] are only carried by [EVENT_SIGN_UP_DRAFT], for the sign-up screen.
     */
    fun onEvent(event: Int, password: String?, address: AddressResponse?)

    companion object {
        const val EVENT_LOGIN = 101
        const val EVENT_RESET_PASSWORD = 102
        const val EVENT_DISCOVER_MORE = 103
        const val EVENT_LOGGED_IN = 104
        const val EVENT_SIGN_UP = 105
        const val EVENT_UPLOAD_ID = 106
        const val EVENT_SIGN_UP_DRAFT = 107
    }
}
