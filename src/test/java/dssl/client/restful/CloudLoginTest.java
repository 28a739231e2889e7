/*
 * Starts the cloud stub before each test and logs in through AppStart.login. It then checks the
 * fields Cloud filled from the answers: session id, online flag, account, currency and balance. It
 * also checks the cameras found by device guid, with their channels, names and tariffs.
 */
package dssl.client.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cloud login through Cloud against the cloud stand-in: session, balance, cameras and channels of the device list. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        // The stub must be running before login, which sends its requests to it.
        server = AppStart.cloud();
    }

    @After
    public void stop() {
        // Stops the stub before WorkManager's delegate is cleared.
        server.stop();
        // TrassirApp initializes WorkManager once per process; Robolectric keeps its static across tests
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void loginParsesSessionBalanceAndCameras() {
        Cloud cloud = AppStart.login("owner@example.com", "owner-password");

        assertFalse(cloud.getCurrentSid().isEmpty());
        assertTrue(cloud.isOnline());
        assertEquals("owner@example.com", cloud.primaryAccount);
        assertEquals("RUB", cloud.userCurrency);
        // The balance is a float, so it is compared within 0.001.
        assertEquals(1500f, cloud.userBalance, 0.001f);

        CloudCamera entrance = cloud.getCameraByDeviceGuid("cam-entrance");
        assertNotNull(entrance);
        assertEquals("Entrance", entrance.name);
        // Channels are keyed by channel guid within their camera.
        Channel recorded = entrance.serverChannels.get("cam-entrance-1");
        assertEquals("Week", recorded.tariff);
        assertEquals(2L, recorded.tariffId);
        CloudCamera yard = cloud.getCameraByDeviceGuid("cam-yard");
        assertEquals(2, yard.serverChannels.size());
        assertEquals("Yard gate", yard.serverChannels.get("cam-yard-2").name);
    }
}
