/*
 * Declares a service's read-only identity, tariff, activity flag and status.
 */
package dssl.client.screens.cloudchannel.models

interface ChannelService {
	val id: Long
	val tariffId: Long
	val tariffName: String
	val isActive: Boolean
	val status: String
}
