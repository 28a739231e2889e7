package dssl.client.models

import androidx.annotation.DrawableRes

/**
 * A vendor of an expandable vendor list, shown by its image.
 */
data class ExpandableVendorModel(val id: Long, @DrawableRes val image: Int)
