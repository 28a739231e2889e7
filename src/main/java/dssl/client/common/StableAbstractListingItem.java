package dssl.client.common;

import dssl.client.common.interfaces.ListingItem;

/**
 * A listing item with a stable id, ordered by group type, then group before its items, then by
 * deepCompareTo.
 */
public abstract class StableAbstractListingItem implements ListingItem, Comparable<StableAbstractListingItem> {

    public abstract long getStableId();

    public abstract boolean areContentsTheSame(ListingItem other);

    public abstract int deepCompareTo(ListingItem other);

    @Override
    public int compareTo(StableAbstractListingItem other) {
        if (getGroupType() != other.getGroupType())
            return Integer.compare(getGroupType(), other.getGroupType());
        if (isGroup() != other.isGroup())
            return isGroup() ? -1 : 1;
        return deepCompareTo(other);
    }
}
