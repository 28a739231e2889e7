package dssl.client.util;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONObject;

public class Utils {

    /**
     * The key of a cloud device's connection: its guid and the account that sees it, e.g.
     * "abc-acc".
     */
    public static String createConnectionKey(String guid, String account) {
        return guid + "-" + account;
    }

    public static boolean intToBool(int value) {
        return value != 0;
    }

    /**
     * Like JSONObject.optBoolean, but also reads numbers as the cloud sends flags: 0 is false, any
     * other number true.
     */
    public static boolean optBoolean(JSONObject json, String key, boolean fallback) {
        final Object value = json.opt(key);
        if (value instanceof Number) {
            return intToBool(((Number) value).intValue());
        }
        return json.optBoolean(key, fallback);
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTabletDevice(Context context) {
        final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhoneDevice(Context context) {
        return !isTabletDevice(context);
    }
}
