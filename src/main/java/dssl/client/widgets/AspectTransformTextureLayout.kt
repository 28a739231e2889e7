package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the video texture, flipped and rotated as the channel's settings ask.
 */
class AspectTransformTextureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class FlipMode { NONE, HORIZONTAL, VERTICAL }

    enum class RotateMode { NONE, ROTATE_90, ROTATE_180, ROTATE_270 }
}
