/*
 * Base screen that fills the first ViewPager in its own view with an adapter from a builder that a
 * subclass supplies. prepareToCreateView must run before onViewCreated; otherwise the pager gets
 * no adapter. onViewCreated gives the builder the child fragment manager, builds the adapter and
 * moves to the start page only on a fresh creation, so a restored pager keeps its saved page.
 */
package dssl.client.screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A screen whose section layout holds a ViewPager of screens. Subclasses call
 * prepareToCreateView before the view is created, with a builder of the pages' adapter.
 */
open class ScreenPager : Screen() {

    private var adapterBuilder: PagerAdapterBuilder? = null
    private var startIndex: Int = 0

    fun prepareToCreateView(builder: PagerAdapterBuilder, startIndex: Int) {
        adapterBuilder = builder
        this.startIndex = startIndex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no pager is found or no builder was prepared, the screen shows without pages.
        val pager = findPager(view) ?: return
        val builder = adapterBuilder ?: return
        builder.fragmentManager = childFragmentManager
        pager.adapter = builder.build()
        // savedInstanceState is null only on a fresh creation; after a restore the pager's own
        // saved position is kept.
        if (savedInstanceState == null) pager.currentItem = startIndex
    }

    private fun findPager(view: View): ViewPager? {
        if (view is ViewPager) return view
        if (view is ViewGroup) {
            // Depth-first search in child order, so the first ViewPager met wins, including the
            // root view itself.
            for (i in 0 until view.childCount) findPager(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    abstract class PagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Narrows the page type so every page is a Screen.
         */
        abstract override fun getItem(position: Int): Screen
    }

    abstract class PagerAdapterBuilder {
        /**
         * ScreenPager sets this just before calling build, so a subclass's build can use it;
         * reading it earlier throws.
         */
        lateinit var fragmentManager: FragmentManager

        abstract fun build(): PagerAdapter
    }
}
