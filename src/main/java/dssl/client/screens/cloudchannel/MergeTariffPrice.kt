/*
 * Prices a tariff by multiplying its price by the stream info's priceMultiplier.
 */
package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.Tariff

import java.math.BigDecimal

class MergeTariffPrice : (List<Any?>) -> BigDecimal {
    override fun invoke(args: List<Any?>): BigDecimal {
        require(args.size == 2) { "List of size 2 expected but got ${args.size}" }
        val tariff = args[0] as Tariff
        val info = args[1] as ChannelTariffChangeViewModel.MergeStreamInfo
        // BigDecimal parses the product's string form, so the result has exactly the digits that
        // toString prints.
        return BigDecimal((tariff.price * info.priceMultiplier).toString())
    }
}
