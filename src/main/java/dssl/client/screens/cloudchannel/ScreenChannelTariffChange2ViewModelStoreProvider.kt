/*
 * Resolves the view model store lazily, calling the owner supplier on each invocation, so the
 * store of the owner current at that moment is returned.
 */
package dssl.client.screens.cloudchannel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ScreenChannelTariffChange2ViewModelStoreProvider(
	private val store: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return store().viewModelStore
	}
}
