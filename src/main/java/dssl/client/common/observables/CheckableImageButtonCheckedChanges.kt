/*
 * Extension entry point, so callers can subscribe through button.checkedChanges() without building
 * the observable themselves.
 */
package dssl.client.common.observables

import com.jakewharton.rxbinding2.InitialValueObservable

import dssl.client.widgets.CheckableImageButton

fun CheckableImageButton.checkedChanges(): InitialValueObservable<Boolean> =
    CheckableImageButtonCheckedChangeObservable(this)
