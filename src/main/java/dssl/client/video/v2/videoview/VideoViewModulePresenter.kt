/*
 * When live playback starts, a coroutine waits for the cloud tariffs, retrying every second, and
 * looks up the channel's tariff. It then sleeps for the rest of that tariff's live playback
 * allowance. After that it stops the player and the streams, and shows the play-live control
 * again. In some cases it also offers a dialog to extend the limit.
 */
package dssl.client.video.v2.videoview

import dssl.client.R
import dssl.client.extensions.awaitTariffs
import dssl.client.featuretoggle.FeatureToggleRegistry
import dssl.client.models.CloudTariffs
import dssl.client.restful.Channel
import dssl.client.restful.Cloud
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class VideoViewModulePresenter(private val callback: Callback) : Presenter(callback) {

    override fun play() {
        super.play()
        // If the cloud has no channel for channelId, no stop timer is scheduled.
        callback.cloud.getChannel(channelId)?.let { launchDelayedStopForTariff(callback.cloud, it) }
    }

    @UseExperimental(ExperimentalTime::class)
    private fun launchDelayedStopForTariff(cloud: Cloud, channel: Channel) {

        launch(dispatcher) {

            // wait for the tariffs at most 300 minutes, retrying every second on failure
            measureTimedValue {
                // If the wait times out, the block yields null, so the 300-second default below
                // applies.
                withTimeoutOrNull(TimeUnit.MINUTES.toMillis(300L)) {
                    var attempt = 0
                    while (true) {
                        try {
                            cloud.awaitTariffs()
                            break
                        } catch (e: Exception) {
                            // Cancellation is rethrown so the coroutine can still be cancelled
                            // while retrying.
                            if (e is CancellationException) throw e
                            if (++attempt > Int.MAX_VALUE) throw e
                            delay(1000L)
                        }
                    }
                    CloudTariffs.getTariff(channel.tariffId)
                }
            }.let { (tariff, elapsed) ->

                val maxUseVideoInSeconds =  tariff?.playbackSecs?.live ?: 300L

                // the time spent waiting for the tariff counts towards the limit
                delay(TimeUnit.SECONDS.toMillis(maxUseVideoInSeconds) - elapsed.toLongMilliseconds())

                // Reached once the allowance is used up. For example, a 600-second tariff obtained
                // after 2 seconds of waiting stops playback 598 seconds after play.
                player?.stop()
                playerOperations?.clear()
                audioCaptureEvents?.dispose()

                interactor.stopConnection()
                interactor.pauseStreams()

                setPlayLiveVisibility(true)


                if (FeatureToggleRegistry.isMoneyOperationsPermitted && !cloud.isSharedChannel(channelId)) {
                    // A null isSingleVideo still shows the dialog; only an explicit false
                    // suppresses it.
                    if (isSingleVideo != false) {
                        view.showExtendLimitDialog(
                            cloudTariffName = tariff?.title ?: context.resources.getString(R.string.free_cloud_tariff_name),
                            timeInSeconds = maxUseVideoInSeconds,
                            isPaid = maxUseVideoInSeconds == CloudTariffs.maxLiveVideoDuration
                        )
                    }
                }
            }
        }

    }

}
