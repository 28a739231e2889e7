/*
 * Opens the tariff change screen for a channel by casting the shared MainActivity context and
 * calling its navigation method.
 */
package dssl.client.myservices;

import dssl.client.MainActivity;
import dssl.client.restful.ChannelId;

public class MyServicesRouter implements MyServicesContracts.IRouter {

    public MyServicesRouter() {}


    @Override
    public void openTariffControlForChannel(ChannelId channelId) {
        ((MainActivity)MainActivity.context).navigateToTariffChange(channelId);
    }
}
