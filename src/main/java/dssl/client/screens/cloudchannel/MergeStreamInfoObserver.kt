/*
 * Forwards stream info to the mediator and, while the view model has no selected stream info,
 * seeds its mainstream and substream settings from it.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class MergeStreamInfoObserver(
    private val result: MediatorLiveData<Any>,
    private val viewModel: ChannelTariffChangeViewModel
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        result.value = value
        value as ChannelTariffChangeViewModel.MergeStreamInfo
        // Seeding runs only while selectedMergeStreamInfo is null, so an existing selection is not
        // overwritten by later values.
        if (viewModel.selectedMergeStreamInfo.value == null) {
            val mainstreamBitrate = value.mainstreamBitrate
            // A bitrate of 0 marks the stream as off and the bitrate field gets the default; for
            // example, mainstreamBitrate 0 turns mainstream off and sets
            // DEFAULT_MAINSTREAM_BITRATE.
            viewModel.mainstreamChanged(mainstreamBitrate > 0)
            viewModel.mainstreamBitrateChanged(
                if (mainstreamBitrate > 0) mainstreamBitrate else ChannelTariffChangeViewModel.DEFAULT_MAINSTREAM_BITRATE
            )
            viewModel.mainstreamDecimationIntervalSelected(value.mainstreamDecimationInterval)
            viewModel.substreamChanged(value.substreamBitrate > 0)
            viewModel.substreamBitrateChanged(
                if (value.substreamBitrate > 0) value.substreamBitrate else ChannelTariffChangeViewModel.DEFAULT_SUBSTREAM_BITRATE
            )
        }
    }
}
