package dssl.client.cloud.get

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonElement

/**
 * Adds the element, so that it can be passed as a function reference (`forEach(::add)`).
 */
fun JsonArrayBuilder.add(element: JsonElement) = +element
