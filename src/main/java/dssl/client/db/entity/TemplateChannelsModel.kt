/*
 * Room row tying one channel id and position text to a template; a template may own many such
 * rows.
 */
package dssl.client.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a template row also deletes its channel rows.
 */
@Entity(tableName = "template_channels", foreignKeys = [ForeignKey(entity = TemplateModel::class,
        parentColumns = ["id"], childColumns = ["template_id"], onDelete = ForeignKey.CASCADE)])
data class TemplateChannelsModel(
    @ColumnInfo(name = "template_id") var templateId: Int,
    @ColumnInfo(name = "channel_id") var channelId: String,
    var position: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
