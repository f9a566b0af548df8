/*
 * Stream of package-loading states plus commands that trigger reloads.
 */
package com.galtaro.shopandshipmobile.charges

import io.reactivex.Observable

interface PackagesLoader {
    val packages: Observable<PackagesHolder>

    fun refresh()

    fun loadNext()
}
