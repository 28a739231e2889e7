/*
 * Builds old database files with raw SQLite, marks them version 1 and closes them. It then opens
 * them through Room with a chosen list of migrations and checks the version and data that come
 * out. upgrade seeds trassir.db with one purchase, which must survive to version 8.
 * migratesAlarmsToVersion2 seeds alarms.db with two alarms and one pending update and reads them
 * back through the rebuilt view.
 */
package dssl.client.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;

import dssl.client.billing.Purchase;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static dssl.client.db.MainDatabase.*;
import static org.junit.Assert.assertEquals;

/**
 * Upgrades a version-1 file to 8 with MainDatabase's migrations; Room validates every table
 * against the entities when it opens the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainDatabaseMigrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void migratesToVersion8ThroughTheShortcut() {
        // Both MIGRATION_1_3 and the 1-2, 2-3 pair are given. Room takes the step that reaches the
        // highest version, so from 1 it jumps straight to 3.
        upgrade(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                MIGRATION_6_7, MIGRATION_7_8);
    }

    @Test
    public void migratesToVersion8StepByStep() {
        // Without the shortcut, Room must chain all seven single-version steps.
        upgrade(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                MIGRATION_7_8);
    }

    /** alarms.db: MIGRATION_1_2 adds live_mode and rebuilds the view, in which a pending update overrides the status. */
    @Test
    public void migratesAlarmsToVersion2() {
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("alarms.db"), null);
        // The tables are written as version 1 had them. MIGRATION_1_2 starts from this schema, and
        // Room then checks its result against the entities.
        v1.execSQL("CREATE TABLE `alarms` (`id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `primary_account` TEXT NOT NULL,"
                + " `created_ts` INTEGER NOT NULL, `utc_offset_min` INTEGER NOT NULL, `device_guid` TEXT NOT NULL, `device_name` TEXT,"
                + " `device_type` TEXT, `description` TEXT, `priority` TEXT, `confirmable` INTEGER NOT NULL, `status` TEXT NOT NULL,"
                + " `reviewer` TEXT, `review_ts` INTEGER, PRIMARY KEY(`id`))");
        v1.execSQL("CREATE TABLE `categories` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT,"
                + " `unread_count` INTEGER NOT NULL, `unprocessed_count` INTEGER NOT NULL, `last_alarm_id` INTEGER, PRIMARY KEY(`id`))");
        String content = "(`content_id` INTEGER NOT NULL, `alarm_id` INTEGER NOT NULL, `preview_url` TEXT, `thumbnail_url` TEXT, ";
        v1.execSQL("CREATE TABLE `image_contents` " + content + "`image_url` TEXT NOT NULL, PRIMARY KEY(`alarm_id`, `content_id`))");
        v1.execSQL("CREATE TABLE `trassir_channel_contents` " + content + "`server_guid` TEXT NOT NULL, `channel_guid` TEXT NOT NULL,"
                + " `name` TEXT NOT NULL, PRIMARY KEY(`alarm_id`, `content_id`))");
        v1.execSQL("CREATE TABLE `p2p_channel_contents` " + content + "`channel_guid` TEXT NOT NULL, `hub` TEXT NOT NULL,"
                + " `name` TEXT NOT NULL, PRIMARY KEY(`alarm_id`, `content_id`))");
        v1.execSQL("CREATE TABLE `pending_alarm_updates` (`alarm_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `reviewer` TEXT,"
                + " `review_ts` INTEGER, PRIMARY KEY(`alarm_id`))");
        // The version 1 view only copies alarms. After the migration it must reflect pending
        // updates, which the assertions below check.
        v1.execSQL("CREATE VIEW `alarms_with_pending_updates` AS SELECT * FROM alarms");
        // Inserts alarms 1 and 2, both New with no reviewer; only alarm 2 gets a pending update
        // below.
        for (int id = 1; id <= 2; id++)
            v1.execSQL("INSERT INTO alarms VALUES (" + id + ", 1, 'a', 0, 0, 'g', NULL, NULL, NULL, NULL, 1, 'New', NULL, NULL)");
        v1.execSQL("INSERT INTO pending_alarm_updates VALUES (2, 'Confirmed', 'operator', 5)");
        // Setting user_version to 1 makes Room treat the file as old and run the migrations when
        // it opens it.
        v1.setVersion(1);
        v1.close();

        AlarmsDatabase db = Room.databaseBuilder(context, AlarmsDatabase.class, "alarms.db")
                .addMigrations(AlarmsDatabase.Companion.getMIGRATION_1_2()).allowMainThreadQueries().build();
        // Builds one string per row, ordered by id, so each row is checked in a single comparison.
        // This first query is what makes Room open and migrate the file.
        Cursor rows = db.query("SELECT status || ' ' || IFNULL(reviewer, '-') || ' ' || live_mode FROM alarms_with_pending_updates ORDER BY id", null);
        rows.moveToFirst();
        // Alarm 1 keeps its own status, and live_mode reads 0 for rows that existed before the
        // migration.
        assertEquals("New - 0", rows.getString(0));
        rows.moveToNext();
        // Alarm 2's pending update, Confirmed by operator, overrides the stored New.
        assertEquals("Confirmed operator 0", rows.getString(0));
        rows.close();
        db.close();
    }

    private void upgrade(Migration... migrations) {
        // Version 1 held only the purchases table: no migration creates it.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("trassir.db"), null);
        v1.execSQL("CREATE TABLE `purchases` (`orderId` TEXT NOT NULL, `productId` TEXT, `purchaseToken` TEXT,"
                + " `packageName` TEXT, `developerPayload` TEXT, PRIMARY KEY(`orderId`))");
        v1.execSQL("INSERT INTO `purchases` (`orderId`, `productId`) VALUES (?, ?)", new Object[]{"GPA.1", "credit"});
        v1.setVersion(1);
        v1.close();

        MainDatabase db = Room.databaseBuilder(context, MainDatabase.class, "trassir.db")
                .addMigrations(migrations)
                .build();
        // Reading through the DAO opens the file, which runs the migrations and Room's schema
        // check. It runs on the io scheduler and blocks, because this builder does not allow
        // main-thread queries.
        List<Purchase> purchases = db.getPurchaseDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals("credit", purchases.get(0).productId);
        db.close();
    }
}
