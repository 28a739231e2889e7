/*
 * Room table of templates, each with a caller-supplied id, a name and a pattern.
 */
package dssl.client.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "templates")
data class TemplateModel(
    @PrimaryKey
    var id: Int,
    var name: String,
    var pattern: String
)
