/*
 * Implements NicknameDataSource by delegating each call to the DAO of a Room database file, and
 * each instance builds its own database object when constructed.
 */
package com.galtaro.shopandshipmobile.data.database

import android.content.Context
import androidx.room.Room
import io.reactivex.Flowable

class NicknameRepository(context: Context) : NicknameDataSource {

    private val database: NicknamesDatabase = Room.databaseBuilder(context, NicknamesDatabase::class.java, "sns-mobile-nicknames").build()

    override fun getNickname(shipmentNumber: String): Flowable<Nickname> {
        return database.nicknameDao().getNickname(shipmentNumber)
    }

    /**
     * The builder does not allow main-thread queries, so clearAll and setNickname run
     * synchronously and must be called off the main thread, or Room throws.
     */
    override fun clearAll() {
        database.nicknameDao().clearAll()
    }

    override fun getAllNicknames(): Flowable<List<Nickname>> {
        return database.nicknameDao().getAllNicknames()
    }

    override fun setNickname(shipmentNumber: String, nickname: String) {
        database.nicknameDao().insertNickname(Nickname(shipmentNumber, nickname))
    }
}
