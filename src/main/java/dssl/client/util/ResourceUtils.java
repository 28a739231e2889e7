package dssl.client.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import dssl.client.MainActivity;

/**
 * Resource lookups through the app-wide context.
 */
public class ResourceUtils {
    /**
     * Black while there is no context yet.
     */
    public static int safeGetColor(@ColorRes int colorRes) {
        Context context = MainActivity.context;
        return context == null ? Color.BLACK : ContextCompat.getColor(context, colorRes);
    }
}
