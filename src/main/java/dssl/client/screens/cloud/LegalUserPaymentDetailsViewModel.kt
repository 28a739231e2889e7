/*
 * Exposes the legal account's payment-details screen state and one-shot UI events as LiveData. The
 * state is derived once from the injected LegalAccountInfo. The click handlers only post Unit to
 * the matching stream, leaving copying, sharing and navigation to whoever observes it.
 */
package dssl.client.screens.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dssl.client.billing.legals.LegalAccountInfo
import dssl.client.models.AccountStatus

import javax.inject.Inject

import timber.log.Timber

class LegalUserPaymentDetailsViewModel @Inject constructor(
    private val legalAccountInfo: LegalAccountInfo
) : ViewModel() {
    /**
     * Set only here, so the screen state stays fixed for the ViewModel's lifetime.
     */
    private val _updateViewState = MutableLiveData<ViewState>(legalAccountInfo.toViewState())
    private val _navigateToDetailsForm = MutableLiveData<Unit>()
    private val _copyPaymentReference = MutableLiveData<Unit>()
    private val _copyPaymentDetails = MutableLiveData<Unit>()
    private val _sharePaymentDetails = MutableLiveData<Unit>()

    val updateViewState: LiveData<ViewState> =
        _updateViewState

    val navigateToDetailsForm: LiveData<Unit> =
        _navigateToDetailsForm

    val copyPaymentReference: LiveData<Unit> =
        _copyPaymentReference

    val copyPaymentDetails: LiveData<Unit> =
        _copyPaymentDetails

    val sharePaymentDetails: LiveData<Unit> =
        _sharePaymentDetails

    /**
     * Setting Unit notifies active observers. LiveData keeps the value, so an observer that
     * attaches later, such as after rotation, receives it again.
     */
    fun navigateToDetailsFormClicked() {
        _navigateToDetailsForm.value = Unit
    }

    fun copyPaymentReferenceClicked() {
        _copyPaymentReference.value = Unit
    }

    fun copyPaymentDetailsClicked() {
        _copyPaymentDetails.value = Unit
    }

    fun sharePaymentDetailsClicked() {
        _sharePaymentDetails.value = Unit
    }

    private fun LegalAccountInfo.toViewState(): ViewState =
        when (accountStatus) {
            AccountStatus.Ready -> {
                ViewState.Ready(
                    accountNumber = checkNotNull(legalAccountInfo.accountNumber),
                    accountDate = checkNotNull(legalAccountInfo.accountDate),
                )
            }
            AccountStatus.RequestSent -> ViewState.RequestSent
            AccountStatus.JustRegistered -> ViewState.JustRegistered
            is AccountStatus.Unknown -> {
                Timber.e("Can't show legal payment details screen: Unknown state")
                ViewState.RequestSent
            }
        }

    sealed class ViewState {
        object JustRegistered : ViewState()
        object RequestSent : ViewState()
        data class Ready(val accountNumber: String, val accountDate: String) : ViewState()
    }
}
