/*
 * Creates a CityLoaderImpl from a repository and schedulers.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.mock.AccountRepository

class CityLoaderFactory {

  fun createLoader(
      repository: AccountRepository,
      schedulers: AppSchedulers
  ): CityLoader {
    return CityLoaderImpl(repository, schedulers)
  }
}
