/*
 * Holds the list item type codes for the services screen and the interfaces linking its view,
 * presenter, interactor, interactor output, router and row click listener.
 */
package dssl.client.myservices;

import dssl.client.common.StableAbstractListingItem;
import dssl.client.myservices.entity.ServiceEntity;
import dssl.client.restful.ChannelId;

import java.util.List;

public class MyServicesContracts {


    /**
     * These values are returned by each item's getItemType; the adapter maps the header code to
     * the header layout and the other three to the service row layout, and the presenter uses them
     * as section keys.
     */
    public static final int HEADER_SERVICE_TYPE = 1101;

    public static final int CLOUD_CHANNEL_SERVICE_TYPE = 1102;
    public static final int CLOUD_TRASSIR_SERVICE_TYPE = 1103;
    public static final int MERGE_CHANNEL_SERVICE_TYPE = 1104;


    public interface IView {

        void setServiceList(List<StableAbstractListingItem> serviceEntityList);
        void setTotalPrice(double totalPrice, String currency);

        void showLoading();
        void showNoServicesLayout();

    }

    public interface IPresenter {

        void onViewDestroy();
        void onViewReady();
        void selectedServiceForChannel(ChannelId id);

        void updateServices();

    }

    public interface IInteractor {

        void getTariffs();
        boolean areTariffsAvailable();
        void getCloudCameraServices();

        String getUserCurrencySymbol();

        void subscribeOnCloudEvents();
        void unsubscribeFromCloudEvents();
    }

    /**
     * Callbacks the interactor makes back to the presenter once tariffs, services or cloud state
     * change.
     */
    public interface IInteractorOutput {

        void tariffsFetched();
        void tariffsFailedToFetch();
        void onCloudAvailable();
        void onCloudShutdown();
        void servicesFetched(List<ServiceEntity> serviceEntityList);


    }

    public interface IRouter {
        void openTariffControlForChannel(ChannelId channelId);
    }

    public interface ServiceItemClickListener {
        void onChannelServiceSelected(ChannelId channelId);
    }

}
