package dssl.client;

import android.content.Context;

import androidx.multidex.MultiDex;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * Base of TrassirApp: a DaggerApplication that installs the secondary dex files first.
 */
public abstract class DaggerMultiDexApplication extends DaggerApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected abstract AndroidInjector<? extends DaggerMultiDexApplication> applicationInjector();
}
