/*
 * Converts the tariff price to a BigDecimal by parsing its string form.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import dssl.client.screens.cloud.Tariff
import java.math.BigDecimal

class TariffPriceMapper : Function<Tariff, BigDecimal> {
    override fun apply(tariff: Tariff): BigDecimal = BigDecimal(tariff.price.toString())
}
