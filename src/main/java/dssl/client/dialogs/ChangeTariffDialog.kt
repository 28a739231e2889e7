/*
 * Builds a plain alert with the given title and message and one positive button, labelled by
 * default with the change-tariff text, which runs the optional listener.
 */
@file:JvmName("ChangeTariffDialog")

package dssl.client.dialogs

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import dssl.client.R

fun create(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes buttonText: Int = R.string.change_tariff_dialog_button,
    buttonListener: Runnable? = null
): AlertDialog {
    val dialogBuilder = AlertDialog.Builder(context)

    dialogBuilder.setTitle(title)
    dialogBuilder.setMessage(message)
    // A null listener still leaves a working button that just closes the dialog.
    dialogBuilder.setPositiveButton(buttonText) { dialog, which ->
        buttonListener?.run()
    }

    return dialogBuilder.create()
}
