/*
 * Models the reply to a balance refresh as a sealed result, either a Success with account money
 * figures or an Error with a description, decoded through the companion deserializer.
 */
package dssl.client.billing.models

import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding goes through the companion object rather than a generated sealed serializer, so that
 * object picks which subclass the JSON becomes.
 */
@Serializable(with = RefreshBalanceResponse.Companion::class)
public sealed class RefreshBalanceResponse {
    /**
     * A missing balance field decodes as 0, while money_account and negative_balance are read from
     * snake_case keys.
     */
    @Serializable
    public data class Success(
        val currency: String,
        val money: Long,
        val balance: Long = 0L,
        @SerialName("money_account") val moneyAccount: String,
        @SerialName("negative_balance") val negativeBalance: Long
    ) : RefreshBalanceResponse()

    @Serializable
    public data class Error(
        val description: String
    ) : RefreshBalanceResponse()

    /**
     * Hands the base class and both subclass serializers to TrassirResponseDeserializer, which
     * chooses between them.
     */
    public companion object : TrassirResponseDeserializer<RefreshBalanceResponse>(
        RefreshBalanceResponse::class,
        Success.serializer(),
        Error.serializer()
    )
}
