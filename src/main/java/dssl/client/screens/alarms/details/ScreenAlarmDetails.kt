/*
 * Shows one alarm by id: its device name, its description and the status action view, which is
 * visible only while the alarm is confirmable. onAttach injects the AlarmViewModelFactory and
 * gives it the alarm id before the lazy model is first read, so the AlarmContentViewModel is built
 * for this alarm. The alarm LiveData fills the texts and the title, and the processing info
 * LiveData feeds the action view. onStart asks for a refresh, and a status picked in the action
 * view is passed back through the model.
 */
package dssl.client.screens.alarms.details

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.db.data.alarms.Alarm
import dssl.client.db.data.alarms.AlarmProcessingInfo
import dssl.client.db.data.alarms.isConfirmable
import dssl.client.models.AlarmStatus
import dssl.client.screens.Screen
import dssl.client.screens.alarms.AlarmViewModelFactory
import dssl.client.screens.alarms.content.AlarmContentViewModel
import dssl.client.widgets.AlarmActionView
import javax.inject.Inject
import kotlinx.android.synthetic.main.alarm_details.view.*

/**
 * One alarm: its device, description and status, with the status controls while it can still be
 * confirmed.
 */
class ScreenAlarmDetails : Screen(), AlarmActionView.OnStatusChangeListener {

    private var alarmId: Long by arguments()

    @Inject
    lateinit var viewModelFactory: AlarmViewModelFactory
    // Read first in onViewCreated, after onAttach has injected the factory and set the id. If the
    // fragment's ViewModelStore already holds a model, it is reused and the factory is not called.
    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(AlarmContentViewModel::class.java) }

    init {
        sectionId = R.layout.alarm_details
        addFlag(ScreenFlag.NO_BOTTOM_BAR)
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        // Must come before the first read of model, because the factory's create reads the alarm
        // id it holds at that moment.
        viewModelFactory.setAlarmId(alarmId)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionView = view.actionView
        actionView.setOnStatusChangeListener(this)
        model.alarm.observe(viewLifecycleOwner, Observer<Alarm?> { alarm ->
            // Room gives null until the linked alarm is stored.
            if (alarm == null) return@Observer
            view.alarm_device_name.text = alarm.deviceName.orEmpty()
            view.alarm_description.text = alarm.description.orEmpty()
            // Once the alarm stops being confirmable, the action view is hidden, so no further
            // status can be set.
            actionView.visibility = if (alarm.isConfirmable()) View.VISIBLE else View.GONE
            // The title is set here from the alarm; isManualTitleUpdate returns true for this
            // screen.
            setScreenTitle(alarm.deviceName.orEmpty())
        })
        // Null processing info is skipped, so the action view keeps whatever it last showed.
        model.alarmProcessingInfo.observe(viewLifecycleOwner, Observer<AlarmProcessingInfo?> { it?.let(actionView::setAlarmReviewInfo) })
    }

    override fun onStart() {
        super.onStart()
        // A refresh is requested on every start, including a return from another screen; failures
        // are ignored in the model.
        model.refreshAlarm()
    }

    override fun onStatusChange(status: AlarmStatus) {
        // The status goes to the repository for this screen's alarm id, and the change comes back
        // through the alarm LiveData.
        model.alarmStatusUpdated(status)
    }

    override fun isManualTitleUpdate() = true

    companion object {
        @JvmStatic
        fun newInstance(alarmId: Long): Screen = ScreenAlarmDetails().also { it.alarmId = alarmId }
    }
}
