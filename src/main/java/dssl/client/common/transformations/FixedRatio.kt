/*
 * Glide transformation that rescales the image to a fixed width/height ratio sized to cover the
 * requested box. One side matches the box and the other is at least as large. The ratio takes part
 * in equals, hashCode and the disk cache key, so transforms with different ratios cache
 * separately.
 */
package dssl.client.common.transformations

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import java.security.MessageDigest

import kotlinx.io.ByteBuffer
import kotlinx.serialization.toUtf8Bytes

class FixedRatio(val ratio: Float): BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val targetRatio = (outWidth.toFloat() / outHeight.toFloat())
        // A box wider than ratio keeps its width, e.g. out 400x200 (2.0) with ratio 1.5 gives
        // 400x266.67. Otherwise the height is kept, e.g. 300x300 with ratio 1.5 gives 450x300.
        val (w, h) = if (targetRatio > ratio) {
            val absHeight = (outWidth.toFloat() / ratio)
            outWidth.toFloat() to absHeight
        } else {
            val absWidth = (outHeight.toFloat() * ratio)
            absWidth to outHeight.toFloat()
        }
        // toInt truncates toward zero, so 266.67 becomes 266.
        val newWidth = w.toInt()
        val newHeight = h.toInt()
        return if (newWidth == outWidth && newHeight == outHeight)
            toTransform
        else
            Bitmap.createScaledBitmap(toTransform, newWidth, newHeight, true)

    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(BYTES)
        // The four bytes of the float follow the name, so each ratio gets its own cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(ratio).array())
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FixedRatio) return false
        // Exact float comparison: ratios must match bit for bit in value to be equal.
        return other.ratio == ratio
    }

    override fun hashCode(): Int {
        return Util.hashCode(NAME.hashCode(), Util.hashCode(ratio))
    }

    companion object {

        private const val NAME = "glide.trassir.transformations.Ratio"

        private val BYTES = NAME.toUtf8Bytes()
    }
}
