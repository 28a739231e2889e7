/*
 * Builds a LiveData that, if tariffs are not yet available, sets the view model's loading state to
 * Started and waits for the cloud to load them. If loading fails, it sets Failed and ends without
 * emitting anything. Once tariffs exist, it emits only those whose record type is in the view
 * model's allowed set, then sets Completed.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import dssl.client.extensions.awaitTariffs
import dssl.client.models.CloudTariffs
import dssl.client.screens.cloud.Tariff
import java.util.concurrent.CancellationException

/**
 * Loads the tariffs if needed and emits those whose record type is allowed.
 */
class AllowedTariffsSwitchMapper(private val viewModel: ChannelTariffChangeViewModel) :
    Function<Unit, LiveData<List<Tariff>>> {
    override fun apply(input: Unit?): LiveData<List<Tariff>> = liveData {
        if (!CloudTariffs.areTariffsAvailable()) {
            viewModel._tariffsLoadingState.value =
                ChannelTariffChangeViewModel.TariffsLoadingState.Started
            try {
                viewModel.cloud.awaitTariffs()
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // Failed load.
                if (e is CancellationException) throw e
                viewModel._tariffsLoadingState.value =
                    ChannelTariffChangeViewModel.TariffsLoadingState.Failed(e)
                return@liveData
            }
        }
        // checkNotNull throws if getTariffs still returns null after the availability check or a
        // successful load.
        val filteredTariffs = checkNotNull(CloudTariffs.getTariffs()).filter {
            viewModel.allowedRecordTypes.contains(with(viewModel) { it.getRecordType() })
        }
        // The filtered list is emitted before the state becomes Completed.
        emit(filteredTariffs)
        viewModel._tariffsLoadingState.value =
            ChannelTariffChangeViewModel.TariffsLoadingState.Completed
    }
}
