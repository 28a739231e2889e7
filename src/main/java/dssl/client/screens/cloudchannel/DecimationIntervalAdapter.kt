/*
 * Turns decimation intervals, held in milliseconds, into localized TextView labels. Zero reads as
 * disabled. Anything under a minute is shown in seconds and anything longer in minutes, each
 * through a plural resource.
 */
package dssl.client.screens.cloudchannel

import android.content.Context
import android.view.View
import android.widget.Filterable
import android.widget.TextView

import androidx.annotation.LayoutRes

import dssl.client.R
import dssl.client.common.ListAdapter
import dssl.client.widgets.NotFilterable

import java.util.concurrent.TimeUnit

class DecimationIntervalAdapter(context: Context, @LayoutRes layoutRes: Int) : ListAdapter<Long>(context, layoutRes), Filterable by NotFilterable {
    override fun bindView(view: View, position: Int) {
        view as TextView
        val interval = getItem(position)

        displayItem(view, interval)
    }

    fun displayItem(view: TextView, intervalMillis: Long) {
        // Zero is a marker value meaning decimation is off, so it gets its own string instead of a
        // count.
        view.text = if (intervalMillis == 0L) {
            view.resources.getString(R.string.merge_tariff_decimation_interval_disabled)
        } else if (intervalMillis < TimeUnit.MINUTES.toMillis(1)) {
            val value = intervalMillis.let(TimeUnit.MILLISECONDS::toSeconds).toInt()
            // value is passed twice: the first picks the plural form and the second fills the
            // format argument.
            view.resources.getQuantityString(R.plurals.merge_tariff_decimation_interval_frame_per_seconds, value, value)
        } else {
            val value = intervalMillis.let(TimeUnit.MILLISECONDS::toMinutes).toInt()
            view.resources.getQuantityString(R.plurals.merge_tariff_decimation_interval_frame_per_minutes, value, value)
        }
    }
}
