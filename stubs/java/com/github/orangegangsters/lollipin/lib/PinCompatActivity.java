// Stand-in for com.github.orangegangsters:lollipin (PinCompatActivity): an activity that shows the
// PIN lock screen when it comes back after the app was left, while the app lock is enabled.
// It is a DaggerAppCompatActivity, as the app's injectors expect of MainActivity.
package com.github.orangegangsters.lollipin.lib;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import dagger.android.support.DaggerAppCompatActivity;

public class PinCompatActivity extends DaggerAppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        LockManager.getInstance().lockIfNeeded(this);
    }
}
