package dssl.client.myservices;

import androidx.annotation.StringRes;

import dssl.client.TrassirApp;

import timber.log.Timber;

/**
 * Gives the presenter the app's strings and the crash log without holding a Context.
 */
public class MyServicesDoorway {

    public String getContextString(@StringRes int id) {
        return TrassirApp.getInstance().getString(id);
    }

    public void crashLog(String message) {
        Timber.i(message);
    }
}
