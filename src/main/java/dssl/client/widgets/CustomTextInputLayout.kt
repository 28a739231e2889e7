/*
 * Remembers the end icon click listener each time it is set so callers can read it back, and only
 * the overridden setter can change it.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.google.android.material.textfield.TextInputLayout

class CustomTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    var endIconOnClickListener: View.OnClickListener? = null
        private set

    override fun setEndIconOnClickListener(l: View.OnClickListener?) {
        super.setEndIconOnClickListener(l)
        endIconOnClickListener = l
    }
}
