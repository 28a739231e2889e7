/*
 * Maps UserDataResponse to LegalAccountInfo; contract number and date pass through, null status
 * throws IllegalStateException.
 */
@file:JvmName("LegalAccountInfoKt")

package dssl.client.billing.legals

import dssl.client.models.UserDataResponse

fun UserDataResponse.toLegalAccountInfo(): LegalAccountInfo = LegalAccountInfo(
    accountNumber = this.contractNumber,
    accountDate = this.contractDate,
    accountStatus = checkNotNull(this.status)
)
