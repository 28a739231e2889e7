/*
 * Supplies one fixed fragment instance and returns that same object on every invocation.
 */
package dssl.client.screens.cloudchannel

import androidx.fragment.app.Fragment

class ScreenChannelTariffChange2FragmentProvider(
	private val fragment: Fragment
) : () -> Fragment {
	override fun invoke(): Fragment {
		return fragment
	}
}
