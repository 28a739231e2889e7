/*
 * Sets up the app at startup: it picks the UI locale, builds the dependency graph, then starts
 * WorkManager, remote config, crash reporting and logging. onCreate stores originalLocale before
 * super.onCreate(), because applicationInjector() reads it when the graph is built. The injected
 * fields are read only after that call. All Timber logging goes to Crashlytics through the nested
 * tree.
 */
package dssl.client

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkManager
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.ndk.CrashlyticsNdk
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yariksoffice.lingver.Lingver
import dagger.android.AndroidInjector
import dssl.client.billing.workers.WorkerComponent
import dssl.client.di.components.ApplicationComponent
import dssl.client.di.components.DaggerApplicationComponent
import io.fabric.sdk.android.Fabric
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

class TrassirApp : DaggerMultiDexApplication() {

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var workerComponent: Provider<WorkerComponent.Builder>

    @Inject
    lateinit var appComponent: ApplicationComponent

    private lateinit var originalLocale: Locale

    override fun applicationInjector(): AndroidInjector<out DaggerMultiDexApplication> {
        return DaggerApplicationComponent.builder()
            .application(this)
            .locale(originalLocale)
            .build()
    }

    override fun onCreate() {
        // This is captured before Lingver.init runs, so the graph gets the device locale rather
        // than the override.
        originalLocale = Locale.getDefault()
        val currentLocale = specifyLocale(originalLocale)
        // specifyLocale returns the same object when the locale matches, so Lingver is set up only
        // for the English fallback. For example, an unlisted de_DE becomes English.
        if (originalLocale != currentLocale) {
            Lingver.init(this@TrassirApp, currentLocale)
        }
        super.onCreate()
        instance = this

        // WorkManager is set up by hand so that workers come from the injected worker
        // subcomponent's factory. This needs the provider that super.onCreate() injects.
        WorkManager.initialize(
            this,
            Configuration.Builder()
                .setWorkerFactory(workerComponent.get().build().factory())
                .build()
        )

        // activate() applies values fetched earlier, and fetch() pulls new ones for a later
        // activation.
        remoteConfig.activate()
        remoteConfig.fetch();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Fabric.with(this, Crashlytics(), CrashlyticsNdk(), Answers())

        Timber.plant(CrashlyticsReportingTree())
    }

    // Falls back to English when the locale is not among the available localizations.
    private fun specifyLocale(currentLocale: Locale = Locale.getDefault()): Locale {
        val locales = this.resources.getStringArray(R.array.available_localizations)
        for (localeCode in locales) {
            // An entry matches either the language or the country code, ignoring case. For
            // example, "ru" matches a ru_RU locale.
            if (localeCode.equals(currentLocale.language, ignoreCase = true)
                || localeCode.equals(currentLocale.country, ignoreCase = true)
            ) {
                return currentLocale
            }
        }
        return Locale.ENGLISH
    }

    private class CrashlyticsReportingTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // VERBOSE (2) and DEBUG (3) are dropped, so only INFO and higher reach Crashlytics.
            if (priority <= Log.DEBUG) {
                return
            }

            // These keys are overwritten on every forwarded log, so a crash report carries the
            // latest values.
            Crashlytics.setInt(PRIORITY, priority)
            Crashlytics.setString(TAG, tag)
            Crashlytics.setString(MESSAGE, message)

            // Only ERROR and ASSERT logs with a throwable become non-fatal exceptions. A WARN with
            // a throwable is sent as a text log.
            if (t != null && priority > Log.WARN) {
                Crashlytics.logException(t)
            } else {
                Crashlytics.log(priority, tag, message)
            }
        }

        companion object {
            private const val PRIORITY = "priority"
            private const val TAG = "tag"
            private const val MESSAGE = "message"
        }
    }

    companion object {
        /**
         * This is set once in onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: TrassirApp
            private set
    }
}
