/*
 * Keeps a launch counter and a done flag in the default SharedPreferences: onStart raises the
 * count, and showRateDialogIfNeeded prompts only while the flag is unset and the count has reached
 * the threshold. The update prompt stores nothing and depends only on its message and critical
 * arguments. Both prompts send the user to the store through openStorePage.
 */
package dssl.client.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import dssl.client.R

/**
 * Store prompts: "rate the app" once the app has been started often enough (until rated or
 * declined), and "update the app" when the cloud announces a new version.
 */
object RateAppDialog {
    private const val KEY_LAUNCH_COUNT = "rate_app_launch_count"
    private const val KEY_DONE = "rate_app_done"
    /**
     * With 10, the rate prompt can first appear once onStart has counted ten starts; choosing
     * Later resets the count to 0, so ten more starts are needed.
     */
    private const val LAUNCHES_BEFORE_PROMPT = 10

    @JvmStatic
    fun onStart(activity: Activity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The stored count rises by one per call and is never reset in this method.
        preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply()
    }

    @JvmStatic
    fun showRateDialogIfNeeded(activity: Activity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        if (preferences.getBoolean(KEY_DONE, false) ||
            preferences.getInt(KEY_LAUNCH_COUNT, 0) < LAUNCHES_BEFORE_PROMPT) {
            return
        }
        // Both Rate and Never set the flag, after which the early return blocks every later
        // prompt.
        val done = { preferences.edit().putBoolean(KEY_DONE, true).apply() }
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_rate) { _, _ -> done(); openStorePage(activity) }
            // Later starts the count again
            .setNeutralButton(R.string.rate_app_later) { _, _ -> preferences.edit().putInt(KEY_LAUNCH_COUNT, 0).apply() }
            .setNegativeButton(R.string.rate_app_never) { _, _ -> done() }
            .show()
    }

    /**
     * A critical update cannot be dismissed: the app closes unless the user goes to the store.
     */
    @JvmStatic
    fun showUpdateVersionDialogIfNeeded(activity: Activity, message: String?, critical: Boolean) {
        // A null or empty message shows nothing, and a finishing activity is skipped.
        if (message.isNullOrEmpty() || activity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.update_app_title)
            .setMessage(message)
            .setCancelable(!critical)
            .setPositiveButton(R.string.update_app_button) { _, _ ->
                openStorePage(activity)
                // A critical update closes the activity even after the store has opened.
                if (critical) activity.finish()
            }
        if (critical) {
            builder.setNegativeButton(R.string.cancel) { _, _ -> activity.finish() }
        } else {
            // A non-critical prompt can be put off with Later, which only dismisses.
            builder.setNegativeButton(R.string.rate_app_later, null)
        }
        builder.show()
    }

    private fun openStorePage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // If no app handles the market link, the store's web page is opened instead; a failure of
        // that second start is not caught.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }
}
