/*
 * Shows the alarms of one alarm category as a scrolling list, driven by an AlarmsViewModel that an
 * injected factory builds. The category id travels as a fragment argument and is handed to the
 * factory in onAttach, before the view model is first read. Navigation events and the category
 * name are observed on the fragment lifecycle, while list contents and both loading states are
 * observed on the view lifecycle. Clicks and the confirm-all menu action are passed to the model,
 * and each onStart triggers a refresh whose failure, like a failed load, shows a retry banner.
 */
package dssl.client.screens.alarms.list

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.tmurakami.aackt.lifecycle.observe
import com.github.tmurakami.aackt.lifecycle.subscribeChanges
import dssl.client.MainActivity
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.cloud.LoadingState
import dssl.client.common.SpacingItemDecoration
import dssl.client.common.delegates.arguments
import dssl.client.common.helpers.BannerHelper
import dssl.client.db.data.alarms.Alarm
import dssl.client.screens.Screen
import dssl.client.screens.alarms.content.ScreenAlarmContent
import dssl.client.screens.alarms.details.ScreenAlarmDetails
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_alarms.view.*

class ScreenAlarms
  : Screen(), AlarmsAdapter.OnAlarmClickListener {

  private var alarmCategoryId by arguments<Long>()

  @Inject lateinit var viewModelFactory: AlarmsViewModelFactory
  private val model by viewModels<AlarmsViewModel> { viewModelFactory }
  private lateinit var bannerHelper: BannerHelper
  private var alarmCategoryName = ""

  init {
    sectionId = R.layout.screen_alarms
    addFlag(Screen.ScreenFlag.NO_BOTTOM_BAR)
  }

  override fun onAttach(context: Context) {
    // Injection must come first, and the id must reach the factory before `model` is first touched
    // in onCreate, because the lazy viewModels delegate builds the model through this factory on
    // first access.
    TrassirApp.instance.appComponent.inject(this)
    viewModelFactory.alarmCategoryId = alarmCategoryId
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Only event content that is still unhandled leads to navigation.
    model.navigateToDetails.observe(this, Observer { event ->
      event.contentIfNotHandled?.let(::navigateToDetails)
    })
    model.navigateToContent.observe(this, Observer { event ->
      event.contentIfNotHandled?.let { (alarm, index) ->
        navigateToContent(alarm, index)
      }
    })
    // The title is refreshed whenever a name arrives; until then screenTitle returns the empty
    // string.
    model.alarmCategoryName.observe(this, Observer {
      alarmCategoryName = it
      updateScreenTitle()
    })
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val alarmsAdapter = AlarmsAdapter(this)
    // Observing on viewLifecycleOwner ties this observer to the current view, so recreating the
    // view does not stack observers on a dead adapter.
    model.alarms.observe(viewLifecycleOwner) { alarmsAdapter.submitList(it) }
    this.view!!.alarms.apply {
      adapter = alarmsAdapter
      val spacing = resources.getDimensionPixelSize(R.dimen.margin_common_very_tiny_plus)
      addItemDecoration(SpacingItemDecoration(topSpacing = spacing))
    }
    alarmsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // If the user sits at the top (first fully visible item is 0) and alarms are inserted at
        // position 0, the list jumps to 0 to show them; if item 5 is first visible, nothing moves.
        val scrollToTopIfInserted = positionStart == 0 &&
            layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        if (scrollToTopIfInserted) {
          this@ScreenAlarms.view!!.alarms.scrollToPosition(0)
        }
      }

      private val layoutManager: LinearLayoutManager
        get() = this@ScreenAlarms.view!!.alarms.layoutManager as LinearLayoutManager
    })

    // Configure banner.
    bannerHelper = BannerHelper(this.view!!.errorBanner)
    val refreshErrorModel = BannerHelper.Model(actionText = getString(R.string.retry),
      action = model::refreshAlarms)
    model.refreshAlarmsLoadingState.subscribeChanges(viewLifecycleOwner, Observer<LoadingState> {
      // The spinner shows only while a refresh is Started.
      this.view!!.refreshLoadingProgress.isVisible = it == LoadingState.Started
      // This banner is shared with the loading-state observer below, so any non-failed state from
      // either source hides a failure banner the other has shown.
      when (it) {
        is LoadingState.Failed -> bannerHelper.show(
          refreshErrorModel.copy(textOrNull = "Refresh failed: \"${it.cause?.message}\""))
        else -> bannerHelper.hide()
      }
    })

    val loadingErrorModel = BannerHelper.Model(actionText = getString(R.string.retry),
      action = model::retryAlarmsLoading)
    model.alarmsLoadingState.subscribeChanges(viewLifecycleOwner, Observer<LoadingState> {
      // The adapter gets every loading state so it can reflect it in the list.
      alarmsAdapter.setLoadingState(it)
      when (it) {
        is LoadingState.Failed -> bannerHelper.show(
          loadingErrorModel.copy(textOrNull = "Loading failed: \"${it.cause?.message}\""))
        else -> bannerHelper.hide()
      }
    })
  }

  override fun onStart() {
    super.onStart()
    // Alarms are refreshed each time the screen becomes started, not only on first creation.
    model.refreshAlarms()
  }

  override fun onStop() {
    // Banner state is cleared on stop, before the view may be destroyed.
    bannerHelper.clear()
    super.onStop()
  }

  override val screenTitle: String
    get() = alarmCategoryName

  override fun onAlarmClick(alarm: Alarm) {
    model.alarmClicked(alarm)
  }

  override fun onAlarmThumbnailGroupClick(alarm: Alarm,
                                          thumbnailGroupIndex: Int) {
    model.alarmThumbnailGroupClicked(alarm, thumbnailGroupIndex)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.alarm_categories_menu, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Returning true marks the menu item as handled.
      R.id.menu_action_confirm_all -> {
        model.confirmAllAlarms()
        true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  // Assumes the hosting activity is MainActivity; any other host throws ClassCastException.
  private fun navigateToDetails(alarmId: Long) = (activity as MainActivity)
      .setCurrentScreen(ScreenAlarmDetails.newInstance(alarmId), false)

  private fun navigateToContent(alarm: Alarm, contentIndex: Int) = (activity as MainActivity)
      .setCurrentScreen(ScreenAlarmContent.newInstance(alarm, contentIndex), false)

  companion object {

    @JvmStatic
    fun newInstance(alarmCategoryId: Long) = ScreenAlarms().also {
      // The id is set before the fragment is attached, so onAttach can read it.
      it.alarmCategoryId = alarmCategoryId
    }
  }
}
