/*
 * Builds the plans loader, passing the repository and schedulers to PlansLoaderImpl in its
 * constructor order.
 */
package com.galtaro.shopandshipmobile.plans

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers

class PlansModule {
    fun providePlansLoader(
        rxSchedulers: AppSchedulers,
        repository: AccountRepository
    ): PlansLoader {
        return PlansLoaderImpl(repository, rxSchedulers)
    }
}
