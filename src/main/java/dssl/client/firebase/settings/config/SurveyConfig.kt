/*
 * Holds survey settings decoded from JSON, mapping the snake-case keys due_date and
 * max_display_count onto camel-case properties.
 */
package dssl.client.firebase.settings.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SurveyConfig(
    val url: String,
    val title: String,
    val text: String,
    val interval: Long,
    @SerialName("due_date") val dueDate: String,
    @SerialName("max_display_count") val maxDisplayCount: Long
)
