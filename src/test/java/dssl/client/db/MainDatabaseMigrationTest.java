package dssl.client.db;

import android.app.Application;
import android.content.Context;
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
        upgrade(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                MIGRATION_6_7, MIGRATION_7_8);
    }

    @Test
    public void migratesToVersion8StepByStep() {
        upgrade(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                MIGRATION_7_8);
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
        List<Purchase> purchases = db.getPurchaseDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals("credit", purchases.get(0).productId);
        db.close();
    }
}
