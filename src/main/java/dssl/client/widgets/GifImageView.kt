package dssl.client.widgets

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that plays an animated gif resource (Android 9 and later; earlier ones show its
 * first frame).
 */
class GifImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setGif(resId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, resId)))
            (drawable as? Animatable)?.start()
        } else {
            setImageResource(resId)
        }
    }

    fun isAnimating(): Boolean = (drawable as? Animatable)?.isRunning == true

    fun stopAnimation() {
        (drawable as? Animatable)?.stop()
    }
}
