/*
 * Lists the names of MainActivity.cloud's wall channels and opens ScreenVideo2 for the tapped
 * channel through navigationRoot. The list is read once when the view is created, so the position
 * the click handler looks up matches the row the adapter shows.
 */
package dssl.client.screens

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import dssl.client.MainActivity
import dssl.client.R
import dssl.client.screens.wall.wallChannels
import kotlinx.android.synthetic.main.screen_review.view.*

/**
 * The review section: the account's channels as a list; a row opens the channel's video.
 */
class ScreenReview : Screen() {

    init {
        sectionId = R.layout.screen_review
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null cloud gives an empty list, so no rows.
        val channels = MainActivity.cloud?.wallChannels().orEmpty()
        with(view.review_list) {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, channels.map { it.name })
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                navigationRoot?.setCurrentScreen(ScreenVideo2.newInstance(channels[position].id), false)
            }
        }
    }
}
