/*
 * Binds a ServiceEntity into a service row and keeps it. The click listener is set once and
 * reports the channel of whatever entity was bound last.
 */
package dssl.client.myservices.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dssl.client.R;
import dssl.client.myservices.MyServicesContracts;
import dssl.client.myservices.entity.ServiceEntity;

import java.util.Locale;

/**
 * One service row: channel name, tariff, archive depth, state and monthly price.
 */
public class MyServicesItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final TextView tariff;
    private final TextView depth;
    private final TextView state;
    private final TextView price;
    /**
     * Null until the first fillWithEntity; read by the click listener.
     */
    private ServiceEntity entity;

    public MyServicesItemViewHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.service_name);
        tariff = itemView.findViewById(R.id.service_tariff);
        depth = itemView.findViewById(R.id.service_depth);
        state = itemView.findViewById(R.id.service_state);
        price = itemView.findViewById(R.id.service_price);
    }

    public void fillWithEntity(ServiceEntity entity) {
        this.entity = entity;
        name.setText(entity.getName());
        tariff.setText(entity.getTariff());
        // A depth above zero is shown in days through a format string; zero or less shows the
        // no-archive text.
        depth.setText(entity.getArchiveDepth() > 0
                ? itemView.getContext().getString(R.string.archive_depth_days, entity.getArchiveDepth())
                : itemView.getContext().getString(R.string.archive_depth_none));
        state.setText(entity.isAlive() ? R.string.service_is_on : R.string.service_is_off);
        // A null currency symbol becomes an empty string rather than the text "null".
        String currency = entity.getCurrencySymbol() == null ? "" : entity.getCurrencySymbol();
        // The price is shown with two decimals in the device locale, e.g. 4.5 shows as 4.50 or
        // 4,50.
        price.setText(itemView.getContext().getString(R.string.price_per_month,
                String.format(Locale.getDefault(), "%.2f", entity.getTotalPrice()), currency));
    }

    public void bindClickListener(MyServicesContracts.ServiceItemClickListener listener) {
        itemView.setOnClickListener(v -> {
            // A click before any entity is bound does nothing.
            if (entity != null)
                listener.onChannelServiceSelected(entity.getChannelId());
        });
    }
}
