/*
 * Holds an account number and date, either possibly null, plus a required AccountStatus.
 */
package dssl.client.billing.legals

import dssl.client.models.AccountStatus

data class LegalAccountInfo(
    val accountNumber: String?,
    val accountDate: String?,
    val accountStatus: AccountStatus
)
