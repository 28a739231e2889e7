/*
 * Pages through the injected Cloud's wall channels on top of ScreenPager, one ScreenVideo2 per
 * channel. onAttach injects the fields. onCreate reads the channel list once, finds the page of
 * the State argument's channel and hands ScreenPager an adapter builder and that start page, which
 * onViewCreated then uses to fill the pager. The adapter and the page listener both index this
 * same list, and each page change is reported to an optional SelectedChannelListener.
 */
package dssl.client.screens

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.data.CameraRepository
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import dssl.client.screens.wall.wallChannels
import kotlinx.android.parcel.Parcelize
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_video_pager.view.*

/**
 * Live video of the wall's channels, a page per channel, opened on the state's channel.
 */
class ScreenVideoPager : ScreenPager() {

    interface SelectedChannelListener {
        fun channelSelected(id: ChannelId, position: Int)
    }

    // Parcelable so it can sit in the fragment arguments.
    @Parcelize
    class State(val channelId: ChannelId) : Parcelable

    @Inject
    lateinit var cloud: Cloud

    @Inject
    lateinit var cameraRepository: CameraRepository

    private var state: State by arguments()
    // A plain field rather than an argument, so a re-created screen has no listener until
    // setPositionListener is called again.
    private var positionListener: SelectedChannelListener? = null
    // Empty until onCreate; the adapter count and the page lookups depend on it being filled
    // first.
    private var channels: List<Channel> = emptyList()

    init {
        sectionId = R.layout.screen_video_pager
        addFlag(ScreenFlag.NO_BOTTOM_BAR)
    }

    fun setPositionListener(listener: SelectedChannelListener?) {
        positionListener = listener
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channels = cloud.wallChannels()
        // With channels A, B and C and state channel B, start is 1. A channel missing from the
        // list gives -1, which is raised to 0, the first page.
        val start = channels.indexOfFirst { it.id == state.channelId }.coerceAtLeast(0)
        // Called in onCreate, which runs before ScreenPager.onViewCreated reads the builder.
        prepareToCreateView(ChannelsAdapterBuilder(), start)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.video_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The listener is added after super.onViewCreated has already set the start page,
                // so the first page is not reported; only later selections are.
                positionListener?.channelSelected(channels[position].id, position)
            }
        })
    }

    private inner class ChannelsAdapter(fragmentManager: FragmentManager) : PagerAdapter(fragmentManager) {
        /**
         * A new ScreenVideo2 for the channel at this position, flagged PARENT_DRIVEN.
         */
        override fun getItem(position: Int): Screen = ScreenVideo2.newInstance(channels[position].id).apply {
            addFlag(ScreenFlag.PARENT_DRIVEN)
        }

        /**
         * With no wall channels the pager has no pages.
         */
        override fun getCount() = channels.size
    }

    private inner class ChannelsAdapterBuilder : PagerAdapterBuilder() {
        /**
         * fragmentManager here is the child manager that ScreenPager set just before calling
         * build.
         */
        override fun build(): PagerAdapter = ChannelsAdapter(fragmentManager)
    }

    companion object {
        @JvmStatic
        fun newInstance(state: State) = ScreenVideoPager().also { it.state = state }
    }
}
