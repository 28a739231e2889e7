package dssl.client.cloud

import dssl.client.extensions.asConverterFactory
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

/**
 * The way to the cloud's alarms: an AlarmApi on the home node of the current session.
 */
class AlarmGate @Inject constructor(private val session: AuthorizedSession) {

    /** Built on each call, so it follows the current home node and session. */
    val api: AlarmApi
        get() = session.retrofitBuilder
            .addConverterFactory(Json(JsonConfiguration.Stable.copy(encodeDefaults = false, strictMode = false)).asConverterFactory())
            .build()
            .create(AlarmApi::class.java)
}
