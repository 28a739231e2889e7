/*
 * Room DAO: insert adds one placeholder row and throws on a key conflict; getAll reads every row
 * of camera_placeholders.
 */
package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import dssl.client.db.entity.CameraPlaceholderModel;

import java.util.List;

@Dao
public interface CameraPlaceholdersDao {
    @Insert
    void insert(CameraPlaceholderModel cameraPlaceholderModel);

    @Query("SELECT * FROM `camera_placeholders`")
    List<CameraPlaceholderModel> getAll();
}
