/*
 * An EditTextPreference whose OK button and enter or Go key run an optional asynchronous validator
 * before saving; the enter key can then open another preference's dialog. Each dialog gets a new
 * SupervisorJob in onCreateDialogView, which is cancelled on close, so validation coroutines on
 * the main dispatcher do not outlive the dialog. While validation runs the field is disabled. On
 * success the positive result is recorded and the dialog dismissed; on failure the message appears
 * as the field's error.
 */
package dssl.client.widgets

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.EditTextPreference
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import dssl.client.R
import dssl.client.extensions.hideKeyboard

import io.reactivex.Completable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ConsecutiveEditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditTextPreference(context, attrs), CoroutineScope {

    /**
     * onCreateDialogView must create this before any launch, since coroutineContext reads it.
     */
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var validator: Validator? = null

    interface Validator {
        fun validate(text: String): Completable
    }

    /**
     * The edit text's privateImeOptions is used as a preference key; this is null when it is
     * unset, not found, or names another type.
     */
    internal val privateImePreference: ConsecutiveEditTextPreference?
        get() = editText.privateImeOptions?.let { preferenceManager.findPreference(it) as? ConsecutiveEditTextPreference }

    override fun onCreateDialogView(): View {
        job = SupervisorJob()
        return super.onCreateDialogView()
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Cancelling first stops a pending validation from calling onClick or dismiss after close.
        // The context must be an Activity for the cast below.
        job.cancel()
        (context as Activity).hideKeyboard()
        super.onDialogClosed(positiveResult)
    }

    override fun showDialog(state: Bundle?) {
        super.showDialog(state)

        editText.error = null
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onPositiveButtonClicked()
        }
    }

    override fun onAddEditTextToDialogView(dialogView: View, editText: EditText) {
        super.onAddEditTextToDialogView(dialogView, editText)

        // The cursor is placed at the end of the existing text.
        editText.setSelection(editText.text.length)
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO ||
                event?.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // A hardware enter comes as key down and key up; only the down validates.
                if (event?.action != KeyEvent.ACTION_UP) {
                    // Only the keyboard path chains to the next preference's dialog, after a
                    // successful dismiss; the button passes the empty default block.
                    onPositiveButtonClicked {
                        privateImePreference?.showDialog(state = null)
                    }
                }
                // Returning true consumes the action, including the ignored key up.
                true
            } else {
                false
            }
        }
    }

    private fun onPositiveButtonClicked(
        afterDismissBlock: () -> Unit = {}
    ) = launch {
        /**
         * Any asynchronous validation launched from coroutine goes here
         */
        editText.apply {
            isEnabled = false
            isCursorVisible = false
        }

        /** validate and aggregate errors */
        val errorMessage: String? = validator?.validate(editText.text.toString())?.run {
            try {
                await()
                null
            } catch (e: Throwable) {
                e.localizedMessage?.takeIf { it.isNotBlank() } ?: context.getString(R.string.error)
            }
        }

        /** analyze validation errors */
        if (errorMessage.isNullOrBlank()) {
            /** dismiss dialog if no errors occurred, as the positive button, so the text is saved */
            onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            (dialog as AlertDialog).dismiss()
            // Calling onClick with BUTTON_POSITIVE before dismissing marks the result as positive,
            // so the text is saved when the dialog closes.
            afterDismissBlock()
        } else {
            /** otherwise show errors to user */
            editText.error = errorMessage
            editText.isEnabled = true
            editText.isCursorVisible = true
        }
    }
}
