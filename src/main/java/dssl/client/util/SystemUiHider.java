package dssl.client.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars of an activity for fullscreen video. Flags: FLAG_FULLSCREEN hides
 * the status bar, FLAG_HIDE_NAVIGATION also the navigation bar.
 */
public class SystemUiHider {
    public static final int FLAG_FULLSCREEN = 0x2;
    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    private final Activity activity;
    private final View anchorView;
    private final int flags;
    private boolean fullscreen = false;

    private SystemUiHider(Activity activity, View anchorView, int flags) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.flags = flags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    /**
     * Applies the current mode again, e.g. when the activity comes back.
     */
    public void setup() {
        apply();
    }

    public void setFullscreenMode(boolean fullscreen) {
        this.fullscreen = fullscreen;
        apply();
    }

    private void apply() {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullscreen) {
            if ((flags & FLAG_FULLSCREEN) != 0) {
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if ((flags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        final int systemUi = visibility;
        activity.runOnUiThread(() -> anchorView.setSystemUiVisibility(systemUi));
    }
}
