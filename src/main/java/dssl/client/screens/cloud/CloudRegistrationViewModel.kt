/*
 * Sends one registration request in a coroutine and reports its progress as a State LiveData. The
 * state is InProgress while the request runs, then Registered, or Failed with a message.
 */
package dssl.client.screens.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dssl.client.network.TrassirApi
import dssl.client.restful.Cloud
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Registers the account on the cloud entry point; on success the credentials go to Cloud so the
 * cloud page can sign in once the e-mail is confirmed.
 */
class CloudRegistrationViewModel(
    private val cloud: Cloud,
    private val userData: CloudRegistrationUserData,
) : ViewModel() {

    sealed class State {
        object InProgress : State()
        object Registered : State()
        data class Failed(val message: String) : State()
    }

    /**
     * The Main dispatcher lets the coroutine set the LiveData value directly. Its own Job lets
     * onCleared cancel a running request.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    fun register(entryPoint: String) {
        // Calls made while a request runs or after success are ignored. Only a first call, or one
        // after a failure, sends a request.
        if (_state.value == State.InProgress || _state.value == State.Registered) return
        _state.value = State.InProgress
        scope.launch {
            _state.value = try {
                val result = TrassirApi.getCloudApi(entryPoint)
                    .register(CloudRegistrationModel(email = userData.email, password = userData.password))
                // Any answer other than an Error counts as a successful registration.
                when (result) {
                    is TrassirResponse.Error -> State.Failed(result.description)
                    else -> {
                        cloud.setCredentials(userData.email, userData.password)
                        State.Registered
                    }
                }
            } catch (ex: Exception) {
                // Cancellation from onCleared is rethrown, so it ends the coroutine instead of
                // showing as a failure. An exception with a null message fails with empty text.
                if (ex is CancellationException) throw ex
                State.Failed(ex.message.orEmpty())
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
