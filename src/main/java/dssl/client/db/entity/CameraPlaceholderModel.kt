/*
 * Room entity for the camera_placeholders table, one row per guid, holding a name and a user.
 */
package dssl.client.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "camera_placeholders")
data class CameraPlaceholderModel(@PrimaryKey var guid: String,
                                  var name: String,
                                  var user: String)
