/*
 * An image button that keeps a checked flag and flips it on each click. It exposes the flag as
 * state_checked so drawables can react to it, and keeps it across saved instance state. Every
 * change goes through setChecked(checked, shouldNotify), which ignores repeated values, refreshes
 * the drawable state and tells the one listener, guarded against re-entrant notification.
 */
package dssl.client.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.ParcelCompat
import androidx.customview.view.AbsSavedState

import dssl.client.R

open class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    interface OnCheckedChangeListener {

        fun onCheckedChanged(buttonView: CheckableImageButton, isChecked: Boolean)
    }

    private var checked = false
    /**
     * This is true while the listener runs, so a setChecked made from inside the listener changes
     * state but does not notify again, which avoids recursion.
     */
    private var isBroadcasting = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    /**
     * The lambda is wrapped in an adapter and, like the other overload, replaces any earlier
     * listener.
     */
    fun setOnCheckedChangeListener(listener: (CheckableImageButton, Boolean) -> Unit) {
        onCheckedChangeListener = object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CheckableImageButton, isChecked: Boolean) {
                listener(buttonView, isChecked)
            }
        }
    }

    /**
     * When the value is unchanged the method returns early, so neither a drawable refresh nor a
     * listener call happens; shouldNotify false updates silently.
     */
    fun setChecked(checked: Boolean, shouldNotify: Boolean) {
        if (this.checked == checked) {
            return
        }

        this.checked = checked
        refreshDrawableState()

        if (shouldNotify && !isBroadcasting) {
            isBroadcasting = true
            onCheckedChangeListener?.onCheckedChanged(this, this.checked)
            isBroadcasting = false
        }
    }

    override fun setChecked(checked: Boolean) {
        setChecked(checked, true)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun performClick(): Boolean {
        // The flag is toggled before super.performClick, so click listeners already see the new
        // state. The click sound is played here only when no click listener handled the click.
        toggle()
        val handled = super.performClick()

        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }

        return handled
    }

    public override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }

        return drawableState
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // The checked flag is stored alongside the parent's saved state.
        val savedState = SavedState(superState!!)
        savedState.checked = isChecked
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // This assignment calls setChecked(checked), so restoring a different value notifies the
        // listener.
        isChecked = state.checked
        requestLayout()
    }

    private class SavedState : AbsSavedState {

        var checked = false

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            // The boolean is read after the parent's fields, matching the write order in
            // writeToParcel.
            checked = ParcelCompat.readBoolean(source)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            ParcelCompat.writeBoolean(out, checked)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }
                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
