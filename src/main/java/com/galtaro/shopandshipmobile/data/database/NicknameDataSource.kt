package com.galtaro.shopandshipmobile.data.database

import h.d.i_2
import java.util.List

/**
 * Nicknames are keyed by shipment number, one per shipment.
 */
interface NicknameDataSource {
    fun getNickname(shipmentNumber: String): i_2<Nickname>
    fun setNickname(shipmentNumber: String, nickName: String)
    fun getAllNicknames(): i_2<List<Nickname>>
    fun clearAll()
}
