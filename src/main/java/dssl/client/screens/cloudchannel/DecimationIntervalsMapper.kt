/*
 * Returns the default decimation intervals together with the main stream's interval from the merge
 * info, sorted in ascending order.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function

class DecimationIntervalsMapper :
    Function<ChannelTariffChangeViewModel.MergeStreamInfo, List<Long>> {
    override fun apply(info: ChannelTariffChangeViewModel.MergeStreamInfo) =
        (ChannelTariffChangeViewModel.DEFAULT_DECIMATION_INTERVALS + info.mainstreamDecimationInterval).sorted()
}
