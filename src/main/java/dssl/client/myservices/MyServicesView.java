/*
 * Screen that shows the services list, the monthly total, and loading or empty states. It builds
 * the presenter when the view is created, starts it in onStart and lets it unsubscribe in onStop.
 * Presenter callbacks may arrive on any thread, so every UI change goes through the activity's UI
 * thread and is skipped with a warning when no activity is attached. On tablets a two-column grid
 * gives headers the full row width.
 */
package dssl.client.myservices;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.common.StableAbstractListingItem;
import dssl.client.restful.ChannelId;
import dssl.client.screens.Screen;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import timber.log.Timber;

import static dssl.client.myservices.MyServicesContracts.HEADER_SERVICE_TYPE;

@SuppressWarnings("unused")
public class MyServicesView extends Screen implements MyServicesContracts.IView,
        MyServicesContracts.ServiceItemClickListener {


    @BindView(R.id.top_bar) View topBarLayout;
    @BindView(R.id.info_layout) ConstraintLayout infoLayout;

    @BindView(R.id.total_price) TextView totalPrice;

    @BindView(R.id.myservices_plaque_icon) ImageView noServicesImageView;
    @BindView(R.id.services_content) RecyclerView recyclerView;
    @BindView(R.id.progress_indicator) ProgressBar progressBar;

    private MyServicesAdapter serviceAdapter;
    private MyServicesContracts.IPresenter presenter;

    public MyServicesView() {
        setSectionId(R.layout.myservices_view);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Timber.i("MyServices.onCreateView");

        ViewGroup screen = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, because the bound views live in the group it
        // returns.
        ButterKnife.bind(this, screen);

        // The presenter is created here, so onStart and onStop depend on onCreateView having run
        // first.
        presenter = new MyServicesPresenter(this);

        initRecyclerManager();

        // Tapping the icon in the no-services layout reloads the services.
        noServicesImageView.setOnClickListener(view -> updateServices());

        return screen;
    }

    private void initRecyclerManager() {

        serviceAdapter = new MyServicesAdapter(this);
        // Enables the adapter's getItemId values as stable ids.
        serviceAdapter.setHasStableIds(true);
        recyclerView.setAdapter(serviceAdapter);

        if (MainActivity.isTablet()) {

            GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header takes both columns and a service takes one, so services sit two per
                    // row under a full-width header.
                    return (serviceAdapter.getItemViewType(position) == HEADER_SERVICE_TYPE ? 2 : 1);
                }
            });

            recyclerView.setLayoutManager(glm);
        }
    }

    @Override
    public void onStart() {
        Timber.i("MyServices.onStart");
        super.onStart();
        // The presenter shows loading and subscribes to cloud events, and the services load from
        // there.
        presenter.onViewReady();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        RecyclerView.Adapter<?> rvAdapter = recyclerView.getAdapter();
        if (rvAdapter != null) {
            // Setting the same adapter again makes RecyclerView drop its current item views, so
            // rows are rebuilt for the new configuration.
            recyclerView.setAdapter(rvAdapter);
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        Timber.i("MyServices.onStop");

        super.onStop();
        // Ends the cloud event subscription started in onStart.
        presenter.onViewDestroy();
    }


    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.my_services);
    }

    @Override
    public void setServiceList(List<StableAbstractListingItem> serviceEntityList) {

        // The progress dismissal is posted before the list replacement, so both run on the UI
        // thread in that order.
        dismissProgress();
        if (serviceAdapter == null)
            return;

        // The replacement is posted to the UI thread because the adapter's change notifications
        // must run there.
        runOnUiThread(() -> serviceAdapter.replaceAll(serviceEntityList));
    }

    @Override
    public void showNoServicesLayout() {
        runOnUiThread(() -> {
            topBarLayout.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            topBarLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void setTotalPrice(double totalPrice, String currency) {
        runOnUiThread(() -> {

            // Always prints two decimals, rounding half-even: 6.5 becomes "6.50" and 0.125 becomes
            // "0.12".
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_EVEN);

            this.totalPrice.setText(
                    getResources().getString(R.string.price_per_month, df.format(totalPrice), currency));
        });
    }

    @Override
    public void onChannelServiceSelected(ChannelId channelId) {
        presenter.selectedServiceForChannel(channelId);
    }


    private void dismissProgress() {

        runOnUiThread(() -> {

            topBarLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        });

    }

    /**
     *  Run in UI thread
     */
    private void runOnUiThread(Runnable runnable) {
        // Without an attached activity the task is dropped and a warning is logged, so updates
        // that arrive after detach do nothing.
        Activity activity = getActivity();

        if (activity != null)
            activity.runOnUiThread(runnable);
        else
            Timber.w("Can't run task without activity");
    }

    private void updateServices() {
        presenter.updateServices();
    }


}
