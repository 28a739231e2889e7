/*
 * Room DAO for servers: insert throws if the id, or the address and SDK port pair, is taken;
 * getAll reads all rows.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.ServerEntity;

import java.util.List;

@Dao
public interface ServersDao {
    @Insert
    void insert(ServerEntity serverEntity);

    @Query("SELECT * FROM `servers`")
    List<ServerEntity> getAll();
}
