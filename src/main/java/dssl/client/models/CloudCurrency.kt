package dssl.client.models

import kotlinx.serialization.Serializable

/**
 * A currency of the cloud's currency list. Only the codes (the list's keys) are read, so its fields
 * are skipped when parsing.
 */
@Serializable
class CloudCurrency
