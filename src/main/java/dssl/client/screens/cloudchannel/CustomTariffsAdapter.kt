/*
 * Shows each CustomTariffItem as one TextView row: a real tariff shows its title, and the
 * ComposeTariff entry shows a fixed label for composing a tariff by hand. bindView fetches the
 * item and hands it to displayItem, and filtering is handed to NotFilterable.
 */
package dssl.client.screens.cloudchannel

import android.content.Context
import android.view.View
import android.widget.Filterable
import android.widget.TextView

import androidx.annotation.LayoutRes

import dssl.client.R
import dssl.client.common.ListAdapter
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel.CustomTariffItem
import dssl.client.widgets.NotFilterable

class CustomTariffsAdapter(context: Context, @LayoutRes layoutRes: Int) : ListAdapter<CustomTariffItem>(context, layoutRes), Filterable by NotFilterable {
    override fun bindView(view: View, position: Int) {
        // The row layout's root must be a TextView, or this cast throws ClassCastException.
        view as TextView
        val item = getItem(position)

        displayItem(view, item)
    }

    fun displayItem(view: TextView, item: CustomTariffItem) {
        if (item is CustomTariffItem.CustomTariff) {
            view.text = item.tariff.title
        } else if (item == CustomTariffItem.ComposeTariff) {
            view.setText(R.string.compose_tariff_manually)
        }
    }
}
