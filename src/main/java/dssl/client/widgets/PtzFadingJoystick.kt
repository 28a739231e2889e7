package dssl.client.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The PTZ joystick a video view shows in PTZ mode; it fades when not touched.
 */
class PtzFadingJoystick @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
