package dssl.client.billing;

import androidx.annotation.StringRes;

import dssl.client.TrassirApp;

import javax.inject.Inject;

/**
 * Gives the presenter the app's strings without holding a Context.
 */
public class BillingDoorway {
    @Inject
    public BillingDoorway() {
    }

    public String getContextString(@StringRes int id) {
        return TrassirApp.getInstance().getString(id);
    }
}
