/*
 * True when the number truncated to Long is zero, so 0.5 also counts.
 */
package dssl.client.screens.cloudchannel

import androidx.arch.core.util.Function

class IsZeroDecimationMapper : Function<Number, Boolean> {
    override fun apply(number: Number) = number.toLong() == 0L
}
