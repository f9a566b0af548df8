/*
 * Supplies the Discover More and featured item lists as Singles of arrays, where any slot may be
 * null.
 */
package com.galtaro.shopandshipmobile.discovermore

import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import io.reactivex.Single

internal interface DiscoverMoreDataSource {
    fun getDiscoverMoreItems(): Single<Array<DiscoverMoreItem?>>
    fun getFeaturedItems(): Single<Array<DiscoverMoreItem?>>
}
