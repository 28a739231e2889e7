/*
 * Declares the activities that Android injection can reach. Each gets its own ActivityScope
 * subcomponent that is a child of the application component. Only MainActivity's subcomponent
 * includes FragmentBindingModule, so the fragment injectors declared there are children of that
 * activity's subcomponent.
 */
package dssl.client.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import dssl.client.MainActivity
import dssl.client.billing.BillingActivity
import dssl.client.di.scopes.ActivityScope
import dssl.client.screens.SplashScreenActivity
import dssl.client.screens.cloud.confirmation.ConfirmationActivity
import dssl.client.screens.cloud.confirmation.ConfirmationModule

@Module
abstract class ActivityBindingsModule {

    @ContributesAndroidInjector(
        modules = [
            FragmentBindingModule::class,
        ],
    )
    @ActivityScope
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [])
    @ActivityScope
    abstract fun splashActivity(): SplashScreenActivity

    /**
     * The fully qualified name selects the billing package's module rather than the same-named
     * BillingModule in this package, which the application component installs.
     */
    @ContributesAndroidInjector(modules = [dssl.client.billing.BillingModule::class])
    @ActivityScope
    abstract fun billingActivity(): BillingActivity

    @ContributesAndroidInjector(
        modules = [
            ConfirmationModule::class,
        ],
    )
    @ActivityScope
    abstract fun confirmationActivity(): ConfirmationActivity
}
