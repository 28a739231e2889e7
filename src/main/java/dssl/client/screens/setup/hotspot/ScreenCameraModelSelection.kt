/*
 * Shows the known camera models in a list sorted by name and narrows it with a debounced search
 * query typed into the options menu. After each filter pass, a flipper switches between the list
 * and an empty-results page. Picking a hotspot model stores its name in the view model shared
 * through the parent fragment and opens camera preparation. Any other model opens discovery for
 * the stored vendor tag. The search subscription is created when the menu is built and disposed
 * when the view is destroyed.
 */
package dssl.client.screens.setup.hotspot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.SearchView

import androidx.annotation.DrawableRes
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.widget.RxSearchView

import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.screens.NestedScreen
import dssl.client.screens.Screen
import dssl.client.screens.setup.ScreenCameraDiscovery

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_screen_manual_camera_selection.view.*

class ScreenCameraModelSelection : NestedScreen(), CameraModelsAdapter.OnCameraModelClickListener {

    // Filled by injection in onAttach, so it is ready before onViewCreated builds the adapter from
    // it.
    @Inject
    lateinit var modelsController: CameraModelController

    // Scoped to the parent fragment, so sibling setup screens under the same parent read and write
    // the same instance.
    private val sharedModel by viewModels<HotspotSharedViewModel>(ownerProducer = this::requireParentFragment)

    // Kept so the old stream can be dropped before resubscribing and when the view goes away.
    private var searchSubscription: Disposable? = null

    private lateinit var viewAdapter: CameraModelsAdapter
    private var searchView: SearchView? = null

    // Rebuilt on every onCreateOptionsMenu call from the current SearchView.
    private lateinit var searchQueryUpdates: Observable<CharSequence>

    override val screenTitle: String
        get() = getString(R.string.title_screen_model_selection)

    init {
        sectionId = R.layout.layout_screen_manual_camera_selection
        addFlag(Screen.ScreenFlag.NO_BOTTOM_BAR)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields exist before any later lifecycle
        // callback uses them.
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter receives this sorted snapshot and filters within it; the stored list is not
        // reloaded while the screen lives.
        viewAdapter = CameraModelsAdapter(modelsController.cameraModels.sortedBy { it.name }, this)
        view.camera_models_recycler_view.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = viewAdapter
        }
        view.camera_models_recycler_view.addItemDecoration(
                CameraModelItemDecoration(
                        requireContext(),
                        R.drawable.divider
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callback never runs, and no search stream is set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.camera_models_filter, menu)
        val searchItem = menu.findItem(R.id.action_models_search)
        val searchView = searchItem.actionView as SearchView
        searchView.maxWidth = Int.MAX_VALUE
        // skipInitialValue drops the text emitted on subscribe, so building the menu does not
        // trigger a filter. The debounce waits for 200 ms of quiet on the main thread, so typing
        // "abc" quickly filters once, and doFilter runs where it may touch views.
        searchQueryUpdates = RxSearchView.queryTextChanges(searchView)
                .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        this.searchView = searchView

        // Избавляемся от предыдущей подписки и подписываемся заново
        disposeSearchSubscription()
        searchSubscription = searchQueryUpdates.map { it.toString() }
                .subscribe { doFilter(it) }
    }

    override fun onDestroyView() {
        // A query left pending would filter into a view that is gone; onCreateOptionsMenu
        // subscribes again when the view is back.
        disposeSearchSubscription()
        super.onDestroyView()
    }

    override fun onCameraModelClick(cameraModel: CameraModel) {
        val screen: Fragment = if (cameraModel.isHotspot) {
            sharedModel.cameraModelName = cameraModel.name
            ScreenPrepareCamera.newInstance()
        } else {
            // The vendor tag comes from the shared model. The picked model's name is not stored on
            // this path.
            ScreenCameraDiscovery.createInstance(sharedModel.vendorTag)
        }
        hideSoftKeyboard()
        navigation.navigateTo(screen)
    }

    private fun updateFlipper() {
        // Index 1 is the empty-results page and index 0 is the list. The count is read after
        // filtering, so an empty result shows the empty page.
        view!!.manual_camera_selection_flipper.displayedChild = if (viewAdapter.itemCount == 0) {
            NO_RESULTS_PAGE_INDEX
        } else {
            SEARCH_PAGE_INDEX
        }
    }

    // The filter completes asynchronously, and the listener is called once results are published,
    // so updateFlipper sees the new item count.
    private fun doFilter(query: String) =
            viewAdapter.filter.filter(query, Filter.FilterListener {
                updateFlipper()
            })

    private fun disposeSearchSubscription() {
        searchSubscription?.dispose()
        searchSubscription = null
    }

    private class CameraModelItemDecoration(context: Context, @DrawableRes drawableId: Int) : RecyclerView.ItemDecoration() {

        /**
         * Throws at construction if the drawable cannot be loaded.
         */
        private val divider: Drawable = requireNotNull(context.getDrawable(drawableId))

        override fun onDraw(c: Canvas, parent: RecyclerView) {
            if (parent.childCount == 0) return

            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // Draws the drawable across the content width, starting at the given top edge
            val draw = { drawable: Drawable, top: Int ->
                drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
                drawable.draw(c)
            }

            // Places one divider above the first visible child, ending just above its top margin.
            draw(divider, parent[0].run { top - ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - divider.intrinsicHeight })

            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                // Places a divider under each visible child, just past its bottom margin.
                draw(divider, view.bottom + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
            }
        }

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            // With a 2 px divider, the first item gets 2 px above and 2 px below, and every other
            // item gets 2 px below only, leaving room for the lines drawn in onDraw.
            outRect.set(0, if (itemPosition == 0) divider.intrinsicHeight else 0, 0, divider.intrinsicHeight)
        }
    }

    companion object {
        private const val NO_RESULTS_PAGE_INDEX = 1
        private const val SEARCH_PAGE_INDEX = 0

        @JvmStatic
        fun newInstance() = ScreenCameraModelSelection()
    }
}
