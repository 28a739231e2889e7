/*
 * Marks an object as a list entry that carries an integer itemType.
 */
package dssl.client.common.interfaces

interface ListItem {
    val itemType: Int
}
