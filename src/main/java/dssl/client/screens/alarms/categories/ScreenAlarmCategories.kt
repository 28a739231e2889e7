/*
 * Lists alarm categories as "name (unread/unprocessed)" rows and opens ScreenAlarms for the tapped
 * category's id. The view model factory is injected in onAttach, and the view model is fetched
 * lazily from it on first use in onViewCreated, scoped to this fragment. Each emission of the
 * categories LiveData, delivered only while the view lifecycle is active, replaces both the
 * adapter and the click listener, so a tap always indexes the same list the rows show.
 */
package dssl.client.screens.alarms.categories

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.db.entity.alarms.CategoryEntity
import dssl.client.screens.Screen
import dssl.client.screens.alarms.list.ScreenAlarms
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_alarm_categories.view.*

/**
 * The Alarms tab: the alarm categories with their unread and unprocessed counts; a category
 * opens its alarms.
 */
class ScreenAlarmCategories : Screen() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // Lazy, so the first read happens after onAttach has injected viewModelFactory; reading it
    // earlier would hit the uninitialized lateinit.
    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(AlarmCategoriesViewModel::class.java) }

    init {
        sectionId = R.layout.screen_alarm_categories
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.alarm_categories
        model.categories.observe(viewLifecycleOwner, Observer<List<CategoryEntity>> { categories ->
            list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1,
                categories.map { "${it.name} (${it.unreadCount}/${it.unprocessedCount})" })
            // The listener closes over this emission's list, so a tapped position maps to the
            // category shown in that row.
            list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                navigationRoot?.setCurrentScreen(ScreenAlarms.newInstance(categories[position].id), false)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = ScreenAlarmCategories()
    }
}
