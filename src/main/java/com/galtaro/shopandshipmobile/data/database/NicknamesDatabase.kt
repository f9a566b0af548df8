/*
 * Room database at schema version 1 that holds only the nicknames table and exposes its DAO.
 */
package com.galtaro.shopandshipmobile.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Nickname::class], version = 1)
abstract class NicknamesDatabase : RoomDatabase() {
    abstract fun nicknameDao(): NicknameDao
}
