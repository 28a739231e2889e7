/*
 * Room DAO for templates: insert adds one row and throws on a key conflict; getAll reads every
 * row, unordered.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.TemplateModel;

import java.util.List;

@Dao
public interface TemplateDao {
    @Insert
    void insert(TemplateModel templateModel);

    @Query("SELECT * FROM `templates`")
    List<TemplateModel> getAll();
}
