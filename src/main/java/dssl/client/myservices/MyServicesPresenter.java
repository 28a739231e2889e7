/*
 * Drives the services screen. When the view is ready it shows loading and subscribes to cloud
 * events; cloud availability or a manual update then fetches tariffs if they are missing, and
 * services after that. servicesFetched splits the entities into three sections, each with a
 * header, sums their prices, and pushes the total and the list to the view. The view is held
 * weakly, and each callback that touches it first checks that it still exists.
 */
package dssl.client.myservices;

import android.util.SparseArray;

import dssl.client.R;
import dssl.client.common.StableAbstractListingItem;
import dssl.client.myservices.entity.HeaderItem;
import dssl.client.myservices.entity.ServiceEntity;
import dssl.client.restful.ChannelId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static dssl.client.myservices.MyServicesContracts.CLOUD_CHANNEL_SERVICE_TYPE;
import static dssl.client.myservices.MyServicesContracts.CLOUD_TRASSIR_SERVICE_TYPE;
import static dssl.client.myservices.MyServicesContracts.MERGE_CHANNEL_SERVICE_TYPE;

public class MyServicesPresenter implements MyServicesContracts.IPresenter, MyServicesContracts.IInteractorOutput {

    /**
     * Held weakly so the presenter does not keep a destroyed view alive; each use fetches it and
     * checks for null.
     */
    private WeakReference<MyServicesContracts.IView> weakView;
    private MyServicesContracts.IInteractor interactor;
    private MyServicesContracts.IRouter router;
    private MyServicesDoorway doorway;

    public MyServicesPresenter(MyServicesContracts.IView view) {
        weakView = new WeakReference<>(view);
        // The interactor reports back through this presenter's IInteractorOutput methods.
        interactor = new MyServicesInteractor(this);
        router = new MyServicesRouter();
        doorway = new MyServicesDoorway();
    }


    @Override
    public void onViewDestroy() {
        unsubscribeFromCloudEvents();
    }

    @Override
    public void onViewReady() {

        MyServicesContracts.IView view = this.weakView.get();
        if (view != null)
            view.showLoading();

        // No fetch starts here; services load only from onCloudAvailable or updateServices.
        subscribeOnCloudEvents();
    }

    @Override
    public void updateServices() {
        MyServicesContracts.IView view = this.weakView.get();
        if (view != null)
            view.showLoading();

        getServices();
    }

    @Override
    public void selectedServiceForChannel(ChannelId id) {
        router.openTariffControlForChannel(id);
    }

    @Override
    public void tariffsFetched() {
        // Once tariffs arrive the services are requested, so services are fetched only after
        // tariffs are available.
        interactor.getCloudCameraServices();
    }

    @Override
    public void tariffsFailedToFetch() {
        MyServicesContracts.IView view = this.weakView.get();
        if (view != null)
            view.showNoServicesLayout();
    }

    @Override
    public void onCloudAvailable() {
        getServices();
    }

    @Override
    public void onCloudShutdown() {

        MyServicesContracts.IView view = this.weakView.get();
        if (view != null)
            view.showNoServicesLayout();
    }

    @Override
    public void servicesFetched(List<ServiceEntity> serviceEntityList) {

        doorway.crashLog(getClass().getSimpleName() + ": filling table");

        MyServicesContracts.IView view = this.weakView.get();
        if (view == null)
            return;

        // An empty list shows the no-services layout and leaves both the total and the current
        // list untouched.
        if (serviceEntityList.isEmpty())
            view.showNoServicesLayout();
        else {
            List<StableAbstractListingItem> servicesItemsList;

            List<StableAbstractListingItem> trassirServicesList = new LinkedList<>();
            List<StableAbstractListingItem> mergedChannelServicesList = new LinkedList<>();
            List<StableAbstractListingItem> cloudChannelServicesList = new LinkedList<>();

            // Keyed by section type, so each section gets at most one header, created only when
            // its first entity appears; a section with no entities gets no header.
            SparseArray<HeaderItem> headers = new SparseArray<>();

            String currencySymbol = interactor.getUserCurrencySymbol();

            double total = .0;
            for (ServiceEntity serviceEntity : serviceEntityList) {

                serviceEntity.setCurrencySymbol(currencySymbol);
                ChannelId channelId = serviceEntity.getChannelId();

                // fromCloudTrassir is tested first, so an entity that is both from cloud Trassir
                // and merged goes into the Trassir section.
                if (channelId.fromCloudTrassir) {

                    if (headers.get(CLOUD_TRASSIR_SERVICE_TYPE) == null) {
                        String header = doorway.getContextString(R.string.trassir_servers_myservices);
                        headers.put(CLOUD_TRASSIR_SERVICE_TYPE, new HeaderItem(header, CLOUD_TRASSIR_SERVICE_TYPE));
                    }

                    trassirServicesList.add(serviceEntity);
                }
                else if (channelId.isMerged) {

                    if (headers.get(MERGE_CHANNEL_SERVICE_TYPE) == null) {
                        String header = doorway.getContextString(R.string.merge_channels_myservices);
                        headers.put(MERGE_CHANNEL_SERVICE_TYPE, new HeaderItem(header, MERGE_CHANNEL_SERVICE_TYPE));
                    }

                    mergedChannelServicesList.add(serviceEntity);
                }
                else {

                    if (headers.get(CLOUD_CHANNEL_SERVICE_TYPE) == null) {
                        String header = doorway.getContextString(R.string.cloud_cameras_myservices);
                        headers.put(CLOUD_CHANNEL_SERVICE_TYPE, new HeaderItem(header, CLOUD_CHANNEL_SERVICE_TYPE));
                    }

                    cloudChannelServicesList.add(serviceEntity);
                }

                // Sums every entity across all sections; for example, prices 2.5 and 4.0 give 6.5.
                total += serviceEntity.getTotalPrice();
            }

            view.setTotalPrice(total, currencySymbol);

            servicesItemsList = new ArrayList<>();

            // SparseArray iterates in ascending key order, so headers go in as 1102, 1103, 1104,
            // ahead of all services; the order shown on screen is set by the adapter's sorted
            // list, not by this list.
            for (int i = 0; i < headers.size(); i++) {
                servicesItemsList.add(headers.valueAt(i));
            }

            servicesItemsList.addAll(trassirServicesList);
            servicesItemsList.addAll(mergedChannelServicesList);
            servicesItemsList.addAll(cloudChannelServicesList);

            view.setServiceList(servicesItemsList);
        }
    }

    /* Helper */

    private void getServices() {

        // Skips the tariff request when tariffs are already available and goes straight to
        // services.
        if (interactor.areTariffsAvailable())
            interactor.getCloudCameraServices();
        else
            interactor.getTariffs();
    }

    private void subscribeOnCloudEvents() {
        interactor.subscribeOnCloudEvents();
    }
    private void unsubscribeFromCloudEvents() {
        interactor.unsubscribeFromCloudEvents();
    }

}
