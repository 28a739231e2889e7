/*
 * Holds one cloud channel service decoded with kotlinx serialization, mapping snake_case JSON keys
 * onto the ChannelService properties.
 */
package dssl.client.screens.cloudchannel.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloudChannelService(
	@SerialName("service_id") override val id: Long,
	@SerialName("tariff_id") override val tariffId: Long,
	@SerialName("tariff_internal_name") override val tariffName: String,
	@SerialName("is_active") override val isActive: Boolean,
	override val status: String,
) : ChannelService
