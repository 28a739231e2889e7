/*
 * Defines the app's Room database at schema version 8 over nine entity tables, plus the SQL steps
 * that carry an existing on-device database from an older version up to 8. Room supplies the
 * concrete class and the DAO implementations. Callers get the single instance through getInstance,
 * which takes it from the app's dependency component, and then work through the DAO getters. Each
 * Migration rewrites the schema for one version step, and createCloudServerTables holds the table
 * setup shared by both steps that end at version 3. Room checks the schema after migrating, so
 * each step's SQL must leave the tables exactly as the entity classes describe them.
 */
package dssl.client.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dssl.client.TrassirApp;
import dssl.client.billing.Purchase;
import dssl.client.db.dao.CameraPlaceholdersDao;
import dssl.client.db.dao.ChannelStatisticsDao;
import dssl.client.db.dao.ChannelsDao;
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao;
import dssl.client.db.dao.CloudUsersDao;
import dssl.client.db.dao.PurchaseDao;
import dssl.client.db.dao.ServersDao;
import dssl.client.db.dao.TemplateChannelsDao;
import dssl.client.db.dao.TemplateDao;
import dssl.client.db.entity.CameraPlaceholderModel;
import dssl.client.db.entity.ChannelModel;
import dssl.client.db.entity.ChannelStatistics;
import dssl.client.db.entity.CloudServerOfflineCapabilitiesEntity;
import dssl.client.db.entity.CloudUserEntity;
import dssl.client.db.entity.ServerEntity;
import dssl.client.db.entity.TemplateChannelsModel;
import dssl.client.db.entity.TemplateModel;

/**
 * Version 8 equals the end version of the last step, MIGRATION_7_8. Raising it needs a new
 * Migration whose SQL produces the changed entity tables, or Room cannot upgrade an older database
 * to it.
 */
@Database(entities = {Purchase.class, CloudUserEntity.class, ServerEntity.class,
        CloudServerOfflineCapabilitiesEntity.class, ChannelModel.class, TemplateModel.class,
        TemplateChannelsModel.class, CameraPlaceholderModel.class, ChannelStatistics.class}, version = 8)
public abstract class MainDatabase extends RoomDatabase {
    // Step 1 to 2 adds the trails table, keyed by server_guid, with account as its only nullable
    // column.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String trails = "CREATE TABLE `trails` (`server_guid` TEXT NOT NULL, `trail` TEXT NOT NULL, `account` TEXT, PRIMARY KEY(`server_guid`))";
            database.execSQL(trails);
        }
    };

    // Step 2 to 3 drops trails along with its rows and then builds the cloud user, server and
    // offline capability tables, so trail data stored at version 2 is not carried forward.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `trails`");
            createCloudServerTables(database);
        }
    };

    // Lets a version 1 database reach 3 in one step. Version 1 has no trails table, so this step
    // only creates the cloud tables and ends in the same schema as running 1 to 2 and then 2 to 3.
    public static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            createCloudServerTables(database);
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Replaces the unique index that createCloudServerTables put on server_guid and
            // registrator_type with a plain index of the same name, so two server rows may now
            // share that pair. The drop must come first because the name is reused.
            database.execSQL("DROP INDEX `index_servers_server_guid_registrator_type`");

            database.execSQL("CREATE INDEX `index_servers_server_guid_registrator_type`" +
                    " ON `servers` (`server_guid`, `registrator_type`)");

            // Creating this unique index fails if existing servers rows already share an address
            // and sdk_port. Rows whose sdk_port is NULL never clash, because SQLite treats NULLs
            // as distinct in a unique index.
            database.execSQL("CREATE UNIQUE INDEX `index_servers_address_sdk_port`" +
                    " ON `servers` (`address`, `sdk_port`)");

            database.execSQL("CREATE INDEX `index_cloud_server_offline_capabilities_server_id`" +
                    " ON `cloud_server_offline_capabilities` (`server_id`)");

            // The first channels table is keyed by the pair of channel guid and server_guid, so
            // the same channel guid can appear once per server.
            String add = "CREATE TABLE `channels` (" +
                    "`guid` TEXT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`have_mainstream` INTEGER NOT NULL, " +
                    "`have_substream` INTEGER NOT NULL, " +
                    "`codec` TEXT NOT NULL, " +
                    "`remote_name` TEXT NOT NULL, " +
                    "`remote_guid` TEXT NOT NULL, " +
                    "`server_guid` TEXT NOT NULL, " +
                    "`ratio_type` TEXT NOT NULL, " +
                    "`ratio_value` REAL NOT NULL, " +
                    "`is_merged` INTEGER NOT NULL, " +
                    "`have_voice_comm` INTEGER NOT NULL, " +
                    "`is_removed` INTEGER NOT NULL, " +
                    "`resource_type` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`guid`, `server_guid`)" +
                    ")";
            database.execSQL(add);
            database.execSQL("CREATE INDEX `index_channels_server_guid` ON `channels` (`server_guid`)");

            String templates = "CREATE TABLE `templates` (`id` INTEGER PRIMARY KEY NOT NULL, `name` TEXT NOT NULL," +
                               "`pattern` TEXT NOT NULL)";
            database.execSQL(templates);
            // Each layout row belongs to one template, and the cascading foreign key deletes a
            // template's template_channels rows along with the template when foreign key
            // enforcement is on.
            String templatesChannels = "CREATE TABLE `template_channels` (" +
                                       "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                       "`template_id` INTEGER NOT NULL, " +
                                       "`channel_id` TEXT NOT NULL, " +
                                       "`position` TEXT NOT NULL, " +
                                       "FOREIGN KEY(`template_id`) REFERENCES `templates`(`id`) ON DELETE CASCADE)";
            database.execSQL(templatesChannels);
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The origin column is added by rebuilding the table: new_channels places origin after
            // name, and the copy below fills it for the existing channels.
            String channelsTable = "CREATE TABLE `new_channels` (" +
                                   "`guid` TEXT NOT NULL, " +
                                   "`name` TEXT NOT NULL, " +
                                   "`origin` INTEGER NOT NULL, " +
                                   "`have_mainstream` INTEGER NOT NULL, " +
                                   "`have_substream` INTEGER NOT NULL, " +
                                   "`codec` TEXT NOT NULL, " +
                                   "`remote_name` TEXT NOT NULL, " +
                                   "`remote_guid` TEXT NOT NULL, " +
                                   "`server_guid` TEXT NOT NULL, " +
                                   "`ratio_type` TEXT NOT NULL, " +
                                   "`ratio_value` REAL NOT NULL, " +
                                   "`is_merged` INTEGER NOT NULL, " +
                                   "`have_voice_comm` INTEGER NOT NULL, " +
                                   "`is_removed` INTEGER NOT NULL, " +
                                   "`resource_type` INTEGER NOT NULL, " +
                                   "PRIMARY KEY(`guid`, `server_guid`)" +
                                   ")";
            database.execSQL(channelsTable);

            // The SELECT list must match new_channels' column order one to one, with the literal 0
            // landing in origin. For example, a stored row (guid, name, have_mainstream, ...)
            // becomes (guid, name, 0, have_mainstream, ...).
            database.execSQL("INSERT INTO `new_channels` SELECT `guid`, `name`, 0, `have_mainstream`," +
                             " `have_substream`, `codec`, `remote_name`, `remote_guid`, `server_guid`, `ratio_type`, `ratio_value`," +
                             " `is_merged`, `have_voice_comm`, `is_removed`, `resource_type` FROM `channels`");

            // The old table is dropped before the rename because the rename target name must be
            // free. Dropping channels also removes index_channels_server_guid, which is why that
            // index is created again right after.
            database.execSQL("DROP TABLE `channels`");
            database.execSQL("ALTER TABLE `new_channels` RENAME TO `channels`");
            database.execSQL("CREATE INDEX `index_channels_server_guid` ON `channels` (`server_guid`)");

            // camera_placeholders is keyed by guid alone, with a name and a user per placeholder.
            database.execSQL("CREATE TABLE `camera_placeholders` (" +
                             "`guid` TEXT PRIMARY KEY NOT NULL, " +
                             "`name` TEXT NOT NULL, " +
                             "`user` TEXT NOT NULL)");

            // The DEFAULT clause lets these NOT NULL columns be added to a table that already has
            // rows. Every existing server starts with last_view_time_stamp 0 and frequency_use
            // 0.0.
            String addStatsField = "ALTER TABLE `servers` ADD COLUMN `last_view_time_stamp` INTEGER DEFAULT 0" +
                                   " NOT NULL";
            database.execSQL(addStatsField);
            String addFrequencyField = "ALTER TABLE `servers` ADD COLUMN `frequency_use` REAL DEFAULT 0.0 NOT NULL";
            database.execSQL(addFrequencyField);
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Step 5 to 6 drops channels with all its rows and recreates it empty with the added
            // parent_name column, unlike the copy done in step 4 to 5, so no channel rows survive
            // this step. The index is rebuilt afterwards because the drop removed it.
            database.execSQL("DROP TABLE `channels`");
            String channelsTable = "CREATE TABLE `channels` (" +
                                   "`guid` TEXT NOT NULL, " +
                                   "`name` TEXT NOT NULL, " +
                                   "`origin` INTEGER NOT NULL, " +
                                   "`have_mainstream` INTEGER NOT NULL, " +
                                   "`have_substream` INTEGER NOT NULL, " +
                                   "`codec` TEXT NOT NULL, " +
                                   "`remote_name` TEXT NOT NULL, " +
                                   "`parent_name` TEXT NOT NULL, " +
                                   "`remote_guid` TEXT NOT NULL, " +
                                   "`server_guid` TEXT NOT NULL, " +
                                   "`ratio_type` TEXT NOT NULL, " +
                                   "`ratio_value` REAL NOT NULL, " +
                                   "`is_merged` INTEGER NOT NULL, " +
                                   "`have_voice_comm` INTEGER NOT NULL, " +
                                   "`is_removed` INTEGER NOT NULL, " +
                                   "`resource_type` INTEGER NOT NULL, " +
                                   "PRIMARY KEY(`guid`, `server_guid`)" +
                                   ")";
            database.execSQL(channelsTable);
            database.execSQL("CREATE INDEX `index_channels_server_guid` ON `channels` (`server_guid`)");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // channel_statistics keeps one viewCount per channel guid, keyed by guid only and not
            // by server.
            database.execSQL("CREATE TABLE `channel_statistics` (" +
                             "`guid` TEXT NOT NULL, " +
                             "`viewCount` INTEGER NOT NULL, " +
                             "PRIMARY KEY(`guid`)" +
                             ")");
            // Room's schema check compares indexes as well, so this index name and column must
            // match what the ChannelStatistics entity declares.
            database.execSQL("CREATE INDEX `index_channel_guid` ON `channel_statistics` (`guid`)");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // DEFAULT(1) marks every channel already stored as stream enabled.
            database.execSQL("ALTER TABLE `channels` ADD COLUMN `stream_enabled` INTEGER DEFAULT(1) NOT NULL");
        }
    };

    // Builds nothing itself: it asks the application's dependency component, so each call returns
    // whatever instance that component holds. TrassirApp's instance must already exist when this
    // is called.
    public static MainDatabase getInstance() {
        return TrassirApp.Companion.getInstance().getAppComponent().getDatabase();
    }

    // Room supplies the implementation behind each of these DAO getters, and all of them are
    // declared non-null.
    @NonNull
    public abstract ServersDao getServersDao();

    @NonNull
    public abstract CloudUsersDao getCloudUsersDao();

    @NonNull
    public abstract CloudServerOfflineCapabilitiesDao getCloudServerOfflineCapabilitiesDao();

    @NonNull
    public abstract ChannelsDao getChannelsDao();

    @NonNull
    public abstract TemplateDao getTemplateDao();

    @NonNull
    public abstract TemplateChannelsDao getTemplateChannelsDao();

    @NonNull
    public abstract CameraPlaceholdersDao getCamerasDao();

    @NonNull
    public abstract ChannelStatisticsDao getChannelStatisticsDao();

    @NonNull
    public abstract PurchaseDao getPurchaseDao();

    // Creates the version 3 cloud tables. cloud_users and servers are created before
    // cloud_server_offline_capabilities, whose two foreign keys point at them.
    private static void createCloudServerTables(@NonNull SupportSQLiteDatabase database) {

        String createCloudUsers = "CREATE TABLE `cloud_users` (" +
                                  "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL)";
        database.execSQL(createCloudUsers);

        // Usernames are unique, so inserting a second cloud_users row with the same username
        // fails.
        database.execSQL("CREATE UNIQUE INDEX `index_cloud_users_username` ON `cloud_users` (`username`)");

        // Because id is an INTEGER PRIMARY KEY, SQLite assigns it from the rowid when an insert
        // leaves it null. sdk_port, video_port, fingerprint and server_connection_key are the only
        // nullable columns.
        String createServerEntities = "CREATE TABLE `servers` (" +
                                      "`id` INTEGER PRIMARY KEY NOT NULL, " +
                                      "`server_guid` TEXT NOT NULL, " +
                                      "`registrator_type` TEXT NOT NULL, " +
                                      "`name` TEXT NOT NULL, " +
                                      "`connection_name` TEXT NOT NULL, " +
                                      "`address` TEXT NOT NULL, " +
                                      "`sdk_port` INTEGER, " +
                                      "`video_port` INTEGER, " +
                                      "`user` TEXT NOT NULL, " +
                                      "`password` TEXT NOT NULL, " +
                                      "`fingerprint` TEXT, " +
                                      "`server_connection_key` TEXT, " +
                                      "`show_network_channels` INTEGER NOT NULL, " +
                                      "`use_cloud_login` INTEGER NOT NULL, " +
                                      "`is_enabled` INTEGER NOT NULL, " +
                                      "`is_added` INTEGER NOT NULL" +
                                      ")";
        database.execSQL(createServerEntities);

        // This index is unique here; the 3 to 4 step turns it into a plain index.
        database.execSQL("CREATE UNIQUE INDEX `index_servers_server_guid_registrator_type` " +
                         "ON `servers` (`server_guid`, `registrator_type`)");

        // Holds one row per pair of cloud user and server, and ON DELETE CASCADE removes the
        // matching rows when either parent row is deleted.
        String createOfflineCapabilities = "CREATE TABLE `cloud_server_offline_capabilities` (" +
                                           "`cloud_user_id` INTEGER NOT NULL, " +
                                           "`server_id` INTEGER NOT NULL, " +
                                           "`serialized_trails` TEXT, " +
                                           "`offline_password` TEXT, " +
                                           "PRIMARY KEY(`cloud_user_id`, `server_id`), " +
                                           "FOREIGN KEY(`cloud_user_id`) REFERENCES `cloud_users`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
                                           "FOREIGN KEY(`server_id`) REFERENCES `servers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE" +
                                           ")";
        database.execSQL(createOfflineCapabilities);
    }
}
