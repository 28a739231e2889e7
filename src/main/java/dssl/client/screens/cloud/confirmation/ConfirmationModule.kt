/*
 * Registers ConfirmationViewModel in the multibound view model map under its class key. It
 * provides the confirmation Uri from the activity's intent, falling back to Uri.EMPTY when the
 * intent or its data is null, so the binding never yields null.
 */
package dssl.client.screens.cloud.confirmation

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dssl.client.di.modules.ViewModelKey
import kotlin.jvm.JvmStatic

@Module
abstract class ConfirmationModule {

    @Binds
    @IntoMap
    @ViewModelKey(ConfirmationViewModel::class)
    abstract fun bindConfirmationViewModel(viewModel: ConfirmationViewModel): ViewModel

    @dagger.Module
    companion object {

        /**
         * The link the activity was opened with; an empty Uri when it had none.
         */
        @Provides
        @JvmStatic
        fun provideConfirmationUri(activity: ConfirmationActivity): Uri =
            activity.intent?.data ?: Uri.EMPTY
    }
}
