/*
 * Serializable payload pairing disclaimer strings with a list of Tariff entries.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class TariffResponse(
    val disclaimers: List<String>,
    val tariffs: List<Tariff>
)
