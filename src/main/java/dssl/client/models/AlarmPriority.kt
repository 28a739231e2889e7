/*
 * Alarm priority levels, read and written by their constant names.
 */
package dssl.client.models

import kotlinx.serialization.Serializable

@Serializable
enum class AlarmPriority {
    Low,
    Medium,
    High
}
