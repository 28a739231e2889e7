package dssl.client.screens.setup.hotspot

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The camera models the setup screens offer; the model list itself comes with the setup issue.
 */
@Singleton
class CameraModelController @Inject constructor(
    private val context: Context,
)
