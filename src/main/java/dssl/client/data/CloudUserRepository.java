package dssl.client.data;

import dssl.client.db.dao.CloudUsersDao;
import dssl.client.db.entity.CloudUserEntity;

import javax.inject.Inject;

/**
 * The cloud users known on this device (table cloud_users).
 */
public class CloudUserRepository {
    private final CloudUsersDao cloudUsersDao;

    @Inject
    public CloudUserRepository(CloudUsersDao cloudUsersDao) {
        this.cloudUsersDao = cloudUsersDao;
    }

    /**
     * Stores the user unless it is already known (usernames are unique, compared ignoring case).
     */
    public void saveUser(String username) {
        for (CloudUserEntity user : cloudUsersDao.getAll()) {
            if (user.getUsername().equalsIgnoreCase(username)) return;
        }
        cloudUsersDao.insert(new CloudUserEntity(username));
    }
}
