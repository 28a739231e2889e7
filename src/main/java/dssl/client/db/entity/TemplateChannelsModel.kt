package dssl.client.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "templateChannels")
data class TemplateChannelsModel(
    var templateId: Int,
    var channelId: String,
    var position: String
) {
    /**
     * Declared outside the constructor, so id is left out of the data class equals, hashCode and
     * copy; 0 lets Room assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
