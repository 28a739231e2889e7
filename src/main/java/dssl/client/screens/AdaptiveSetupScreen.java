/*
 * Hosts a setup section as a two-pane screen on tablets and as a single-pane stack on phones, and
 * does all nested navigation through the child fragment manager. onViewCreated places a headers
 * fragment and, on tablets only, a content fragment. navigateTo and setRootFragment then swap the
 * content container and record back stack entries named after the fragment being left. A back
 * stack listener keeps currentFragment, the title and the navigation state in step, and
 * getScreenFlags and isRootScreen derive this screen's behaviour from that fragment and from the
 * stack depth.
 */
package dssl.client.screens;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.common.interfaces.NestedNavigation;

import java.util.EnumSet;

import timber.log.Timber;

public abstract class AdaptiveSetupScreen extends Screen implements NestedNavigation {

    protected Fragment headersFragment = null;
    /**
     * Fragment shown in the content container. On phones it starts as the headers fragment itself;
     * it is updated by the back stack listener and, on tablets, directly by setRootFragment.
     */
    private Fragment currentFragment = null;
    private FragmentManager childFragmentManager;

    public AdaptiveSetupScreen() {
        screenSection = MainActivity.ScreenSectionSetup;
        // Phones get a layout with one container; tablets get side-by-side header and content
        // containers.
        setSectionId(MainActivity.isPhoneDevice() ? R.layout.screen_setup_phone : R.layout.screen_setup_tablet);
    }

    abstract protected Fragment createHeadersFragment();

    abstract protected Fragment createContentFragment();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because onCreate, which runs after onAttach, registers its listener on this
        // manager.
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        updateNavigationState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every push or pop refreshes currentFragment from the content container, so the title and
        // navigation state follow the stack.
        childFragmentManager.addOnBackStackChangedListener(() -> updateCurrentFragment());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adaptViewForOrientation(getResources().getConfiguration().orientation);
        // Child fragments that already exist were restored from saved state, so adding them again
        // would duplicate them.
        if (childFragmentManager.getFragments().size() > 0) return;
        headersFragment = createHeadersFragment();
        FragmentTransaction transaction = childFragmentManager.beginTransaction()
                .add(R.id.PreferenceHeaders, headersFragment);
        // On a phone the headers container also serves as the content container (see
        // getContentId), so the headers fragment is the current one.
        if (MainActivity.isTablet()) {
            currentFragment = createContentFragment();
            transaction.add(R.id.PreferenceContent, currentFragment);
        } else {
            currentFragment = headersFragment;
        }
        transaction.commitAllowingStateLoss();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adaptViewForOrientation(newConfig.orientation);
    }

    @Override
    protected EnumSet<ScreenFlag> getScreenFlags() {
        boolean isScreen = currentFragment instanceof Screen;
        // On phones the child fills the screen, so its flags are taken over, but its role flags
        // are replaced by the set that matches this screen's own root state. On tablets,
        // FORCED_TOP_LEVEL_ALERTS is the only flag passed up from the child.
        if (!MainActivity.isTablet() && isScreen) {
            EnumSet<ScreenFlag> flags = ((Screen) currentFragment).getScreenFlags();
            flags.remove(ScreenFlag.PARENT_DRIVEN);
            flags.remove(ScreenFlag.CHILD_SCREEN);
            flags.remove(ScreenFlag.ROOT_SCREEN);
            flags.addAll(ScreenFlag.getInitialSet(isRootScreen()));
            return flags;
        } else {
            EnumSet<ScreenFlag> defaultFlags = super.getScreenFlags();
            if (isScreen && ((Screen) currentFragment).getScreenFlags().contains(ScreenFlag.FORCED_TOP_LEVEL_ALERTS))
                defaultFlags.add(ScreenFlag.FORCED_TOP_LEVEL_ALERTS);
            return defaultFlags;
        }
    }

    @Override
    public void updateScreenTitle() {
        String title = getScreenTitle();
        if (currentFragment != null && currentFragment.isAdded()) {
            // On phone devices the child's title is shown, and this cast requires the current
            // fragment to implement IScreen; otherwise the section's own title is kept. Nothing
            // changes until the fragment is added.
            setScreenTitle(MainActivity.isPhoneDevice() ?
                    ((IScreen) currentFragment).getScreenTitle() : title);
        }
    }


    private void adaptViewForOrientation(int orientation) {
        if (MainActivity.isPhoneDevice()) return;

        // Weight of the header pane against the content pane: 0.4 to 0.6 in portrait and 0.3 to
        // 0.7 in landscape.
        final float headerProportion = orientation == Configuration.ORIENTATION_PORTRAIT ? 0.4f : 0.3f;

        View headers = getView().findViewById(R.id.PreferenceHeaders);
        LinearLayout.LayoutParams layoutHeaderParams = (LinearLayout.LayoutParams) headers.getLayoutParams();
        layoutHeaderParams.weight = headerProportion;
        headers.setLayoutParams(layoutHeaderParams);

        View content = getView().findViewById(R.id.PreferenceContent);
        LinearLayout.LayoutParams layoutContentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        layoutContentParams.weight = 1 - headerProportion;
        content.setLayoutParams(layoutContentParams);
    }

    @Override
    public void leave() {
        Timber.i("SetupStyledScreen.leave");
        Timber.d(getClass().getSimpleName(), "leave");

        boolean isTablet = MainActivity.isTablet();
        FragmentTransaction transaction;
        try {
            // Child fragments are removed explicitly before the screen leaves. Any exception here
            // is printed and does not prevent super.leave().
            transaction = childFragmentManager.beginTransaction();

            Fragment headers = childFragmentManager.findFragmentById(R.id.PreferenceHeaders);
            if (headers != null) transaction.remove(headers);

            if (isTablet) {
                Fragment content = childFragmentManager.findFragmentById(R.id.PreferenceContent);
                if (content != null) {
                    Timber.d("remove PreferenceContent: " + content.getClass().getSimpleName());
                    transaction.remove(content);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.leave();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Writes a fixed entry so that outState always holds at least one value when the
        // superclass saves.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setRootFragment(Fragment fragment) {
        popToRoot();
        FragmentTransaction transaction = childFragmentManager
                .beginTransaction()
                .replace(getContentId(), fragment);
        // On phones the new root replaces the headers, so an entry named after the fragment being
        // left lets back return to it. On tablets the header pane stays in place, so no entry is
        // recorded.
        if (!MainActivity.isTablet()) {
            transaction.addToBackStack(currentFragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        // A tablet transaction adds no back stack entry and therefore may not trigger the back
        // stack listener, so the current fragment is set here by hand.
        if (MainActivity.isTablet())
            updateCurrentFragment(fragment);
    }

    @Override
    public void navigateTo(Fragment fragment) {
        navigateTo(fragment, true);
    }

    @Override
    public void navigateTo(Fragment fragment, boolean needSave) {
        int currentBackStackCount = childFragmentManager.getBackStackEntryCount();
        // A top entry with a null name comes from navigateTo(..., false) and is popped first, so
        // unsaved steps never pile up. Example: A, then B without saving, then C; pressing back on
        // C returns to A, not B.
        if (currentBackStackCount > 0) {
            FragmentManager.BackStackEntry entry = childFragmentManager.getBackStackEntryAt(currentBackStackCount - 1);
            if (entry.getName() == null)
                childFragmentManager.popBackStack();
        }

        childFragmentManager.beginTransaction()
                .replace(getContentId(), fragment)
                .addToBackStack(needSave ? currentFragment.getClass().getSimpleName() : null)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean contentNavigateBack() {
        return childFragmentManager.popBackStackImmediate();
    }

    @Override
    public void openFromBackStack(Class<? extends Fragment> clazz) {
        // Pops up to and including the entry named after clazz, which is the transaction that left
        // that fragment, so the fragment is shown again. Example: for A→B→C the entries are "A"
        // and "B", and opening A pops both.
        childFragmentManager.popBackStack(clazz.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    @Override
    public boolean performInnerBackPressed() {
        // With nothing on the stack, the back press is left to the outer screen.
        if (childFragmentManager == null || childFragmentManager.getBackStackEntryCount() == 0)
            return false;
        // The child first gets a chance to handle back itself. If it does not, it is told to leave
        // before its entry is popped.
        if (currentFragment instanceof Screen) {
            if (((Screen) currentFragment).performInnerBackPressed())
                return true;
            ((Screen) currentFragment).leave();
        }
        return contentNavigateBack();
    }

    @Override
    public void popToRoot() {
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected boolean isRootScreen() {
        // Counts as root only while no nested entry is on the stack.
        return super.isRootScreen() && childFragmentManager.getBackStackEntryCount() == 0;
    }

    private void updateCurrentFragment() {
        updateCurrentFragment(childFragmentManager.findFragmentById(getContentId()));
    }

    private void updateCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
        updateScreenTitle();
        updateNavigationState();
    }

    private int getContentId() {
        // Phones have no separate content pane, so content replaces the headers container.
        return MainActivity.isTablet() ? R.id.PreferenceContent : R.id.PreferenceHeaders;
    }
}
