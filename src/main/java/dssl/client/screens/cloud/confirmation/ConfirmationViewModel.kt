package dssl.client.screens.cloud.confirmation

import android.net.Uri
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Holds the confirmation link the activity was opened with.
 */
class ConfirmationViewModel @Inject constructor(
    val confirmationUri: Uri,
) : ViewModel()
