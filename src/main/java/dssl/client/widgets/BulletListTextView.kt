/*
 * Shows a list of strings as one styled text in which each item is its own paragraph, with a
 * filled bullet in its leading margin and extra space under its last line. The init block reads
 * color, gap, radius and spacing once from styled attributes. setCollection, which setArrayRes
 * also feeds, then builds the text and gives every item a new pair of spans carrying those values.
 * The bullet span draws only on an item's first line, and the spacing span grows only its last
 * line.
 */
package dssl.client.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.util.AttributeSet

import androidx.annotation.ArrayRes
import androidx.appcompat.widget.AppCompatTextView

import dssl.client.R
import dssl.client.extensions.ColorUtils

class BulletListTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var bulletColor = ColorUtils.getColor(this, R.attr.colorPrimary)
    private var gapWidth = STANDARD_GAP_WIDTH
    private var bulletRadius = STANDARD_BULLET_RADIUS
    /**
     * With no paragraphSpacing attribute, -1 reaches BulletLineSpacing unchanged, so each item's
     * last line becomes one pixel shorter.
     */
    private var paragraphSpacing = -1

    init {
        // The TypedArray must be recycled after reading. Missing attributes keep the defaults, and
        // the radius 4 and gap 2 are used as raw pixels because getDimensionPixelSize returns the
        // default as is.
        context.obtainStyledAttributes(attrs, R.styleable.BulletListTextView, 0, 0).run {
            bulletColor = getColor(R.styleable.BulletListTextView_bulletListColor, bulletColor)
            gapWidth = getDimensionPixelSize(R.styleable.BulletListTextView_bulletListGapWidth, gapWidth)
            bulletRadius = getDimensionPixelSize(R.styleable.BulletListTextView_bulletListRadius, bulletRadius)
            paragraphSpacing = getDimensionPixelSize(R.styleable.BulletListTextView_paragraphSpacing, -1)
            recycle()
        }
    }

    fun setArrayRes(@ArrayRes textList: Int) {
        resources.getStringArray(textList).toList().run {
            setCollection(this)
        }
    }

    fun setCollection(items: Collection<String>) {
        text = SpannableStringBuilder().apply {
            items.forEachIndexed { idx, item ->
                val spans = arrayOf(
                    BaselineBulletSpan(bulletRadius, gapWidth, bulletColor),
                    BulletLineSpacing(paragraphSpacing)
                )
                // Each span covers the item plus its trailing newline, so it spans a whole
                // paragraph; for items "a" and "b" the spans are 0..2 and 2..3. The last item gets
                // no newline, so the text does not end with an empty line.
                val start = length
                append(item)
                if (idx != items.size - 1) {
                    append("\n")
                }
                spans.forEach {
                    setSpan(it, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }.run {
            // The built text is copied into an immutable SpannedString before being set.
            SpannedString(this)
        }
    }

    private class BaselineBulletSpan(
        private val bulletRadius: Int, private val gapWidth: Int, private val color: Int
    ) : LeadingMarginSpan {

        override fun getLeadingMargin(first: Boolean): Int {
            // The same margin is reserved on every line of an item, whatever first says, so
            // wrapped lines align under the first; radius 4 and gap 2 give 10 px.
            return 2 * bulletRadius + gapWidth
        }

        override fun drawLeadingMargin(
            c: Canvas, p: Paint, x: Int, dir: Int, top: Int,
            baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
        ) {
            // This runs once per line, and only the line starting where the span starts, the
            // item's first line, gets a bullet.
            if ((text as Spanned).getSpanStart(this) == start) {
                val style = p.style
                val oldColor = p.color
                p.style = Paint.Style.FILL
                p.color = color

                // The dot's center sits one diameter above the baseline and one radius into the
                // margin in direction dir; x 0, baseline 40, radius 4 gives (4, 32).
                val yPosition = baseline - 2.0f * bulletRadius
                val xPosition = (x + dir * bulletRadius).toFloat()
                // With hardware acceleration a cached path is drawn at a translated origin, and
                // restoreToCount in finally undoes the translate even if drawing throws.
                if (c.isHardwareAccelerated) {
                    val restoreToCount = c.save()
                    c.translate(xPosition, yPosition)
                    try {
                        c.drawPath(bulletPath, p)
                    } finally {
                        c.restoreToCount(restoreToCount)
                    }
                } else {
                    c.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), p)
                }
                // The Paint is shared with text drawing, so its color and style are put back.
                p.color = oldColor
                p.style = style
            }
        }

        /**
         * The path is built lazily once per span, centered on the origin so a translate can place
         * it.
         */
        private val bulletPath : Path by lazy {
            Path().apply {
                addCircle(0f, 0f, bulletRadius.toFloat(), Path.Direction.CW)
            }
        }
    }

    private class BulletLineSpacing(val extraSpacing: Int) : LineHeightSpan {

        override fun chooseHeight(
            text: CharSequence?, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt?
        ) {
            // Only the line ending where the span ends, the item's last line, gets extraSpacing
            // added to descent and bottom, which opens a gap between items.
            if (isLastLine(end, text, this) && fm != null) {
                fm.descent += extraSpacing
                fm.bottom += extraSpacing
            }
        }

        private fun isLastLine(end: Int, text: CharSequence?, span: Any): Boolean {
            return (text as Spanned).getSpanEnd(span) == end
        }
    }

    companion object {
        private const val STANDARD_BULLET_RADIUS = 4
        private const val STANDARD_GAP_WIDTH = 2
    }
}
