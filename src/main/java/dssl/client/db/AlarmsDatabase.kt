/*
 * Room database holding alarms, their categories, three kinds of attached content and locally made
 * status changes, all reached through one DAO. The schema is at version 2. MIGRATION_1_2 carries a
 * version-1 file forward by adding the live mode column to alarms. It then rebuilds the view that
 * lays pending updates over the stored alarm state, so the view also exposes that column.
 */
package dssl.client.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import dssl.client.db.dao.alarms.AlarmsDao
import dssl.client.db.entity.alarms.AlarmEntity
import dssl.client.db.entity.alarms.AlarmWithPendingUpdatesView
import dssl.client.db.entity.alarms.CategoryEntity
import dssl.client.db.entity.alarms.ImageContentEntity
import dssl.client.db.entity.alarms.P2PChannelContentEntity
import dssl.client.db.entity.alarms.PendingAlarmUpdateEntity
import dssl.client.db.entity.alarms.TrassirChannelContentEntity

@Database(
    entities = [AlarmEntity::class, CategoryEntity::class, ImageContentEntity::class, TrassirChannelContentEntity::class,
        P2PChannelContentEntity::class, PendingAlarmUpdateEntity::class],
    views = [AlarmWithPendingUpdatesView::class],
    version = 2,
    exportSchema = false,
)
@TypeConverters(AlarmsConverters::class)
abstract class AlarmsDatabase: RoomDatabase() {

    abstract fun getAlarmsDao(): AlarmsDao

    companion object {

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite needs a non-null default to add a NOT NULL column to a table that may
                // hold rows, so existing alarms get 0.
                database.execSQL(
                    """
                    ALTER TABLE `alarms`
                    ADD `live_mode` INTEGER DEFAULT(0) NOT NULL
                """
                )
                // The view is dropped first so the CREATE below cannot clash with the old
                // definition; recreating it lets it select live_mode.
                database.execSQL("DROP VIEW IF EXISTS `alarms_with_pending_updates`")
                // The left join keeps every alarm. Where a pending update exists, COALESCE makes
                // its status, reviewer and review time win over the stored ones. Where a pending
                // column is null, or no update exists, the alarm's own value shows.
                database.execSQL(
                    """CREATE VIEW `alarms_with_pending_updates` AS SELECT id, category_id, primary_account, created_ts, utc_offset_min,
               device_guid, device_name, device_type, description, priority, confirmable,
               COALESCE(p.status, a.status) AS status,
               COALESCE(p.reviewer, a.reviewer) AS reviewer,
               COALESCE(p.review_ts, a.review_ts) AS review_ts,
               live_mode
        FROM alarms AS a
        LEFT JOIN pending_alarm_updates AS p
        ON a.id == p.alarm_id"""
                )
            }
        }
    }
}
