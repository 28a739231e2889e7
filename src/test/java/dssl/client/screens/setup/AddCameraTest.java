package dssl.client.screens.setup;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.preference.ScreenSetupCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camera added by its id on the Setup pages (its own JVM: the worker's sign-in times out after another app start in the same JVM). */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest extends SetupPages {
    @Test
    public void cameraAddedByIdAppearsInCloud() {
        click(open(ScreenSetupCamera.class), "camera_manually");
        page(ScreenAddManually.class);
        Activity activity = main.get();
        ((TextView) activity.findViewById(R.id.add_manually_camera_id)).setText("cam-garage");
        ((TextView) activity.findViewById(R.id.add_manually_login)).setText("admin");
        ((TextView) activity.findViewById(R.id.add_manually_password)).setText("cam-pass");
        activity.findViewById(R.id.add_manually_add).performClick();
        TextView status = page(ScreenCameraAdded.class).getView().findViewById(R.id.camera_added_status);
        waitFor(() -> status.length() > 0 && !activity.getString(R.string.please_wait).contentEquals(status.getText()));
        assertEquals("Garage", status.getText().toString());
        waitFor(() -> MainActivity.settings.getServerChannels("cam-garage") != null
                && MainActivity.settings.getServerChannels("cam-garage").containsKey("cam-garage-1"));
        assertEquals("Garage", MainActivity.cloud.getCameraByDeviceGuid("cam-garage").name);
        assertTrue(server.state().account("owner@example.com").devices.stream().anyMatch(d -> d.guid.equals("cam-garage")));
    }

}
