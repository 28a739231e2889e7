/*
 * Builds a non-cancelable alert saying the tariff's live-video time limit was reached, with a
 * promo line and buttons that depend on whether the tariff is the highest one.
 */
@file:JvmName("ExtendVideoPlaybackLimitDialog")

package dssl.client.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import dssl.client.R
import java.util.concurrent.TimeUnit

fun create(
    context: Context,
    tariffName: String,
    liveVideoLimit: Long,
    isMaxTariff: Boolean,
    changeTariffButtonListener: Runnable? = null,
    continuePlaybackButtonListener: Runnable? = null
): AlertDialog {
    val dialogBuilder = AlertDialog.Builder(context)

    // The limit comes in seconds and is converted with truncation, so 90 seconds appears as 1
    // minute.
    val infoString = context.resources.getString(
        R.string.dialog_extend_video_limit_info,
        tariffName,
        TimeUnit.SECONDS.toMinutes(liveVideoLimit)
    )

    // On the max tariff the promo text points to the cloud manager email instead of suggesting an
    // upgrade.
    val promoString = if (isMaxTariff) {
        context.resources.getString(
            R.string.dialog_extend_video_limit_promo_max,
            context.resources.getString(R.string.cloud_manager_email)
        )
    } else {
        context.resources.getString(R.string.dialog_extend_video_limit_promo_extend)
    }

    dialogBuilder.setTitle(R.string.dialog_extend_video_limit_title)
    dialogBuilder.setView(createView(context, infoString, promoString))

    // The max tariff offers only a continue button; otherwise the user gets a change-tariff button
    // and a cancel button that just closes the dialog.
    if (isMaxTariff) {
        dialogBuilder.setPositiveButton(R.string.dialog_extend_video_limit_continue) {
            dialog, which -> continuePlaybackButtonListener?.run()
        }
    } else {
        dialogBuilder.setPositiveButton(R.string.dialog_extend_video_limit_change_button) {
            dialog, which -> changeTariffButtonListener?.run()
        }
        dialogBuilder.setNegativeButton(R.string.cancel, null)
    }

    // With cancel disabled, back presses and outside taps do not close the dialog, so a button
    // press is required.
    dialogBuilder.setCancelable(false)

    return dialogBuilder.create()
}

private fun createView(context: Context, infoString: String, promoString: String): View {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_extend_video_limit, null)

    val info = view.findViewById<TextView>(R.id.info)
    info.text = infoString

    val promo = view.findViewById<TextView>(R.id.promo_text)
    promo.text = promoString

    return view
}
