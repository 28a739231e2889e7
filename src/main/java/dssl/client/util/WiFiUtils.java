package dssl.client.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import dssl.client.MainActivity;

/**
 * Wi-Fi helpers of the camera setup screens.
 */
public class WiFiUtils {

    public static final byte AuthModeOpen = 0;
    public static final byte AuthModeWep = 1;
    public static final byte AuthModeWpaPsk = 4;
    public static final byte AuthModeWpa2Psk = 7;
    public static final byte AuthModeUndefined = 100;

    /**
     * The authentication of the network with this SSID among the last scan results, or
     * AuthModeUndefined when it is not found or uses another kind (enterprise).
     */
    public static byte getAuthTypeBySsid(String ssid) {
        WifiManager manager = (WifiManager) MainActivity.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || manager.getScanResults() == null)
            return AuthModeUndefined;

        for (ScanResult result : manager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                String caps = result.capabilities;
                if (caps.contains("EAP"))
                    return AuthModeUndefined;
                if (caps.contains("WPA2"))
                    return AuthModeWpa2Psk;
                if (caps.contains("WPA"))
                    return AuthModeWpaPsk;
                if (caps.contains("WEP"))
                    return AuthModeWep;
                return AuthModeOpen;
            }
        }
        return AuthModeUndefined;
    }
}
