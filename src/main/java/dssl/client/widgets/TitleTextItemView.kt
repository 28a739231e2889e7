/*
 * A compound view showing a title above a body text, both taken from the android:title and
 * android:text XML attributes and replaceable later through string accessors.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dssl.client.R

class TitleTextItemView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        (View.inflate(context, R.layout.title_text_item, this) as LinearLayout).apply {
            orientation = LinearLayout.VERTICAL
        }
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.TitleTextItemView, 0, 0
        )
        findViewById<TextView>(R.id.title).text = typedArray.getString(R.styleable.TitleTextItemView_android_title)
        findViewById<TextView>(R.id.body).text = typedArray.getString(R.styleable.TitleTextItemView_android_text)
        // Recycle only after both strings have been read from the typed array.
        typedArray.recycle()
    }

    /**
     * Each accessor looks up its child view by id on every call.
     */
    fun getText() = findViewById<TextView>(R.id.body).text.toString()
    fun setText(text: String) {
        findViewById<TextView>(R.id.body).text = text
    }

    fun getTitle() = findViewById<TextView>(R.id.title).text.toString()
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
    }
}
