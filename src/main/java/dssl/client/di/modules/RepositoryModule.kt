/*
 * Opens the main Room database as a singleton and exposes each of its DAOs as a singleton binding.
 * Every DAO provider depends on the single MainDatabase instance, so all repositories share one
 * connection pool and one schema version. The migrations registered here decide which older
 * database versions can be opened without failing.
 */
package dssl.client.di.modules

import android.app.Application

import androidx.room.Room

import dagger.Module
import dagger.Provides

import dssl.client.db.MainDatabase
import dssl.client.db.dao.CameraPlaceholdersDao
import dssl.client.db.dao.ChannelStatisticsDao
import dssl.client.db.dao.ChannelsDao
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao
import dssl.client.db.dao.CloudUsersDao
import dssl.client.db.dao.PurchaseDao
import dssl.client.db.dao.ServersDao
import dssl.client.db.dao.TemplateChannelsDao
import dssl.client.db.dao.TemplateDao

import javax.inject.Singleton

@Module
class RepositoryModule {
  /**
   * Taking Application directly rather than Context still yields the one Application bound in the
   * component's builder.
   */
  @Provides
  @Singleton
  fun provideMainDatabase(context: Application): MainDatabase {
    // Room picks the migration that reaches the highest version at each step. A version-1 file
    // therefore goes through MIGRATION_1_3 and then 3_4 onward, while MIGRATION_1_2 and 2_3 only
    // serve a version-2 start. A version with no path makes opening the database throw.
    return Room.databaseBuilder(
      context.applicationContext,
      MainDatabase::class.java,
      "trassir.db"
    ).addMigrations(
      MainDatabase.MIGRATION_1_2,
      MainDatabase.MIGRATION_2_3,
      MainDatabase.MIGRATION_1_3,
      MainDatabase.MIGRATION_3_4,
      MainDatabase.MIGRATION_4_5,
      MainDatabase.MIGRATION_5_6,
      MainDatabase.MIGRATION_6_7,
      MainDatabase.MIGRATION_7_8,
    ).build()
  }

  @Provides
  @Singleton
  fun provideCloudUsersDao(db: MainDatabase): CloudUsersDao = db.getCloudUsersDao()

  @Provides
  @Singleton
  fun provideServersDao(db: MainDatabase): ServersDao = db.getServersDao()

  @Provides
  @Singleton
  fun providePurchaseDao(db: MainDatabase): PurchaseDao = db.getPurchaseDao()

  @Provides
  @Singleton
  fun provideChannelsDao(db: MainDatabase): ChannelsDao = db.getChannelsDao()

  @Provides
  @Singleton
  fun provideChannelStatisticsDao(db: MainDatabase): ChannelStatisticsDao = db.getChannelStatisticsDao()

  @Provides
  @Singleton
  fun provideCloudServerOfflineCapabilitiesDao(db: MainDatabase): CloudServerOfflineCapabilitiesDao =
    db.getCloudServerOfflineCapabilitiesDao()

  @Provides
  @Singleton
  fun provideTemplatesDao(db: MainDatabase): TemplateDao = db.getTemplateDao()

  @Provides
  @Singleton
  fun provideTemplateChannelsDao(db: MainDatabase): TemplateChannelsDao = db.getTemplateChannelsDao()

  @Provides
  @Singleton
  fun provideCameraDao(db: MainDatabase): CameraPlaceholdersDao = db.getCamerasDao()

}
