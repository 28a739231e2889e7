/*
 * Puts AlarmCategoriesViewModel and CloudRegistrationFormsViewModel into a multibound map of
 * ViewModel, each keyed by its own class through ViewModelKey.
 */
package dssl.client.di.modules

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import dssl.client.screens.alarms.categories.AlarmCategoriesViewModel
import dssl.client.screens.cloud.CloudRegistrationFormsViewModel

/** The ViewModels every DaggerViewModelFactory of the graph can build. */
@Module
abstract class ViewModelModule {

    /**
     * Another ViewModel needs a binding like these two; a repeated key in the map fails the graph
     * at build time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AlarmCategoriesViewModel::class)
    abstract fun bindAlarmCategoriesViewModel(viewModel: AlarmCategoriesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CloudRegistrationFormsViewModel::class)
    abstract fun bindCloudRegistrationFormsViewModel(viewModel: CloudRegistrationFormsViewModel): ViewModel
}
