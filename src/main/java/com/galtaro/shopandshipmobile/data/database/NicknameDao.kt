/*
 * Room DAO for the nicknames table. Its reads are Flowables that re-emit when the table changes,
 * and inserting a nickname for an existing shipment number replaces the old row.
 */
package com.galtaro.shopandshipmobile.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface NicknameDao {
    @Query("select * from nicknames where shipmentNumber = :shipmentNumber")
    fun getNickname(shipmentNumber: String): Flowable<Nickname>

    @Query("select * from nicknames")
    fun getAllNicknames(): Flowable<List<Nickname>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNickname(nickname: Nickname)

    @Query("delete from nicknames")
    fun clearAll()
}
