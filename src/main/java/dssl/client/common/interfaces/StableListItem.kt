/*
 * Extends ListItem with a Long stableId for entries that need a stable identity.
 */
package dssl.client.common.interfaces

interface StableListItem : ListItem {
    val stableId: Long
}
