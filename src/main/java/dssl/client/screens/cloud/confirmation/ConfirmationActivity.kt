package dssl.client.screens.cloud.confirmation

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerAppCompatActivity
import dssl.client.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_confirmation.*

/**
 * Opened by the registration confirmation link: shows the link and leads into the app to sign in.
 */
class ConfirmationActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(ConfirmationViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)
        confirmation_link.text = model.confirmationUri.toString()
        // The app is entered once the cloud has accepted the confirmation.
        confirmation_continue.isEnabled = false
        model.confirmed.observe(this, Observer {
            confirmation_continue.isEnabled = it
            confirmation_text.setText(if (it) R.string.cloud_confirmation_text else R.string.cloud_confirmation_failed)
        })
        confirmation_continue.setOnClickListener {
            packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity)
            finish()
        }
    }
}
