/*
 * Feeds a RecyclerView from a SortedList holding both section headers and service rows. Order
 * comes from each item's compareTo, row identity from equals, and rebinding from
 * areContentsTheSame. The BatchedCallback gathers change notifications between beginBatchedUpdates
 * and endBatchedUpdates and passes them on to this adapter. View types from MyServicesContracts
 * pick the layout and holder, and service rows get the click listener each time they are bound.
 */
package dssl.client.myservices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import dssl.client.R;
import dssl.client.common.StableAbstractListingItem;
import dssl.client.myservices.entity.HeaderItem;
import dssl.client.myservices.entity.ServiceEntity;
import dssl.client.myservices.view.MyServicesItemViewHolder;
import dssl.client.myservices.view.MyServicesTitleViewHolder;

import java.util.List;

import static dssl.client.myservices.MyServicesContracts.CLOUD_CHANNEL_SERVICE_TYPE;
import static dssl.client.myservices.MyServicesContracts.CLOUD_TRASSIR_SERVICE_TYPE;
import static dssl.client.myservices.MyServicesContracts.HEADER_SERVICE_TYPE;
import static dssl.client.myservices.MyServicesContracts.MERGE_CHANNEL_SERVICE_TYPE;

public class MyServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private MyServicesContracts.ServiceItemClickListener clickListener;
    private SortedList<StableAbstractListingItem> dataset;

    public MyServicesAdapter(MyServicesContracts.ServiceItemClickListener clickListener) {

        this.clickListener = clickListener;

        // Wrapping the adapter callback in BatchedCallback means the change notifications for each
        // mutating method below reach the RecyclerView together when its batch ends.
        dataset = new SortedList<>(StableAbstractListingItem.class,
                new SortedList.BatchedCallback<>(new SortedListAdapterCallback<StableAbstractListingItem>(this) {
            @Override
            public int compare(StableAbstractListingItem item1, StableAbstractListingItem item2) {
                // Where a header sits relative to the service rows depends only on this ordering,
                // not on the order in which items were added.
                return item1.compareTo(item2);
            }

            @Override
            public boolean areContentsTheSame(StableAbstractListingItem oldItem, StableAbstractListingItem newItem) {
                // Returning false here makes the list rebind that row when an equal item is
                // re-added.
                return oldItem.areContentsTheSame(newItem);
            }

            @Override
            public boolean areItemsTheSame(StableAbstractListingItem item1, StableAbstractListingItem item2) {
                // Items that are equal are treated as the same row and updated in place; any other
                // item is inserted as a new row.
                return item1.equals(item2);
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Headers get the header layout, and all three service types share one row layout; any
        // other view type throws.
        switch (viewType) {
            case HEADER_SERVICE_TYPE:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header, parent, false);
                return new MyServicesTitleViewHolder(headerView);
            case CLOUD_CHANNEL_SERVICE_TYPE:
            case CLOUD_TRASSIR_SERVICE_TYPE:
            case MERGE_CHANNEL_SERVICE_TYPE:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myservices_item, parent, false);
                return new MyServicesItemViewHolder(itemView);
            default:
                throw new RuntimeException("Illegal item type to show in services");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StableAbstractListingItem item = dataset.get(position);

        // The casts hold because getItemViewType reads the type from this same item, so the holder
        // was created for it; a type outside these cases is left unbound.
        switch (item.getItemType()) {
            case HEADER_SERVICE_TYPE: {
                HeaderItem headerItem = (HeaderItem) item;
                ((MyServicesTitleViewHolder) holder).setTitle(headerItem.getHeaderTitle());
                break;
            }

            case CLOUD_CHANNEL_SERVICE_TYPE:
            case CLOUD_TRASSIR_SERVICE_TYPE:
            case MERGE_CHANNEL_SERVICE_TYPE: {
                ServiceEntity serviceEntity = (ServiceEntity) item;
                MyServicesItemViewHolder serviceViewHolder = (MyServicesItemViewHolder) holder;
                serviceViewHolder.fillWithEntity(serviceEntity);
                // The listener is set again on every bind because recycled holders are reused for
                // different items.
                serviceViewHolder.bindClickListener(clickListener);
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 if the dataset is null.
        return dataset == null ? 0 : dataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.get(position).getItemType();
    }

    @Override
    public long getItemId(int position) {
        // These ids are used because the view calls setHasStableIds(true).
        return dataset.get(position).getStableId();
    }


    public void add(StableAbstractListingItem item) {
        dataset.beginBatchedUpdates();
        dataset.add(item);
        dataset.endBatchedUpdates();
    }

    public void addAll(List<StableAbstractListingItem> items) {
        dataset.beginBatchedUpdates();
        dataset.addAll(items);
        dataset.endBatchedUpdates();
    }

    public void remove(StableAbstractListingItem item) {
        dataset.beginBatchedUpdates();

        dataset.remove(item);

        dataset.endBatchedUpdates();
    }

    public void removeAll(List<StableAbstractListingItem> items) {
        dataset.beginBatchedUpdates();

        // Each item goes through remove, which starts and ends its own batch.
        for (StableAbstractListingItem item : items)
            remove(item);

        dataset.endBatchedUpdates();
    }

    public void removeAt(int index) {
        dataset.beginBatchedUpdates();
        dataset.removeItemAt(index);
        dataset.endBatchedUpdates();
    }

    /**
     * Clears and re-adds in one batch; for example, replacing 3 items with 4 yields a removal of
     * rows 0 to 2 and an insertion of rows 0 to 3.
     */
    public void replaceAll(List<StableAbstractListingItem> items) {
        dataset.beginBatchedUpdates();
        dataset.clear();
        dataset.addAll(items);
        dataset.endBatchedUpdates();
    }

}
