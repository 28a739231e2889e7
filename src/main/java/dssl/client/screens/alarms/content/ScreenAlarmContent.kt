/*
 * Shows an alarm's attached content as swipeable pages: each image becomes an image downloader
 * page, and each channel becomes a live video page or an archive page, depending on the alarm's
 * live mode. newInstance flattens the alarm's contents into this screen's arguments. onAttach
 * injects the factory and gives it the alarm id, and onCreate hands the pager a builder and a
 * start page. Once the view exists, the view model's alarm and processing info drive the action
 * view and the title, and status changes picked in the action view go back to the view model.
 */
package dssl.client.screens.alarms.content

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.db.data.alarms.Alarm
import dssl.client.db.data.alarms.isConfirmable
import dssl.client.db.entity.alarms.ImageContentEntity
import dssl.client.db.entity.alarms.P2PChannelContentEntity
import dssl.client.db.entity.alarms.ThumbnailContentEntity
import dssl.client.db.entity.alarms.TrassirChannelContentEntity
import dssl.client.models.AlarmStatus
import dssl.client.restful.ChannelId
import dssl.client.screens.Screen
import dssl.client.screens.ScreenImageDownloader
import dssl.client.screens.ScreenPager
import dssl.client.screens.ScreenVideo2
import dssl.client.screens.alarms.AlarmViewModelFactory
import dssl.client.screens.archive.ScreenArchive
import dssl.client.widgets.AlarmActionView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ScreenAlarmContent : ScreenPager(), AlarmActionView.OnStatusChangeListener {

    /**
     * These values are set in newInstance and read in the lifecycle methods and the adapter.
     */
    private var alarmId: Long by arguments()
    private var isLiveMode: Boolean by arguments()
    private var alarmContents: Array<AlarmContent> by arguments()
    private var startIndex: Int by arguments()

    @Inject
    lateinit var viewModelFactory: AlarmViewModelFactory

    /**
     * The model is built lazily on first access, which happens in onViewCreated. By then onAttach
     * has injected the factory and set the alarm id.
     */
    private val model: AlarmContentViewModel by viewModels { viewModelFactory }


    init {
        sectionId = R.layout.alarm_content
        addFlag(ScreenFlag.NO_BOTTOM_BAR)
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        // The factory gets the alarm id here, before anything reads model, so the view model is
        // made for this alarm.
        viewModelFactory.setAlarmId(alarmId)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // startIndex picks the first visible page. It indexes the flattened content array built in
        // newInstance.
        prepareToCreateView(ContentAdapterBuilder().setAlarmContents(alarmContents), startIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AlarmActionView>(R.id.actionView).setOnStatusChangeListener(this)

        with(model) {
            alarm.observe(viewLifecycleOwner, Observer { alarm ->

                with(requireView().findViewById<AlarmActionView>(R.id.actionView)) {
                    // GONE hides the action view and takes it out of the layout when the alarm
                    // cannot be confirmed.
                    visibility = if (alarm.isConfirmable()) View.VISIBLE else View.GONE
                }
                // A null device name gives an empty title. Titles are set here by hand because
                // isManualTitleUpdate returns true.
                setScreenTitle(alarm.deviceName.orEmpty())
            })
            alarmProcessingInfo.observe(viewLifecycleOwner, Observer { alarmProcessingInfo ->
                requireView().findViewById<AlarmActionView>(R.id.actionView)
                        .setAlarmReviewInfo(alarmProcessingInfo)
            })
        }
    }

    /**
     * The screen goes fullscreen only in landscape.
     */
    override fun isFullscreen() = isLandscapeOrientation()

    override fun onStatusChange(status: AlarmStatus) {
        model.alarmStatusUpdated(status)
    }

    override fun isManualTitleUpdate() = true

    override fun isSupportOrientationChanges() = true

    private inner class ContentAdapter(fragmentManager: FragmentManager, private val alarmContents: Array<AlarmContent>) : PagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Screen {
            // Every page, whatever its type, is marked PARENT_DRIVEN.
            return createScreen(alarmContents[position]).apply {
                addFlag(ScreenFlag.PARENT_DRIVEN)
            }
        }

        override fun getCount() = alarmContents.size

        private fun createScreen(content: AlarmContent): Screen {
            return when (content) {
                is AlarmContent.Channel -> when {
                    // Live mode opens the live channel. Otherwise the archive opens at the alarm's
                    // server-clock time.
                    isLiveMode -> ScreenVideo2.newInstance(content.channelId)
                    else -> ScreenArchive.newInstance(content.channelId, content.serverTimestampInMillis, false)
                }
                is AlarmContent.Image -> ScreenImageDownloader.newInstance(content.imageUrl, content.thumbnailUrl)
            }
        }
    }

    private inner class ContentAdapterBuilder : PagerAdapterBuilder() {
        /**
         * This must be set through setAlarmContents before build runs, or reading the lateinit
         * field throws.
         */
        private lateinit var alarmContents: Array<AlarmContent>

        fun setAlarmContents(alarmContents: Array<AlarmContent>): ContentAdapterBuilder {
            this.alarmContents = alarmContents
            return this
        }

        override fun build(): ContentAdapter {
            return ContentAdapter(fragmentManager, alarmContents)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(alarm: Alarm, startIndex: Int): ScreenAlarmContent {

            return ScreenAlarmContent().apply {
                alarmId = alarm.id
                isLiveMode = alarm.isLiveMode

                // flatten joins the content groups in order, so page positions follow the group
                // order and then the order inside each group.
                alarmContents = alarm.getContents().flatten()
                        .map {
                            it.toAlarmContent(alarm)
                        }.toTypedArray()

                this.startIndex = startIndex
            }
        }

        /**
         * A channel opens at the alarm's time on the server's clock.
         */
        private fun ThumbnailContentEntity.toAlarmContent(alarm: Alarm): AlarmContent = when (this) {
            is ImageContentEntity -> AlarmContent.Image(imageUrl, thumbnailUrl)
            is TrassirChannelContentEntity -> AlarmContent.Channel(ChannelId(channelGuid, serverGuid), alarm.serverTimeMillis())
            is P2PChannelContentEntity -> AlarmContent.Channel(ChannelId(channelGuid, hub), alarm.serverTimeMillis())
            else -> error("Unknown content $this")
        }

        /**
         * Example: createdTimestampMicros 1_000_000_500 becomes 1_000_000 ms (the sub-millisecond
         * part is dropped). With utcOffsetMinutes 180, 10_800_000 ms is added, giving 11_800_000.
         */
        private fun Alarm.serverTimeMillis() =
            TimeUnit.MICROSECONDS.toMillis(createdTimestampMicros) + TimeUnit.MINUTES.toMillis(utcOffsetMinutes)
    }

}
