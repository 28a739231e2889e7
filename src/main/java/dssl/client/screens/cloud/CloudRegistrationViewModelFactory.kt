/*
 * Builds the registration view model from a Cloud provider and userData. userData must be assigned
 * before create runs, or the lateinit read throws.
 */
package dssl.client.screens.cloud

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dssl.client.restful.Cloud
import javax.inject.Provider

class CloudRegistrationViewModelFactory(
    private val cloudProvider: Provider<Cloud>,
) : ViewModelProvider.Factory {

    lateinit var userData: CloudRegistrationUserData

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CloudRegistrationViewModel(cloudProvider.get(), userData) as T
}
