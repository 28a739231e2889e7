// Stand-in for com.github.orangegangsters:lollipin (LockManager): enables the app lock. Once
// enabled, the app counts as locked at start and whenever none of its activities is visible any
// more; a PinCompatActivity resumed while locked opens the lock activity.
package com.github.orangegangsters.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class LockManager {
    private static LockManager sInstance;

    private Class<? extends AppLockActivity> mLockActivity;
    private boolean mLocked;
    private final Set<Activity> mStarted = new HashSet<>();

    public static synchronized LockManager getInstance() {
        if (sInstance == null) {
            sInstance = new LockManager();
        }
        return sInstance;
    }

    public void enableAppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        if (mLockActivity == null) {
            mLocked = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Tracker());
        }
        mLockActivity = activityClass;
    }

    public void lockIfNeeded(Activity activity) {
        if (mLockActivity == null) {
            return;
        }
        // A resumed activity is started, also one started before the lock was enabled; before
        // that nothing would see it stop.
        mStarted.add(activity);
        if (mLocked) {
            activity.startActivity(new Intent(activity, mLockActivity));
        }
    }

    void unlock() {
        mLocked = false;
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStarted.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStarted.remove(activity);
            // A rotation stops and restarts the activity without leaving the app.
            if (mStarted.isEmpty() && !activity.isChangingConfigurations()) {
                mLocked = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mStarted.remove(activity);
        }
    }
}
