/*
 * Vertical layout with the review text as child 0 and the confirm button as child 1. The alarm
 * tests find the button and text by these indexes. A click reports Confirmed to the listener.
 * setAlarmReviewInfo enables the button only for New alarms and writes the status, reviewer and
 * local date and time.
 */
package dssl.client.widgets

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import dssl.client.R
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.models.AlarmStatus
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The status of an alarm with a button to confirm it, and who reviewed it and when.
 */
class AlarmActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnStatusChangeListener {
        fun onStatusChange(status: AlarmStatus)
    }

    private val reviewText = TextView(context)
    private val confirmButton = Button(context).apply { setText(R.string.alarm_confirm) }
    private var listener: OnStatusChangeListener? = null

    init {
        orientation = VERTICAL
        addView(reviewText)
        // Add order fixes the child indexes (text 0, button 1) that callers address.
        addView(confirmButton)
        // With no listener set, a click is ignored.
        confirmButton.setOnClickListener { listener?.onStatusChange(AlarmStatus.Confirmed) }
    }

    fun setOnStatusChangeListener(listener: OnStatusChangeListener?) {
        this.listener = listener
    }

    fun setAlarmReviewInfo(info: AlarmProcessingInfo) {
        confirmButton.isEnabled = info.status == AlarmStatus.New
        val review = info.reviewInfo
        reviewText.text = if (review == null) info.status.name else {
            // The review timestamp is in microseconds. toMillis truncates, e.g. 2_500_999 µs
            // becomes 2_500 ms, before Date and the locale's date and time formats.
            val time = Date(TimeUnit.MICROSECONDS.toMillis(review.reviewTimestampMicros))
            "${info.status.name}: ${review.reviewer}, ${DateFormat.getDateFormat(context).format(time)} " +
                DateFormat.getTimeFormat(context).format(time)
        }
    }
}
