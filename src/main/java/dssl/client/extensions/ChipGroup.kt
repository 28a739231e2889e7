/*
 * Checks the child chip whose tag equals the given tag; with no match, selection is cleared.
 */
package dssl.client.extensions

import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.ChipGroup

fun ChipGroup.checkByTag(tag: Any?) { check(children.firstOrNull { it.tag == tag }?.id ?: View.NO_ID) }
