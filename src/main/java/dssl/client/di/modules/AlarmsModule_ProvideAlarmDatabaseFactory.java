/*
 * Supplies AlarmsDatabase by passing the Context from its provider to
 * AlarmsModule.provideAlarmDatabase and rejecting a null result. get() caches nothing, so each
 * call runs the module method again. Reusing a single database has to come from outside this
 * factory.
 */
package dssl.client.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.AlarmsDatabase;

import javax.inject.Provider;

public final class AlarmsModule_ProvideAlarmDatabaseFactory implements Factory<AlarmsDatabase> {
  private final AlarmsModule module;

  private final Provider<Context> contextProvider;

  public AlarmsModule_ProvideAlarmDatabaseFactory(AlarmsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmsDatabase get() {
    // The Context is resolved on every call, before the module method runs.
    return provideAlarmDatabase(module, contextProvider.get());
  }

  public static AlarmsModule_ProvideAlarmDatabaseFactory create(AlarmsModule module,
      Provider<Context> contextProvider) {
    return new AlarmsModule_ProvideAlarmDatabaseFactory(module, contextProvider);
  }

  public static AlarmsDatabase provideAlarmDatabase(AlarmsModule instance, Context context) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAlarmDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
