/*
 * Provides the Room database for alarms as one instance per application component, kept in its own
 * file apart from the main database.
 */
package dssl.client.di.modules

import android.content.Context

import androidx.room.Room

import dagger.Module
import dagger.Provides

import dssl.client.db.AlarmsDatabase

import javax.inject.Singleton

@Module
class AlarmsModule {

    @Provides
    @Singleton
    fun provideAlarmDatabase(context: Context): AlarmsDatabase {
        // Only a 1→2 migration is registered, so Room throws when opening a database whose upgrade
        // has no registered path.
        return Room.databaseBuilder(
            context,
            AlarmsDatabase::class.java,
            "alarms.db"
        ).addMigrations(
            AlarmsDatabase.MIGRATION_1_2,
        ).build()
    }

}
