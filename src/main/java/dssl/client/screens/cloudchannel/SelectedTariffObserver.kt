/*
 * Passes each selected value through to the mediator and, while the view model has no selected
 * tariff yet, sets up the initial item choice and selectable values. A public actual tariff
 * selects ComposeTariff and fills values from itself. Any other tariff is shown as a CustomTariff,
 * and the values come from the default tariff.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import dssl.client.screens.cloud.Tariff

class SelectedTariffObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel,
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        result.value = value
        val selected = value as Tariff?
        if (viewModel.selectedTariff.value == null) {
            // actualTariffs and isMergeSupported must be set before this runs, or
            // IllegalStateException is thrown. first() also throws if the list is empty.
            val actualTariffs = viewModel.actualTariffs.value
                ?: throw IllegalStateException("LiveData is not initialized.")
            // The default tariff matches the default archive depth, record type and bitrate under
            // the current merge support, or falls back to the first actual tariff.
            val defaultTariff =
                with(viewModel) { actualTariffs.find(
                    ChannelTariffChangeViewModel.DEFAULT_ARCHIVE_DEPTH,
                    ChannelTariffChangeViewModel.DEFAULT_RECORD_TYPE,
                    ChannelTariffChangeViewModel.DEFAULT_BITRATE,
                    viewModel.isMergeSupported.value
                        ?: throw IllegalStateException("LiveData is not initialized.")
                ) } ?: actualTariffs.first()
            // A null selection falls back to the default tariff.
            val selectedTariff = selected ?: defaultTariff
            if (with(viewModel) { selectedTariff.isPublicActual }) {
                viewModel.customTariffItemSelected(ChannelTariffChangeViewModel.CustomTariffItem.ComposeTariff)
                viewModel.fillSelectableValues(selectedTariff)
            } else {
                viewModel.customTariffItemSelected(ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff(selectedTariff))
                viewModel.fillSelectableValues(defaultTariff)
            }
        }
    }
}
