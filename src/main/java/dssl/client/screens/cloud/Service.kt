/*
 * Describes one cloud service record decoded from JSON. Its snake_case keys map onto the
 * properties, and service_type is decoded through ServiceType's string serializer.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The last four properties default to null, so decoding accepts records that leave out those keys;
 * the other keys must be present.
 */
@Serializable
data class Service(
	@SerialName("device_guid")                      val deviceGuid: String,
	@SerialName("resource_guid")                    val resourceGuid: String,
	@SerialName("archive_depth")                    val archiveDepth: Int,
	@SerialName("tariff")                           val tariff: String,
	@SerialName("tariff_id")                        val tariffId: Long,
	@SerialName("service_type")                     val serviceType: ServiceType,
	@SerialName("service_id")                       val serviceId: Long?               = null,
	@SerialName("main_bitrate_kb")                  val mainstreamBitrate: Int?        = null,
	@SerialName("main_frame_interval_ms")           val mainstreamFrameIntervalMillis: Long?   = null,
	@SerialName("sub_bitrate_kb")                   val substreamBitrate: Int?         = null
)
