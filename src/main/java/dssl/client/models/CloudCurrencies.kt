/*
 * Keeps a process-wide map of cloud currencies parsed from a JSON object with string keys, plus a
 * fixed table of currency symbols. consumeCurrenciesJson replaces the whole map under a lock.
 * getCurrencies returns null until the first consume call and a copy after that.
 */
package dssl.client.models

import kotlinx.serialization.ImplicitReflectionSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.map
import kotlinx.serialization.modules.getContextualOrDefault
import org.json.JSONObject

object CloudCurrencies {
    private val currenciesLock = Object()
    private var currencies: Map<String, CloudCurrency>? = null
    /**
     * With strictMode off, unknown fields in the JSON do not fail the parse.
     */
    private val json = Json(JsonConfiguration.Stable.copy(strictMode = false))
    private val currencySymbols = mapOf(
        "CNY" to "\u00A5",
        "EUR" to "\u20AC",
        "GBP" to "\u00A3",
        "KZT" to "\u20B8",
        "RUB" to "\u20BD",
        "UAH" to "\u20B4",
        "USD" to "\u0024"
    )

    @JvmStatic
    @ImplicitReflectionSerializer
    fun consumeCurrenciesJson(currenciesJson: JSONObject) {
        // Malformed input results in an empty map
        val deserialized = try {
            // Builds a String-to-CloudCurrency map serializer from each type's contextual or
            // default serializer.
            json.parse(
                (json.context.getContextualOrDefault(String::class) to
                        json.context.getContextualOrDefault(CloudCurrency::class)).map,
                currenciesJson.toString()
            )
        } catch (e: Exception) {
            emptyMap<String, CloudCurrency>()
        }

        synchronized(currenciesLock) {
            currencies = deserialized
        }
    }

    @JvmStatic
    fun getCurrencies(): Map<String, CloudCurrency>? =
        synchronized(currenciesLock) {
            // toMap returns a new map, so a caller's result is unaffected by a later replacement.
            currencies?.toMap()
        }

    @JvmStatic
    fun getCurrencySymbol(currencyCode: String): String? =
        currencySymbols[currencyCode]
}
