/*
 * A checkable button that can also show a success or an error drawable state, where success
 * carries a level that is passed to the background. setState and resetState both go through
 * updateState. updateState refreshes the drawable state and switches the background tint mode
 * depending on whether a state is set.
 */
package dssl.client.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import dssl.client.R

class MicrophoneImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.videoButtonStyle)
    : CheckableImageButton(context, attrs, defStyleAttr) {

    companion object {

        private val SUCCESS_STATE_SET = intArrayOf(R.attr.state_success)
        private val ERROR_STATE_SET = intArrayOf(R.attr.state_error)
    }

    private var state: State? = null

    init {
        backgroundTintMode = PorterDuff.Mode.SRC_IN
    }

    fun setState(newState: State) {
        updateState(newState)
    }

    fun resetState() {
        updateState(null)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots leave room for the states merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (state is State.Success)
            View.mergeDrawableStates(drawableState, SUCCESS_STATE_SET)
        if (state is State.Error)
            View.mergeDrawableStates(drawableState, ERROR_STATE_SET)
        return drawableState
    }

    private fun updateState(newState: State?) {
        // Success is a data class, so a repeated Success with the same level counts as equal and
        // changes nothing.
        if (state == newState)
            return
        state = newState
        refreshDrawableState()
        backgroundTintMode = if (newState != null) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
        if (newState is State.Success) {
            // The level reaches the background only for Success; on Error or reset it is left as
            // it was.
            background.level = newState.level
        }
    }


    sealed class State {

        data class Success(val level: Int) : State()

        object Error : State()

    }

}
