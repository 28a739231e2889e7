/*
 * Shows alarms as rows built in code. Each row is a vertical LinearLayout: its first text opens
 * the alarm, and each further text, one per non-empty content group, opens that group. Both clicks
 * go straight to the OnAlarmClickListener passed in. ListAdapter diffs each new list by alarm id,
 * then by processing info and contents.
 */
package dssl.client.screens.alarms.list

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dssl.client.R
import dssl.client.cloud.LoadingState
import dssl.client.db.data.alarms.Alarm

/**
 * Alarm rows: the device and description open the alarm; each non-empty content group opens the
 * content pager at that group.
 */
class AlarmsAdapter(private val listener: OnAlarmClickListener) :
    ListAdapter<Alarm, AlarmsAdapter.AlarmHolder>(DIFF) {

    interface OnAlarmClickListener {
        fun onAlarmClick(alarm: Alarm)
        fun onAlarmThumbnailGroupClick(alarm: Alarm, thumbnailGroupIndex: Int)
    }

    /**
     * The list has no loading row yet: the screen's banner shows a failed load.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setLoadingState(state: LoadingState) = Unit

    class AlarmHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlarmHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: AlarmHolder, position: Int) {
        val alarm = getItem(position)
        val context = holder.row.context
        // A recycled row still holds the texts of the alarm it showed before, so they are dropped
        // before the new ones are built.
        holder.row.removeAllViews()
        holder.row.addView(TextView(context).apply {
            // A null device name or description is skipped, so an alarm with no device name shows
            // only its description and status name, on two lines.
            text = listOfNotNull(alarm.deviceName, alarm.description, alarm.processingInfo.status.name).joinToString("\n")
            setOnClickListener { listener.onAlarmClick(alarm) }
        })
        // The index also counts empty groups, so it stays the group's position in getContents().
        // With groups [] and [a, b], one text is shown, and its click passes index 1.
        alarm.getContents().forEachIndexed { index, group ->
            if (group.isEmpty()) return@forEachIndexed
            holder.row.addView(TextView(context).apply {
                text = context.resources.getQuantityString(R.plurals.alarm_contents, group.size, group.size)
                setOnClickListener { listener.onAlarmThumbnailGroupClick(alarm, index) }
            })
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Alarm>() {
            override fun areItemsTheSame(oldItem: Alarm, newItem: Alarm) = oldItem.id == newItem.id

            // Only processing info and contents are compared, so a change in the device name or
            // description alone does not rebind the row.
            override fun areContentsTheSame(oldItem: Alarm, newItem: Alarm) =
                oldItem.processingInfo == newItem.processingInfo && oldItem.getContents() == newItem.getContents()
        }
    }
}
