/*
 * Returns the first tariff in args[0] whose id equals args[1], or null if none matches.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.Tariff

class FindTariffById : (List<Any?>) -> Tariff? {
    override fun invoke(args: List<Any?>): Tariff? {
        require(args.size == 2) { "List of size 2 expected but got ${args.size}" }
        val tariffs = args[0] as List<Tariff>
        val id = args[1] as Long
        return tariffs.find { it.id == id }
    }
}
