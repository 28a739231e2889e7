package dssl.client.extensions

import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes

object ColorUtils {

    /**
     * The colour the view's theme gives the attribute.
     */
    fun getColor(view: View, @AttrRes attr: Int): Int {
        val value = TypedValue()
        view.context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
