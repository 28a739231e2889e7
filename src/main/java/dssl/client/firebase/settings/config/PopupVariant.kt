/*
 * Defines a closed set of popup placements, each carrying a string variant. The companion
 * serializes the class by that string, and toString returns it.
 */
package dssl.client.firebase.settings.config

import dssl.client.serialization.SealedStringSerializer

import kotlinx.serialization.Serializable

@Serializable(with = PopupVariant.Companion::class)
sealed class PopupVariant(open val variant: String) {
	object AppStartup : PopupVariant("startup")
	object VideoLoad : PopupVariant("video")

	override fun toString(): String = variant

	/**
	 * The companion also acts as the serializer named in the annotation above, with values()
	 * supplying the known objects.
	 */
	companion object : SealedStringSerializer<PopupVariant>("Popup") {
		override fun values(): Array<PopupVariant> =
			arrayOf(
				AppStartup,
				VideoLoad
			)
	}
}
