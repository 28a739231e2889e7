/*
 * Runs the airlink pairing step with a timed progress bar. The auth, ssid, password and manager
 * arguments are read on attach, and the manager is initialised there. onResume starts airlink with
 * those values and schedules a timer that advances the bar one step each period after a one-second
 * delay. onPause stops both airlink and the timer. When the bar reaches its maximum, airlink stops
 * and navigation goes back twice.
 */
package dssl.client.screens.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.camera.setup.AirlinkManager;
import dssl.client.screens.NestedScreen;
import dssl.client.widgets.MaskedProgress;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenAirlinkProgress extends NestedScreen {

    private final int       PROGRESS_REFRESH_RATE = 30;
    private final int       PROGRESS_DELTA = 1;

    /**
     * Sets the period in ms between progress steps. A full run takes about one second plus max
     * times 33 ms, which is roughly 4.3 s for a bar max of 100.
     */
    private int             progressRefreshTime = 33;
    private byte            auth;
    private String          ssid;
    private String          password;

    private Timer           timer;

    private AirlinkManager manager = null;

    public ScreenAirlinkProgress() {
        setSectionId(R.layout.airlink_progress);
    }

    @Override
    public String getScreenTitle() {
        ActionBar bar = ((MainActivity)MainActivity.context).getSupportActionBar();

        if (bar != null)
            return bar.getTitle().toString();

        return super.getScreenTitle();
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        initFromBundle();
    }

    private void initFromBundle() {
        Bundle b = getArguments();

        if (b != null) {
            auth = b.getByte("auth");
            ssid = b.getString("ssid");
            password = b.getString("password");
            manager = (AirlinkManager)b.getSerializable("manager");

            // initAirlink runs once per attach, before onResume calls startAirlink.
            manager.initAirlink();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        manager.startAirlink(ssid, password, auth);
        MaskedProgress progressBar = getView().findViewById(R.id.airlink_progress);

        // Advance the progress bar; once it is full, stop pairing and leave both setup screens
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the view updates are posted to the
                // main thread.
                MainActivity.runOnMainThread(() -> {
                    // The check comes before the increment, so the bar fills on one tick and
                    // navigation happens on the next.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        manager.stopAirlink();
                        timer.cancel();
                        timer.purge();

                        getNavigation().contentNavigateBack();
                        getNavigation().contentNavigateBack();
                    }

                    progressBar.setProgress(progressBar.getProgress() + PROGRESS_DELTA);
                });
            }
        }, 1000, progressRefreshTime);
    }

    @Override
    public void onPause() {
        // Leaving the screen mid-run ends pairing; onResume then creates a new timer and starts
        // airlink again.
        manager.stopAirlink();
        timer.cancel();

        super.onPause();
    }

}
