package dssl.client.screens.wall

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import dssl.client.MainActivity
import dssl.client.R
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import dssl.client.screens.Screen
import dssl.client.screens.ScreenVideoPager
import dssl.client.screens.archive.ScreenArchive
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.screen_wall.view.*

/**
 * The camera wall: a tile per channel of the account's cameras. A tile opens the video pager on
 * its channel.
 */
class Wall2 : Screen() {

    private var channels: List<Channel> = emptyList()
    private var nodeUpdates: Disposable? = null

    init {
        sectionId = R.layout.screen_wall
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tiles follow the account: filled again whenever the cloud's node list changes.
        nodeUpdates = MainActivity.cloud?.nodeUpdates?.observeOn(AndroidSchedulers.mainThread())?.subscribe { showChannels() }
        showChannels()
        view.wall_grid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            openPager(ScreenVideoPager.State(channels[position].id))
        }
    }

    private fun showChannels() {
        val grid = view?.wall_grid ?: return
        channels = MainActivity.cloud?.wallChannels().orEmpty()
        grid.adapter = ArrayAdapter(grid.context, android.R.layout.simple_list_item_1, channels.map { it.name })
    }

    override fun onDestroyView() {
        nodeUpdates?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A channel deep link leaves the pager state for the wall to open.
        val state = MainActivity.screen_history.wallVideoPagerState ?: return
        MainActivity.screen_history.wallVideoPagerState = null
        openPager(state)
        // With a time (ms) the link opens the channel's archive from the pager.
        MainActivity.screen_history.archiveStates[MainActivity.ScreenSectionWall]?.date?.toLongOrNull()?.let {
            navigationRoot?.setCurrentScreen(ScreenArchive.newInstance(state.channelId, it, true), false)
        }
    }

    fun scrollToChannel(id: ChannelId, position: Int) {
        val index = channels.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: position
        view?.wall_grid?.setSelection(index)
    }

    private fun openPager(state: ScreenVideoPager.State) {
        navigationRoot?.setCurrentScreen(ScreenVideoPager.newInstance(state), false)
    }

    companion object {
        @JvmStatic
        fun newInstance() = Wall2()
    }
}

/**
 * Channels of the account's own cameras, in camera order; a camera just added from the app has
 * its channels in the settings until the cloud lists it.
 */
fun Cloud.wallChannels(): List<Channel> =
    ownedCameras.flatMap { (it.serverChannels ?: MainActivity.settings?.getServerChannels(it.id))?.values.orEmpty() }
