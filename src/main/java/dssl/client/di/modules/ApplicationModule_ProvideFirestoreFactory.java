/*
 * Supplies the FirebaseFirestore instance to the Dagger graph by calling
 * ApplicationModule.provideFirestore. get delegates to the static provideFirestore, which turns a
 * null result into a NullPointerException with the message shown, so dependants never receive
 * null.
 */
package dssl.client.di.modules;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFirestoreFactory implements Factory<FirebaseFirestore> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFirestoreFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FirebaseFirestore get() {
    return provideFirestore(module);
  }

  public static ApplicationModule_ProvideFirestoreFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFirestoreFactory(module);
  }

  public static FirebaseFirestore provideFirestore(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideFirestore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
