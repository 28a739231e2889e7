package dssl.client.models

import dssl.client.screens.cloud.Tariff
import dssl.client.screens.cloud.TariffResponse

/** The tariffs last fetched from the cloud. */
object CloudTariffs {

	@Volatile
	private var tariffs: List<Tariff>? = null

	@JvmStatic
	fun areTariffsAvailable() = !tariffs.isNullOrEmpty()

	@JvmStatic
	fun consumeTariffs(response: TariffResponse) {
		tariffs = response.tariffs
	}

	@JvmStatic
	fun getTariffs() = tariffs

	@JvmStatic
	fun getTariff(id: Long) = tariffs?.find { it.id == id }

	@JvmStatic
	fun getTariff(id: Long, tariffs: Array<Tariff>?) = tariffs?.find { it.id == id }

	/** The longest live playback of any tariff, in seconds. */
	@JvmStatic
	val maxLiveVideoDuration: Long
		get() = tariffs?.map { it.playbackSecs.live }?.max() ?: 0L
}
