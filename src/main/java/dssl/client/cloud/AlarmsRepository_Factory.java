/*
 * Builds AlarmsRepository instances for Dagger from five providers. get() resolves the alarm gate,
 * database, work manager and preferences at the moment of the call, but hands the Cloud provider
 * through unresolved, so the repository obtains Cloud only when it asks for it. create() wraps the
 * providers in a new factory, and newInstance() is the direct constructor call that get() ends in.
 */
package dssl.client.cloud;

import android.content.SharedPreferences;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import dssl.client.db.AlarmsDatabase;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class AlarmsRepository_Factory implements Factory<AlarmsRepository> {
  private final Provider<AlarmGate> alarmGateProvider;

  private final Provider<AlarmsDatabase> databaseProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Cloud> cloudProvider;

  public AlarmsRepository_Factory(Provider<AlarmGate> alarmGateProvider,
      Provider<AlarmsDatabase> databaseProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Cloud> cloudProvider) {
    this.alarmGateProvider = alarmGateProvider;
    this.databaseProvider = databaseProvider;
    this.workManagerProvider = workManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.cloudProvider = cloudProvider;
  }

  @Override
  public AlarmsRepository get() {
    // Each call builds a new repository; this factory keeps no instance between calls, so sharing
    // one repository has to come from the scope that holds the factory.
    return newInstance(alarmGateProvider.get(), databaseProvider.get(), workManagerProvider.get(), preferencesProvider.get(), cloudProvider);
  }

  public static AlarmsRepository_Factory create(Provider<AlarmGate> alarmGateProvider,
      Provider<AlarmsDatabase> databaseProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Cloud> cloudProvider) {
    return new AlarmsRepository_Factory(alarmGateProvider, databaseProvider, workManagerProvider, preferencesProvider, cloudProvider);
  }

  /**
   * Takes Provider<Cloud> rather than Cloud, matching the repository constructor, so a caller with
   * resolved values still passes the Cloud provider.
   */
  public static AlarmsRepository newInstance(AlarmGate alarmGate,
      AlarmsDatabase database,
      WorkManager workManager,
      SharedPreferences preferences,
      Provider<Cloud> cloud) {
    return new AlarmsRepository(alarmGate, database, workManager, preferences, cloud);
  }
}
