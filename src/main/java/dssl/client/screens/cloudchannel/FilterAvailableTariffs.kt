package dssl.client.screens.cloudchannel

import dssl.client.screens.cloud.Tariff

class FilterAvailableTariffs : (List<Any?>) -> List<Tariff> {
    override fun invoke(args: List<Any?>): List<Tariff> {
        require(args.size == 3) { "List of size 3 expected but got ${args.size}" }
        val tariffs = args[0] as List<Tariff>
        val hasRecorders = args[1] as Boolean
        val currentTariffId = args[2] as Long
        // The current tariff is always kept; other tariffs must be actual and usable
        return tariffs.filterNot {
            // Without recorders, merge-enabled tariffs are dropped too, but the current tariff
            // stays even when it is not actual.
            it.id != currentTariffId &&
                    (!it.isActual || (!hasRecorders && it.isMergeEnabled))
        }
    }
}
