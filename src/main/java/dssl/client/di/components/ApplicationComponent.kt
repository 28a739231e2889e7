/*
 * Builds the app-wide Dagger graph as a singleton component from the listed modules, and injects
 * TrassirApp through AndroidInjector. Activities and fragments declared in ActivityBindingsModule
 * get their own subcomponents through AndroidInjectionModule. The getters give code outside
 * constructor injection direct access to graph objects. The inject methods fill the @Inject fields
 * of specific screens. The Builder must receive both the Application and a Locale before build()
 * creates the graph.
 */
package dssl.client.di.components

import android.app.Application
import android.content.Context

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

import dssl.client.TrassirApp
import dssl.client.cloud.export.ArchiveExportManager
import dssl.client.data.ServerRepository
import dssl.client.data.TemplateRepository
import dssl.client.db.MainDatabase
import dssl.client.di.modules.ActivityBindingsModule
import dssl.client.di.modules.AlarmsModule
import dssl.client.di.modules.ApiModule
import dssl.client.di.modules.ApplicationModule
import dssl.client.di.modules.AuthModule
import dssl.client.di.modules.BillingModule
import dssl.client.di.modules.ConnectionModule
import dssl.client.di.modules.RepositoryModule
import dssl.client.di.modules.SettingsModule
import dssl.client.di.modules.ViewModelFactoryModule
import dssl.client.di.modules.ViewModelModule
import dssl.client.di.modules.WorkManagerModule
import dssl.client.dialogs.EnableTrialDialog
import dssl.client.events.SubscriptionWindow
import dssl.client.network.Connection
import dssl.client.restful.Cloud
import dssl.client.restful.DeviceFactory
import dssl.client.restful.Settings
import dssl.client.restful.ThumbnailApi
import dssl.client.screens.ScreenVideo2
import dssl.client.screens.ScreenVideoPager
import dssl.client.screens.alarms.categories.ScreenAlarmCategories
import dssl.client.screens.alarms.content.ScreenAlarmContent
import dssl.client.screens.alarms.details.ScreenAlarmDetails
import dssl.client.screens.alarms.list.ScreenAlarms
import dssl.client.screens.cloud.AccountTypeFragment
import dssl.client.screens.cloud.ScreenCloudRegistration
import dssl.client.screens.cloud.ScreenCloudRegistrationForms
import dssl.client.screens.cloud.UserDataFragment
import dssl.client.screens.setup.ScreenAddManually
import dssl.client.screens.setup.ScreenCameraAdded
import dssl.client.screens.setup.hotspot.ScreenCameraModelSelection
import dssl.client.screens.setup.hotspot.ScreenHotspotSetupProgress
import dssl.client.screens.setup.hotspot.ScreenQrHint
import dssl.client.util.CloudConnectionManager

import java.util.Locale

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ApplicationModule::class,
        AndroidInjectionModule::class,
        ActivityBindingsModule::class,
        AuthModule::class,
        ConnectionModule::class,
        RepositoryModule::class,
        BillingModule::class,
        SettingsModule::class,
        AlarmsModule::class,
        ApiModule::class,
        ViewModelFactoryModule::class,
        ViewModelModule::class,
        WorkManagerModule::class,
    ]
)
interface ApplicationComponent : AndroidInjector<TrassirApp> {

    fun getContext(): Context

    fun getDatabase(): MainDatabase

    fun getTemplateRepository(): TemplateRepository

    fun getCloud(): Cloud

    fun getArchiveExportManager(): ArchiveExportManager

    @Named("local")
    fun getLocalThumbnailApi(): ThumbnailApi

    @Named("remote")
    fun getRemoteThumbnailApi(): ThumbnailApi

    fun getDeviceFactory(): DeviceFactory

    fun getCloudConnectionManager(): CloudConnectionManager

    fun getServerRepository(): ServerRepository

    /**
     * getSettings resolves Settings once per call, while the Provider form lets a caller defer
     * resolution and call get() again later.
     */
    fun getSettings(): Settings
    fun getSettingsProvider(): Provider<Settings>

    fun getConnection(): Connection

    fun getSubscriptionWindow(): SubscriptionWindow

    fun inject(screen: EnableTrialDialog)

    fun inject(screen: ScreenVideo2)

    fun inject(screen: ScreenVideoPager)

    fun inject(screenAlarmCategories: ScreenAlarmCategories)
    fun inject(screenAlarmContent: ScreenAlarmContent)
    fun inject(screenAlarmDetails: ScreenAlarmDetails)

    fun inject(fragment: AccountTypeFragment)
    fun inject(screen: ScreenCloudRegistrationForms)
    fun inject(screen: ScreenCloudRegistration)

    fun inject(fragment: UserDataFragment)

    fun inject(screen: ScreenAddManually)
    fun inject(screen: ScreenCameraAdded)

    fun inject(screenAlarms: ScreenAlarms)

    fun inject(screen: ScreenCameraModelSelection)
    fun inject(screen: ScreenHotspotSetupProgress)
    fun inject(screen: ScreenQrHint)


    /**
     * The generated builder's build() throws IllegalStateException if application or locale was
     * not set. The Application also backs the Context binding in ApplicationModule and the
     * database in RepositoryModule.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        // Bound as an unqualified Locale, which is separate from the @Named("locale") String built
        // from resources in ApplicationModule.
        @BindsInstance
        fun locale(locale: Locale): Builder

        fun build(): ApplicationComponent
    }
}
