package dssl.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Field names come from SerialName, so renaming these properties leaves the JSON unchanged.
 */
@Serializable
data class EnableStreamRequest(
    // в запросе поле называется channel, а не resource
    @SerialName("channel") val resourceId: Long,
    @SerialName("enabled") val isEnabled: Boolean
)
