package dssl.client.extensions

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Emits every snapshot of the document until the collector cancels; a listener error ends the
 * flow with that error.
 */
fun DocumentReference.snapshotAsFlow(): Flow<DocumentSnapshot> = channelFlow<DocumentSnapshot> {
    val registration = addSnapshotListener { snapshot, error ->
        if (error != null) {
            close(error)
        } else if (snapshot != null) {
            offer(snapshot)
        }
    }
    awaitClose {
        registration.remove()
    }
}
