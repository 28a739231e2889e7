/*
 * Builds MergeStreamInfo from five positional values, setting the mainstream bitrate to zero when
 * merging is disabled and the substream bitrate to zero when no substream is available.
 */
package dssl.client.screens.cloudchannel

class MergeStreamInfoFactory : (List<Any?>) -> ChannelTariffChangeViewModel.MergeStreamInfo {
    override fun invoke(args: List<Any?>): ChannelTariffChangeViewModel.MergeStreamInfo {
        require(args.size == 5) { "List of size 5 expected but got ${args.size}" }
        val mergeEnabled = args[0] as Boolean
        val mainBitrate = args[1] as Int
        val mainstreamDecimationInterval = args[2] as Long
        val substreamAvailable = args[3] as Boolean
        val substreamBitrate = args[4] as Int
        // Example: mergeEnabled false with bitrate 2048 gives mainstreamBitrate 0; the decimation
        // interval is copied unchanged either way.
        return ChannelTariffChangeViewModel.MergeStreamInfo(
            mainstreamBitrate = if (mergeEnabled) mainBitrate else 0,
            mainstreamDecimationInterval = mainstreamDecimationInterval,
            substreamBitrate = if (substreamAvailable) substreamBitrate else 0
        )
    }
}
