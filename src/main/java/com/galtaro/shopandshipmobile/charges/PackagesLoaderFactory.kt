/*
 * Builds a PackagesLoader backed by PackagesLoaderImpl, passing the schedulers and repository
 * straight through.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers

 class PackagesLoaderFactory {
     fun create(
        rxSchedulers: AppSchedulers,
        repository: AccountRepository
    ): PackagesLoader {
        return PackagesLoaderImpl(rxSchedulers, repository)
    }
}
