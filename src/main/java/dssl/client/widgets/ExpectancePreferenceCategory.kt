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
     * Null until the view is bound, so visibility set before binding is lost.
     */
    private var progressBar: ProgressBar? = null

    override fun onBindView(view: View) {
        super.onBindView(view)

        progressBar = view.findViewById(R.id.preference_category_progress)
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setWaitIndicatorVisibility(visibility: Int) {
        progressBar?.let {
            it.visibility = visibility
        }
    }

}
