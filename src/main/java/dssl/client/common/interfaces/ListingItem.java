package dssl.client.common.interfaces;

/**
 * An item of a grouped list: groups (headers) and the items under them share a group type.
 */
public interface ListingItem {
    int getGroupType();

    int getItemType();

    boolean isGroup();
}
