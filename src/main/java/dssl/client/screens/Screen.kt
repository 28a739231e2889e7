package dssl.client.screens

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import dssl.client.navigationbar.NavigationRoot
import timber.log.Timber
import java.util.EnumSet

/**
 * A section page shown in the activity's screen container. It inflates its section layout
 * (sectionId), sets the app bar title and navigation button from its flags, and passes Back to
 * the activity once it has nothing to go back to inside itself.
 */
open class Screen : Fragment(), IScreen {

    /**
     * Bottom bar section this screen belongs to; -1 when none.
     */
    @JvmField
    protected var screenSection: Int = -1

    /**
     * Layout resource of the section view, 0 for none.
     */
    var sectionId: Int = 0

    private val flags: EnumSet<ScreenFlag> = EnumSet.noneOf(ScreenFlag::class.java)

    init {
        // Subclasses read and write their arguments from construction on.
        arguments = Bundle()
    }

    override val screenTitle: String
        get() = activity?.title?.toString().orEmpty()

    protected val navigationRoot: NavigationRoot?
        get() = activity as? NavigationRoot

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (sectionId != 0) inflater.inflate(sectionId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)

    override fun onResume() {
        super.onResume()
        if (!isHidden && parentFragment == null) {
            updateNavigationState()
        }
    }

    fun addFlag(flag: ScreenFlag) {
        flags.add(flag)
    }

    /**
     * The flags in force: the ones added, plus ROOT_SCREEN or CHILD_SCREEN from the back stack.
     */
    protected open fun getScreenFlags(): EnumSet<ScreenFlag> =
        EnumSet.copyOf(ScreenFlag.getInitialSet(isRootScreen())).apply { addAll(flags) }

    /**
     * A root screen is the first of its section, with no other screen to go back to.
     */
    protected open fun isRootScreen(): Boolean {
        if (flags.contains(ScreenFlag.PARENT_DRIVEN)) return false
        val manager = if (isAdded) parentFragmentManager else return true
        return parentFragment != null || manager.backStackEntryCount <= 1
    }

    fun setScreenTitle(title: String) {
        navigationRoot?.setTitle(title)
    }

    open fun updateScreenTitle() {
        if (!isManualTitleUpdate()) setScreenTitle(screenTitle)
    }

    /**
     * Title, navigation button, bottom bar and alerts follow this screen's flags.
     */
    open fun updateNavigationState() {
        val root = navigationRoot ?: return
        val screenFlags = getScreenFlags()
        if (screenFlags.contains(ScreenFlag.ROOT_SCREEN)) root.setNavigationButtonAsHome() else root.setNavigationButtonAsUp()
        if (isBottomBarShown()) root.showBottomNavigation() else root.hideBottomNavigation()
        root.forceTopLevelAlerts(screenFlags.contains(ScreenFlag.FORCED_TOP_LEVEL_ALERTS))
        updateScreenTitle()
    }

    /**
     * Gives the screen the first chance to handle Back inside itself.
     */
    open fun performInnerBackPressed(): Boolean = false

    open fun onBackPressed() {
        if (!performInnerBackPressed()) navigateBack()
    }

    fun navigateBack() {
        navigationRoot?.navigateBack()
    }

    /**
     * Called when the screen stops being the current one.
     */
    open fun leave() {
        hideSoftKeyboard()
    }

    /**
     * Shows this live instance again as the current screen.
     */
    open fun reassign() {
        updateNavigationState()
    }

    /**
     * Called for every key press while this screen is current.
     */
    open fun anyKey() = Unit

    open fun showWelcomeScreenOnStartInstead() = Unit

    open fun isFullscreen(): Boolean = false

    open fun isBottomBarShown(): Boolean = !getScreenFlags().contains(ScreenFlag.NO_BOTTOM_BAR) && !isFullscreen()

    open fun isManualTitleUpdate(): Boolean = false

    open fun isSupportOrientationChanges(): Boolean = false

    fun isLandscapeOrientation(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun hideSoftKeyboard() {
        val view = view ?: activity?.currentFocus ?: return
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun printFragmentUsages(reason: String) {
        if (!isAdded) return
        Timber.d("[%s] %s: %s", reason, javaClass.simpleName,
            childFragmentManager.fragments.joinToString { it.javaClass.simpleName })
    }

    enum class ScreenFlag {
        PARENT_DRIVEN, CHILD_SCREEN, ROOT_SCREEN, FORCED_TOP_LEVEL_ALERTS, NO_BOTTOM_BAR;

        companion object {
            @JvmStatic
            fun getInitialSet(isRoot: Boolean): EnumSet<ScreenFlag> =
                EnumSet.of(if (isRoot) ROOT_SCREEN else CHILD_SCREEN)
        }
    }

    /**
     * How MainActivity puts a screen into its container.
     */
    class NavigationParams {
        @JvmField var tag: String? = null
        @JvmField var exclusive: Boolean = false
        @JvmField var replaceScreen: Boolean = true
        @JvmField var enterAnimation: Int = 0
        @JvmField var exitAnimation: Int = 0
        @JvmField var popEnterAnimation: Int = 0
        @JvmField var popExitAnimation: Int = 0
    }
}
