/*
 * Draws a circular outline with a translucent filled wedge whose sweep follows the drawable's
 * level, like a pie-style progress indicator. onBoundsChange must run before draw, because draw
 * reads drawBounds. Alpha and the color filter apply to both paints, and the fill keeps its lower
 * opacity.
 */
package dssl.client.widgets

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

internal class PieProgressDrawable : Drawable() {

    companion object {

        private val DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN

        //  Drawable configuration, main
        private const val STROKE_WIDTH = 2f
        private const val ALPHA = 155
        /**
         * Canvas angles start at three o'clock, so -90 starts the wedge at twelve o'clock.
         */
        private const val START_ANGLE = -90f
        /**
         * Treats the level as a percent: level 25 gives 90 degrees and level 100 gives a full
         * circle.
         */
        private const val ANGLE_MULTIPLIER = 360f / 100f
        private const val SCALE = 0.85f
        private const val ALPHA_FACTOR = 0.003921569f     // 1f / 255f
    }

    private val state = State()
    private var strokePaint: Paint
    private var paint: Paint
    private lateinit var drawBounds: RectF
    private var angle: Float = 0f

    init {
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
        }

        @Suppress("LeakingThis")
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            alpha = ALPHA
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        drawBounds = RectF(bounds)
    }

    override fun onLevelChange(level: Int): Boolean {
        val newAngle = level * ANGLE_MULTIPLIER
        val changed = angle != newAngle
        if (changed) {
            angle = newAngle
            invalidateSelf()
        }
        return changed
    }

    override fun draw(canvas: Canvas) {
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()

        val count = canvas.save()
        // Shrinks the drawing about the center to 85 percent of the bounds; restoring in finally
        // keeps the scale off the caller's canvas even if a draw call throws.
        canvas.scale(SCALE, SCALE, centerX, centerY)
        try {
            canvas.drawOval(drawBounds, strokePaint)
            canvas.drawArc(drawBounds, START_ANGLE, angle, true, paint)
        }
        finally {
            canvas.restoreToCount(count)
        }
    }

    override fun getConstantState(): ConstantState = state

    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
        // Scales the caller's alpha onto the fill's base opacity: 255 gives 155 and 128 gives 78.
        paint.alpha = (alpha * ALPHA_FACTOR * ALPHA).roundToInt()
    }

    override fun getAlpha(): Int = strokePaint.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
        paint.colorFilter = colorFilter
    }

    override fun getColorFilter(): ColorFilter? = strokePaint.colorFilter

    @androidx.annotation.RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    override fun setTintList(tint: ColorStateList?) {
        // Only the tint's default color is used, so state-dependent tint colors are not followed.
        if (tint != null)
            setColorFilter(tint.defaultColor, DEFAULT_TINT_MODE)
        else
            clearColorFilter()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private class State : Drawable.ConstantState() {

        /**
         * A new drawable starts at level zero with default alpha.
         */
        override fun newDrawable() = PieProgressDrawable()

        override fun getChangingConfigurations() =  0

    }

}
