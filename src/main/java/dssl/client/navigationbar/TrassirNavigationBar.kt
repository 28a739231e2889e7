package dssl.client.navigationbar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import dssl.client.MainActivity
import dssl.client.R

/**
 * The navigation drawer of MainActivity and the action bar's navigation button (menu, up, or the
 * arrow in between). It lists the sections the bottom bar shows and the account and help actions;
 * a choice goes to MainActivity.onNavigationDrawerItemSelected.
 */
class TrassirNavigationBar : Fragment() {

    private var drawerLayout: DrawerLayout? = null
    private var containerView: View? = null
    private var drawerToggle: ActionBarDrawerToggle? = null

    private val navigationView: NavigationView?
        get() = view as NavigationView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NavigationView(requireContext()).apply {
            inflateMenu(R.menu.navigation_drawer)
            setNavigationItemSelectedListener { item ->
                closeDrawer()
                (activity as? MainActivity)?.onNavigationDrawerItemSelected(item.itemId)
                false
            }
        }

    /**
     * Attaches the drawer (the view with fragmentId inside drawerLayout) to the activity's action bar.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout) {
        val activity = requireActivity() as AppCompatActivity
        this.drawerLayout = drawerLayout
        containerView = activity.findViewById(fragmentId)

        activity.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        val toggle = object : ActionBarDrawerToggle(activity, drawerLayout,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                updateMenu()
            }
        }
        drawerToggle = toggle
        drawerLayout.addDrawerListener(toggle)
        drawerLayout.post { toggle.syncState() }
    }

    fun isDrawerOpen(): Boolean {
        val drawer = containerView ?: return false
        return drawerLayout?.isDrawerOpen(drawer) == true
    }

    fun closeDrawer() {
        containerView?.let { drawerLayout?.closeDrawer(it) }
    }

    /**
     * Shows the sections the bottom bar shows, and the account actions that fit the cloud login.
     */
    fun updateMenu() {
        val menu = navigationView?.menu ?: return
        activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.menu?.let { sections ->
            for (i in 0 until sections.size()) {
                val section = sections.getItem(i)
                menu.findItem(section.itemId)?.isVisible = section.isVisible
            }
        }

        val cloud = MainActivity.cloud
        val signedIn = cloud != null && cloud.enable && !cloud.user.isNullOrEmpty()
        menu.findItem(R.id.menu_action_signin)?.isVisible = !signedIn
        menu.findItem(R.id.menu_action_signout)?.isVisible = signedIn
        menu.findItem(R.id.menu_action_money)?.isVisible = signedIn
        menu.findItem(R.id.menu_action_services)?.isVisible = signedIn
    }

    /**
     * A counter at the end of the item, e.g. unread alarms; an empty text clears it.
     */
    fun setNavigationItemCounter(itemId: Int, text: String) {
        val item = navigationView?.menu?.findItem(itemId) ?: return
        val counter = item.actionView as? TextView ?: TextView(requireContext()).also {
            it.gravity = Gravity.CENTER_VERTICAL
            item.actionView = it
        }
        counter.text = text
    }

    /**
     * The button goes back instead of opening the drawer, which is locked meanwhile.
     */
    fun setNavigationButtonAsUp() {
        drawerToggle?.isDrawerIndicatorEnabled = false
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun setNavigationButtonAsHome() {
        drawerToggle?.isDrawerIndicatorEnabled = true
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerToggle?.syncState()
    }

    /**
     * 0 draws the menu icon, 1 the back arrow, values between a step of the transition.
     */
    fun setNavigationButtonProgress(progress: Float) {
        drawerToggle?.drawerArrowDrawable?.progress = progress
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val toggle = drawerToggle ?: return super.onOptionsItemSelected(item)
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        if (item.itemId == android.R.id.home && !toggle.isDrawerIndicatorEnabled) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
