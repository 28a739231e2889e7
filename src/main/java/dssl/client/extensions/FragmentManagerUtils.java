package dssl.client.extensions;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * Back-stack pops that run at once; while one runs, isPoppingIgnoringAnimations() tells screens to
 * skip their transition animations.
 */
public class FragmentManagerUtils {

    private static boolean poppingIgnoringAnimations = false;

    public static boolean isPoppingIgnoringAnimations() {
        return poppingIgnoringAnimations;
    }

    /**
     * Pops everything above the first back-stack entry (the section's root screen).
     */
    public static void popToRootIgnoringAnimations(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            popBackStackIgnoringAnimations(fragmentManager, fragmentManager.getBackStackEntryAt(0).getName(), 0);
        }
    }

    public static void popBackStackIgnoringAnimations(FragmentManager fragmentManager, @Nullable String name, int flags) {
        poppingIgnoringAnimations = true;
        try {
            fragmentManager.popBackStackImmediate(name, flags);
        } finally {
            poppingIgnoringAnimations = false;
        }
    }
}
