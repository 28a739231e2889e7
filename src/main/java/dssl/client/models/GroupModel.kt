package dssl.client.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A group of an expandable vendor list: its label, its image and its vendors (null for none).
 */
data class GroupModel(
    @StringRes val label: Int,
    @DrawableRes val image: Int,
    val items: List<ExpandableVendorModel>?,
)
