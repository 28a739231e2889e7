/*
 * A preference whose icon view, taken from the bound row, can show either a static icon or a GIF.
 * setIcon stops any running animation, while setGif sets the icon resource and then hands the same
 * id to the icon view.
 */
package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class GifIconPreference : IndicationPreference {

    private var gifImage: GifImageView? = null

    // region Constructors
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        disableTint()
    }
    // endregion

    override fun onBindView(view: View) {
        super.onBindView(view)

        // Looked up on every bind; before the first bind it is null, so setIcon and setGif then
        // only set the resource.
        gifImage = view.findViewById(android.R.id.icon)
    }

    override fun setIcon(iconResId: Int) {
        super.setIcon(iconResId)

        gifImage?.let {
            if(it.isAnimating())
                it.stopAnimation()
        }
    }

    fun setGif(iconId: Int) {
        super.setIcon(iconId)

        gifImage?.let {
            it.setGif(iconId)
        }
    }

}
