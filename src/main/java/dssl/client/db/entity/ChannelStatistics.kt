/*
 * Room entity counting views per channel guid. guid is the primary key and also gets its own named
 * index.
 */
package dssl.client.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "channel_statistics", indices = [Index(value = ["guid"], name = "index_channel_guid")])
data class ChannelStatistics(
        @PrimaryKey val guid: String,
        val viewCount : Int
)
