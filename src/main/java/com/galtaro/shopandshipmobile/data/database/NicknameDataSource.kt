/*
 * Nickname storage contract keyed by shipment number, which NicknameRepository implements over
 * Room.
 */
package com.galtaro.shopandshipmobile.data.database

import io.reactivex.Flowable

interface NicknameDataSource {
    fun getNickname(shipmentNumber: String): Flowable<Nickname>
    fun setNickname(shipmentNumber: String, nickName: String)
    fun getAllNicknames(): Flowable<List<Nickname>>
    fun clearAll()
}
