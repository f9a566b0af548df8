/*
 * Builds the LoginService implementation around the given account repository, a new instance per
 * call.
 */
package com.galtaro.shopandshipmobile.login2

import com.galtaro.shopandshipmobile.mock.AccountRepository

class LoginServiceFactory {
    fun createLoginService(repository: AccountRepository): LoginService {
        return LoginServiceImpl(repository)
    }
}
