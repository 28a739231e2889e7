/*
 * Holds a company's bank and registration details for kotlinx serialization, mapping each property
 * to a differently named JSON key.
 */
package dssl.client.billing.legals

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing or null.
 */
@Serializable
data class AccountDetails(
    @SerialName("company_name")
    val companyName: String,
    @SerialName("itn")
    val inn: String,
    @SerialName("iec")
    val kpp: String,
    @SerialName("psrn")
    val ogrn: String,
    @SerialName("operating_account")
    val operatingAccount: String,
    @SerialName("bank_name")
    val bankName: String,
    @SerialName("correspondent_account")
    val correspondentAccount: String,
    @SerialName("bic")
    val bic: String
)
