/*
 * Room DAO: insert adds one statistics row and aborts on a key conflict; getAll returns every row,
 * unordered.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.ChannelStatistics;

import java.util.List;

@Dao
public interface ChannelStatisticsDao {
    @Insert
    void insert(ChannelStatistics channelStatistics);

    @Query("SELECT * FROM `channel_statistics`")
    List<ChannelStatistics> getAll();
}
