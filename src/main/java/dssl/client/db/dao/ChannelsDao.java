/*
 * Room DAO for channels: insert adds one row and throws on a key clash; getAll reads every row,
 * unordered.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.ChannelModel;

import java.util.List;

@Dao
public interface ChannelsDao {
    @Insert
    void insert(ChannelModel channelModel);

    @Query("SELECT * FROM `channels`")
    List<ChannelModel> getAll();
}
