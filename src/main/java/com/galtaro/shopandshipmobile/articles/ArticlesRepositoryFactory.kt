/*
 * Builds the articles repository from an Android context and a current-country provider, returned
 * as the ArticlesRepository interface.
 */
package com.galtaro.shopandshipmobile.articles

import android.content.Context
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider

class ArticlesRepositoryFactory {
    fun createRepository(
        context: Context,
        countryDetector: CurrentCountryProvider
    ): ArticlesRepository {
        return ArticlesRepositoryImpl(context, countryDetector)
    }
}
