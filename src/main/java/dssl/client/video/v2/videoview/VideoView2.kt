package dssl.client.video.v2.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Where the renderer draws a channel's video; for now an empty container.
 */
class VideoView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
