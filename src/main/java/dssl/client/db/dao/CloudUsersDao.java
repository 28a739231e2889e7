/*
 * Room DAO for cloud_users: insert returns the new row's SQLite rowid, and getAll reads every row,
 * unordered.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.CloudUserEntity;

import java.util.List;

@Dao
public interface CloudUsersDao {
    @Insert
    long insert(CloudUserEntity cloudUserEntity);

    @Query("SELECT * FROM `cloud_users`")
    List<CloudUserEntity> getAll();
}
