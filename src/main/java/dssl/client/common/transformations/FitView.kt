/*
 * Glide bitmap transformation that stretches the image to exactly the requested width and height,
 * ignoring its aspect ratio. All FitView instances are equal and share one disk cache key built
 * from a fixed name, so Glide treats them as interchangeable.
 */
package dssl.client.common.transformations

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlinx.serialization.toUtf8Bytes

class FitView: BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // When the input already has the target size it is returned as is, and no new bitmap is
        // made.
        return if (toTransform.width == outWidth && toTransform.height == outHeight)
            toTransform
        else
            Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(BYTES)
    }

    override fun equals(other: Any?): Boolean = other is FitView

    override fun hashCode(): Int = NAME.hashCode()

    companion object {

        private const val NAME = "glide.trassir.transformations.FitView"

        private val BYTES = NAME.toUtf8Bytes()
    }
}
