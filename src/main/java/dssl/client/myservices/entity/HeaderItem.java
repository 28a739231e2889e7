/*
 * A header row of a grouped listing, identified only by its group type. Equality, hash and stable
 * id all derive from groupType, while the title decides whether its contents changed.
 */
package dssl.client.myservices.entity;

import dssl.client.common.StableAbstractListingItem;
import dssl.client.common.interfaces.ListingItem;

import static dssl.client.myservices.MyServicesContracts.HEADER_SERVICE_TYPE;

/**
 * Title row heading the services of one group type.
 */
public class HeaderItem extends StableAbstractListingItem {
    private final String headerTitle;
    private final int groupType;

    public HeaderItem(String headerTitle, int groupType) {
        this.headerTitle = headerTitle;
        this.groupType = groupType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public long getStableId() {
        // The negated group type, e.g. group 2 gives id -2; two headers of the same group share an
        // id.
        return -groupType;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public int getItemType() {
        return HEADER_SERVICE_TYPE;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean areContentsTheSame(ListingItem other) {
        // A header of the same group with another title counts as the same item with changed
        // contents.
        return other instanceof HeaderItem && headerTitle.equals(((HeaderItem) other).headerTitle);
    }

    @Override
    public int deepCompareTo(ListingItem other) {
        // Every pair compares equal here, so this comparison never orders headers.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HeaderItem && groupType == ((HeaderItem) other).groupType;
    }

    @Override
    public int hashCode() {
        return groupType;
    }
}
