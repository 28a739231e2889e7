/*
 * Room DAO for template_channels: insert adds one row and returns its rowid, throwing on a key
 * conflict; getAll reads every row.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.TemplateChannelsModel;

import java.util.List;

@Dao
public interface TemplateChannelsDao {
    @Insert
    long insert(TemplateChannelsModel templateChannelsModel);

    @Query("SELECT * FROM `template_channels`")
    List<TemplateChannelsModel> getAll();
}
