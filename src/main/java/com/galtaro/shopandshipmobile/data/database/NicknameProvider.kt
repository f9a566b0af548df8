/*
 * Factory returning the Room-backed NicknameRepository as a NicknameDataSource.
 */
package com.galtaro.shopandshipmobile.data.database

import android.content.Context

class NicknameProvider {
    fun createNicknameDataSource(context: Context): NicknameDataSource {
        return NicknameRepository(context)
    }
}
