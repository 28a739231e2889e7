/*
 * Shows one image in the layout's downloaded_image view. Glide loads the image at imageUrl and
 * uses a second request for thumbnailUrl as its thumbnail, which shows until the full image
 * arrives. Both URLs are held by the arguments() delegate, and newInstance sets them before the
 * screen is shown.
 */
package dssl.client.screens

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import dssl.client.R
import dssl.client.common.delegates.arguments
import kotlinx.android.synthetic.main.screen_image_downloader.view.*

/**
 * An alarm image: the thumbnail first, then the full image.
 */
class ScreenImageDownloader : Screen() {

    private var imageUrl: String by arguments()
    // Nullable because an alarm image may come without a thumbnail; the value is passed to Glide's
    // thumbnail request as it is.
    private var thumbnailUrl: String? by arguments()

    init {
        sectionId = R.layout.screen_image_downloader
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(imageUrl)
            .thumbnail(Glide.with(this).load(thumbnailUrl))
            .into(view.downloaded_image)
    }

    companion object {
        @JvmStatic
        fun newInstance(imageUrl: String, thumbnailUrl: String?) = ScreenImageDownloader().also {
            it.imageUrl = imageUrl
            it.thumbnailUrl = thumbnailUrl
        }
    }
}
