/*
 * Launcher activity that shows a centered spinner built in code and loads the injected Settings on
 * a background thread named SettingsLoad. When loading ends, it goes back to the main thread,
 * starts MainActivity with a fade and finishes itself. If the activity is already finishing by
 * then, for example because the user pressed Back, MainActivity is not started.
 */
package dssl.client.screens

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import dagger.android.support.DaggerAppCompatActivity
import dssl.client.MainActivity
import dssl.client.R
import dssl.client.network.Connection
import dssl.client.restful.Settings
import javax.inject.Inject
import kotlin.concurrent.thread

/**
 * The launcher: shows a progress while the settings load off the main thread, then opens
 * MainActivity and leaves.
 */
class SplashScreenActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var connection: Connection

    @Inject
    lateinit var settings: Settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })

        thread(name = "SettingsLoad") {
            // Runs off the main thread, so the spinner keeps animating while it blocks.
            settings.load()
            runOnUiThread {
                if (!isFinishing) {
                    startActivity(Intent(this, MainActivity::class.java))
                    // Called right after startActivity so the fade animations apply to this
                    // transition.
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                    // Finishing takes the splash off the back stack, so Back from MainActivity
                    // does not return to it.
                    finish()
                }
            }
        }
    }
}
