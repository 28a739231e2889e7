/*
 * Wraps Room DAOs for camera data. The placeholder calls pass straight through to
 * CameraPlaceholdersDao and add no caching or filtering; they run synchronously on the caller's
 * thread.
 */
package dssl.client.data;

import dssl.client.db.dao.CameraPlaceholdersDao;
import dssl.client.db.dao.ChannelStatisticsDao;
import dssl.client.db.dao.ChannelsDao;
import dssl.client.db.entity.CameraPlaceholderModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Stored camera data: placeholders of cloud cameras, channels and channel statistics.
 */
public class CameraRepository {
    private final CameraPlaceholdersDao cameraPlaceholdersDao;
    private final ChannelsDao channelsDao;
    private final ChannelStatisticsDao channelStatisticsDao;

    /**
     * Dagger builds the repository through this constructor and supplies each DAO.
     */
    @Inject
    public CameraRepository(CameraPlaceholdersDao cameraPlaceholdersDao, ChannelsDao channelsDao,
                            ChannelStatisticsDao channelStatisticsDao) {
        this.cameraPlaceholdersDao = cameraPlaceholdersDao;
        this.channelsDao = channelsDao;
        this.channelStatisticsDao = channelStatisticsDao;
    }

    public List<CameraPlaceholderModel> getCameraPlaceholders() {
        // Returns every row of camera_placeholders in no set order, since the query has no ORDER
        // BY, and an empty list when the table is empty.
        return cameraPlaceholdersDao.getAll();
    }

    public void addCameraPlaceholder(CameraPlaceholderModel placeholder) {
        cameraPlaceholdersDao.insert(placeholder);
    }
}
