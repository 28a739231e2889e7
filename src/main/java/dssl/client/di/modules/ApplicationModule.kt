/*
 * Supplies application-level bindings: the Context, a country code string, and Firebase Firestore,
 * Analytics and Remote Config. All but the Context are singletons built once per component.
 */
package dssl.client.di.modules

import android.app.Application
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import dagger.Module
import dagger.Provides

import dssl.client.R

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

@Module
class ApplicationModule {

  /**
   * The injected Context is the Application itself, so holders of it never keep an activity alive.
   * It is unscoped, but every call returns that same object.
   */
  @Provides
  fun bindContext(application: Application): Context = application

  /**
   * Read once from the resource country_code. AuthModule takes it as the language for Google
   * credentials.
   */
  @Provides
  @Named("locale")
  @Singleton
  fun provideLocaleString(context: Context): String {
    return context.getString(R.string.country_code)
  }

  @Provides
  @Singleton
  fun provideFirestore(): FirebaseFirestore = Firebase.firestore


  @Provides
  @Singleton
  fun provideAnalitycs(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

  /**
   * Remote values are fetched at most once a day (86,400 seconds). setConfigSettingsAsync is not
   * awaited, so the instance is returned before the settings task completes.
   */
  @Provides
  @Singleton
  fun provideRemoteConfig(): FirebaseRemoteConfig {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    val configSettings = FirebaseRemoteConfigSettings.Builder()
      .setMinimumFetchIntervalInSeconds(TimeUnit.DAYS.toSeconds(1L))
      .build()
    remoteConfig.setConfigSettingsAsync(configSettings)
    return remoteConfig
  }

}
