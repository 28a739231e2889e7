/*
 * Converts a monthly cost into a per-day cost for the current month, never going below
 * MIN_TRANSITION_COST.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

class DailyTariffCostMapper : Function<BigDecimal, BigDecimal> {
    override fun apply(decimal: BigDecimal): BigDecimal {
        val calendar = Calendar.getInstance()
        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH).toBigDecimal()
        // For example, 100 over a 31-day month is 3.2258…, which RoundingMode.DOWN truncates to
        // 3.22.
        val roundedCost = decimal.divide(maxDays, 2, RoundingMode.DOWN)
        return roundedCost.coerceAtLeast(ChannelTariffChangeViewModel.MIN_TRANSITION_COST)
    }
}
