package dssl.client.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "cloud_users", indices = [Index(value = ["username"], unique = true)])
public data class CloudUserEntity(@PrimaryKey(autoGenerate = true) val id: Int, val username: String) {
    /**
     * Passing 0 as id lets Room generate the key on insert.
     */
    @Ignore constructor(username : String) : this(0, username)
}
