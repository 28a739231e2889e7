/*
 * Reads both typed arrays once, at construction, into a fixed list of resource id pairs;
 * subclasses bind their views from dataset.
 */
package dssl.client.common

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.recyclerview.widget.RecyclerView
import dssl.client.extensions.ImageTextTuple

/**
 * Pages built from two parallel resource arrays: texts and images, paired by index.
 */
abstract class ImageWithTextAdapter<VH : RecyclerView.ViewHolder>(
    context: Context,
    @ArrayRes textResId: Int,
    @ArrayRes imagesResId: Int
) : RecyclerView.Adapter<VH>() {

    val dataset: List<ImageTextTuple>

    init {
        val texts = context.resources.obtainTypedArray(textResId)
        val images = context.resources.obtainTypedArray(imagesResId)
        // Pairs only up to the shorter array, so 5 texts and 4 images give 4 items; an entry that
        // is not a resource gets id 0.
        dataset = (0 until minOf(texts.length(), images.length())).map {
            ImageTextTuple(texts.getResourceId(it, 0), images.getResourceId(it, 0))
        }
        texts.recycle()
        images.recycle()
    }

    override fun getItemCount(): Int = dataset.size
}
