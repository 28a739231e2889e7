/*
 * Confirms the account once, from the init block, and publishes the outcome as a Boolean. The work
 * runs on a main-thread scope that onCleared cancels. The result is true unless the call returns
 * TrassirResponse.Error, and any other exception yields false.
 */
package dssl.client.screens.cloud.confirmation

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dssl.client.network.TrassirApi
import dssl.client.screens.cloud.RegistrationConfirmationRequest
import dssl.client.screens.cloud.TrassirResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Holds the confirmation link the activity was opened with and confirms its account on the cloud
 * that sent it (the link's host, its `email` parameter naming the account).
 */
class ConfirmationViewModel @Inject constructor(
    val confirmationUri: Uri,
) : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.Main + Job())

    private val _confirmed = MutableLiveData<Boolean>()
    val confirmed: LiveData<Boolean> = _confirmed

    init {
        scope.launch {
            _confirmed.value = try {
                // encodedAuthority is the host, with a port if the link has one (e.g. host:8080);
                // a missing host or email parameter becomes an empty string rather than null.
                TrassirApi.getCloudApi(confirmationUri.encodedAuthority.orEmpty())
                    .confirmRegistration(RegistrationConfirmationRequest(confirmationUri.getQueryParameter("email").orEmpty())) !is TrassirResponse.Error
            } catch (ex: Exception) {
                // Cancellation is rethrown, so cancelling the scope in onCleared ends the
                // coroutine instead of posting false to confirmed.
                if (ex is CancellationException) throw ex
                false
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
