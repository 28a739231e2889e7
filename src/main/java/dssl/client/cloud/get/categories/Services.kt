/*
 * Declares the services category's fields with their wire names and value types. Field is
 * invariant in its type, so eq accepts only a value of that type; isActive eq true compiles, but
 * isActive eq "yes" does not.
 */
package dssl.client.cloud.get.categories

import dssl.client.cloud.get.Category

object Services : Category("services") {
	val id = field<Long>("service_id")
	val tariffId = field<Long>("tariff_id")
	val tariffName = field<String>("tariff_internal_name")
	val isActive = field<Boolean>("is_active")
	val status = field<String>("status")
	val mainstreamBitrate = field<Int>("main_bitrate_kb")
	val mainstreamFrameIntervalMillis = field<Long>("main_frame_interval_ms")
	val substreamBitrate = field<Int>("sub_bitrate_kb")
	val deviceGuid = field<String>("device_guid")
	val resourceGuid = field<String>("resource_guid")
}
