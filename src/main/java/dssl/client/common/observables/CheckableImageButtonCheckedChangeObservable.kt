/*
 * Turns the checked state of a CheckableImageButton into an Rx stream. On subscription the current
 * isChecked value is emitted first. A Listener is then attached to the view and forwards each
 * later change. When the subscription is disposed, the Listener detaches itself from the view.
 */
package dssl.client.common.observables

import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.internal.Preconditions

import dssl.client.widgets.CheckableImageButton

import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class CheckableImageButtonCheckedChangeObservable(
    private val view: CheckableImageButton
) : InitialValueObservable<Boolean>() {

    override fun subscribeListener(observer: Observer<in Boolean>) {
        // Subscription must happen on the main thread; off it the check fails, the observer is
        // told, and no listener is attached.
        if (!Preconditions.checkMainThread(observer)) return

        val listener = Listener(view, observer)
        // onSubscribe runs before the listener is registered, so the observer holds the disposable
        // before any change can reach it.
        observer.onSubscribe(listener)
        view.setOnCheckedChangeListener(listener)
    }

    override fun getInitialValue(): Boolean = view.isChecked

    private class Listener(
        private val view: CheckableImageButton,
        private val observer: Observer<in Boolean>
    ) : MainThreadDisposable(), CheckableImageButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CheckableImageButton, isChecked: Boolean) {
            // A change that arrives after disposal is dropped.
            if (!isDisposed) observer.onNext(isChecked)
        }

        override fun onDispose() {
            view.setOnCheckedChangeListener(null)
        }
    }
}
