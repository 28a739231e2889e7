package dssl.client.screens.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dssl.client.common.Event
import java.util.Locale
import javax.inject.Inject

/**
 * Shared by the registration forms screen and its two pages: the account type first, then the
 * user data.
 */
class CloudRegistrationFormsViewModel @Inject constructor(
    private val originalLocale: Locale,
) : ViewModel() {

    private val _accountType = MutableLiveData<AccountType>()
    val accountType: LiveData<AccountType> = _accountType

    /** An Event: a view made again (Back from the registration page) does not register the same data again. */
    private val _userData = MutableLiveData<Event<CloudRegistrationUserData>>()
    val userData: LiveData<Event<CloudRegistrationUserData>> = _userData

    fun accountTypeSelected(type: AccountType) {
        _accountType.value = type
    }

    fun userDataEntered(email: String, password: String) {
        val type = _accountType.value ?: AccountType.Individual
        _userData.value = Event(CloudRegistrationUserData(type, email, password, originalLocale.language))
    }
}
