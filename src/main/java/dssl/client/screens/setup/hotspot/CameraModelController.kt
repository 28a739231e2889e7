package dssl.client.screens.setup.hotspot

import android.content.Context
import dssl.client.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The camera models the setup screens offer, read from the list shipped with the app
 * (res/raw/camera_models.txt: "name;isHotspot" a line, "#" lines are comments).
 */
@Singleton
class CameraModelController @Inject constructor(
    private val context: Context,
) {
    val cameraModels: List<CameraModel> by lazy {
        context.resources.openRawResource(R.raw.camera_models).bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split(';') }
                .map { CameraModel(it[0].trim(), it.getOrNull(1)?.trim()?.toBoolean() ?: false) }
                .toList()
        }
    }
}
