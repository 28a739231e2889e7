package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Данные пользователя о юридическом лице.
 */
@Serializable
public data class UserDataResponse(
    /**
     * Является ли пользователь юридическим лицом.
     */
    @SerialName("user_is_legal_entity")
    public val isLegalEntity: Boolean,

    /**
     * Номер договора организации
     */
    @SerialName("user_legal_entity_contract_number")
    public val contractNumber: String? = null,

    /**
     * Дата договора организации
     */
    @SerialName("user_legal_entity_contract_date")
    public val contractDate: String? = null,

    /**
     * Статус организации
     */
    @SerialName("user_legal_entity_status")
    public val status: AccountStatus? = null
)
