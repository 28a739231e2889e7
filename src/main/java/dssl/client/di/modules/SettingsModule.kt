/*
 * Provides the default SharedPreferences, which PreferenceManager resolves from the injected
 * Context, to anything in the graph requesting SharedPreferences.
 */
package dssl.client.di.modules

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

@Module
class SettingsModule {

    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
