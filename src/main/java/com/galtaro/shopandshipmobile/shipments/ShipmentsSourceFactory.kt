/*
 * Builds a ShipmentsSourceImpl from a repository and schedulers; each call makes a new source that
 * starts its own repository load.
 */
package com.galtaro.shopandshipmobile.shipments

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers

class ShipmentsSourceFactory {
    fun createShipmentsSource(repository: AccountRepository,
                              rxSchedulers: AppSchedulers): ShipmentsSource {
        return ShipmentsSourceImpl(repository, rxSchedulers)
    }
}
