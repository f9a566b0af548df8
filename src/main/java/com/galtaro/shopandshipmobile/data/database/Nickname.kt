/*
 * Room entity mapping a shipment number, the primary key, to a nickname in the nicknames table.
 */
package com.galtaro.shopandshipmobile.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "nicknames")
data class Nickname(
        @PrimaryKey val shipmentNumber: String,
        @ColumnInfo val nickName: String
)
