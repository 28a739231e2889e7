/*
 * A preference that tints its icon with the theme's accent colour each time its view is bound,
 * unless disableTint was called.
 */
package dssl.client.widgets

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import dssl.client.extensions.ColorUtils

/**
 * A preference whose icon is tinted with the theme's accent colour, unless the tint is disabled.
 */
open class IndicationPreference(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    private var isTintEnabled = true

    fun disableTint() {
        isTintEnabled = false
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        // Returns early when the bound layout has no icon view.
        val icon = view.findViewById<ImageView>(android.R.id.icon) ?: return
        // Clearing the filter when tint is off removes any accent a view may already carry from an
        // earlier bind.
        if (isTintEnabled) icon.setColorFilter(ColorUtils.getColor(view, android.R.attr.colorAccent)) else icon.clearColorFilter()
    }
}
