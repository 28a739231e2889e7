package dssl.client.myservices;

import static dssl.client.AppStart.waitFor;

import android.app.Activity;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import com.google.gson.JsonObject;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My services, opened from the drawer of the app as it starts (splash, then MainActivity), on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void tariffsThatCameAfterTheFirstListPriceTheServices() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        ActivityController<? extends Activity> controller = AppStart.launch();
        MainActivity main = (MainActivity) controller.get();
        waitFor(() -> MainActivity.cloud.getCameraByDeviceGuid("cam-entrance") != null);
        List<JsonObject> tariffs = new ArrayList<>(server.state().tariffs);
        server.state().tariffs.clear(); // the cloud lists no tariffs when the page first asks
        main.navigateByMenuItem(R.id.menu_action_services);
        waitFor(() -> main.findViewById(R.id.total_price) != null);
        TextView total = main.findViewById(R.id.total_price);
        waitFor(() -> total.getText().toString().startsWith("0.00 "));

        server.state().tariffs.addAll(tariffs);
        controller.pause().stop().start().resume(); // back in the foreground, the page loads the tariffs again
        waitFor(() -> total.getText().toString().startsWith("300.00 "));
    }
}
