/*
 * Scales the image so that its width fills the view and shows it from the top, recomputing the
 * image matrix each time layout assigns a frame.
 */
package dssl.client.widgets

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class ExtendedScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        computeDrawableMatrix()
        return super.setFrame(l, t, r, b)
    }

    private fun computeDrawableMatrix(): Unit? =
        drawable?.let {
            imageMatrix.let { matrix ->
                val vWidth = measuredWidth - (paddingLeft + paddingRight).toFloat()
                val vHeight = measuredHeight - (paddingTop + paddingBottom).toFloat()
                val dHeight = it.intrinsicHeight.toFloat()
                val dWidth = it.intrinsicWidth.toFloat()
                // Compares aspect ratios by cross-multiplying; for example, a 100x200 drawable in
                // a 100x100 view takes the else branch, giving a scale of 1.
                val scale = if (it.intrinsicWidth * vHeight > it.intrinsicHeight * vWidth)
                    vHeight / dHeight
                else
                    vWidth / dWidth
                // The source rect spans the drawable's full width and vHeight/scale of its height,
                // so in that example the top half fills the view.
                matrix.setRectToRect(RectF(0f, 0.5f, dWidth, vHeight/scale), RectF(0f, 0f, vWidth, vHeight), Matrix.ScaleToFit.FILL)
                setImageMatrix(matrix)
            }
        }

}
