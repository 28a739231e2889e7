/*
 * Orientation checks on a Configuration that Java calls as static ConfigurationUtils methods; an
 * undefined orientation makes both false.
 */
@file:JvmName("ConfigurationUtils")

package dssl.client.extensions

import android.content.res.Configuration

fun isLandscape(configuration: Configuration) = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun isPortrait(configuration: Configuration) = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
