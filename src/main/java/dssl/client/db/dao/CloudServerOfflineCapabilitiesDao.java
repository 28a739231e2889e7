/*
 * Room DAO: insert adds a row and throws when its cloud user and server pair already exists or
 * either parent row is missing; getAll reads all rows.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.CloudServerOfflineCapabilitiesEntity;

import java.util.List;

@Dao
public interface CloudServerOfflineCapabilitiesDao {
    @Insert
    void insert(CloudServerOfflineCapabilitiesEntity cloudServerOfflineCapabilitiesEntity);

    @Query("SELECT * FROM `cloud_server_offline_capabilities`")
    List<CloudServerOfflineCapabilitiesEntity> getAll();
}
