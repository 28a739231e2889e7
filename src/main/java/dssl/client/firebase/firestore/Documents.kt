/*
 * Names of Firestore documents used by this package's extension functions.
 */
package dssl.client.firebase.firestore

object Documents {
    const val NODES = "nodes"
}
