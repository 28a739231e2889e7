/*
 * Binds DaggerViewModelFactory as the ViewModelProvider.Factory the graph hands out, with no
 * method body needed.
 */
package dssl.client.di.modules

import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelFactoryModule {

    @Binds
    abstract fun bindViewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory
}
