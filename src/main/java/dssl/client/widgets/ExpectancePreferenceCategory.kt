package dssl.client.widgets

import android.content.Context
import android.preference.PreferenceCategory
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import dssl.client.R

class ExpectancePreferenceCategory @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.expectancePreferenceCategoryStyle,
        defStyleRes: Int = 0
) : PreferenceCategory(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The row's indicator, found anew each time the list binds this preference to a row.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Null until set; the row then keeps the visibility its layout gives.
     */
    private var waitIndicatorVisibility: Int? = null

    override fun onBindView(view: View) {
        super.onBindView(view)

        progressBar = view.findViewById(R.id.preference_category_progress)
        waitIndicatorVisibility?.let { progressBar?.visibility = it }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. Kept, and applied to the row each time it
     * is bound.
     */
    fun setWaitIndicatorVisibility(visibility: Int) {
        waitIndicatorVisibility = visibility
        notifyChanged()
    }

}
