/*
 * Gives typed access to Firebase Remote Config values. Privacy mode is read as a boolean. Survey,
 * user agreement and popup values are decoded from the JSON string stored under their key. Java
 * sees these functions as static methods of ConfigUtils.
 */
@file:JvmName("ConfigUtils")

package dssl.client.firebase.settings.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.serialization.json.Json
import kotlinx.serialization.parse

fun FirebaseRemoteConfig.isPrivacyModeEnabled(): Boolean =
	getBoolean(ConfigKey.PRIVACY_MODE)

@UseExperimental(kotlinx.serialization.ImplicitReflectionSerializer::class)
private inline fun <reified T : Any> FirebaseRemoteConfig.parse(key: String): T? = try {
	Json.parse<T>(getString(key))
} catch (e: RuntimeException) {
	null
}

val FirebaseRemoteConfig.surveyConfig: SurveyConfig?
	get() = parse(ConfigKey.CLOUD_SURVEY)

val FirebaseRemoteConfig.userAgreement: UserAgreementModel?
	get() = parse(ConfigKey.USER_AGREEMENT)

val FirebaseRemoteConfig.promoEndsPopup: PopupVariant?
	get() = parse(ConfigKey.PROMO_ENDS_POPUP)
