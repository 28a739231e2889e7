// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): a document of the in-memory store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The listener gets the current snapshot at once, then one on every set. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot;
        synchronized (firestore) {
            firestore.listenersOf(path).add(listener);
            snapshot = new DocumentSnapshot(firestore.documents.get(path));
        }
        listener.onEvent(snapshot, null);
        return () -> {
            synchronized (firestore) {
                firestore.listenersOf(path).remove(listener);
            }
        };
    }

    /** Replaces the document's fields and notifies its listeners. */
    public void set(Map<String, Object> data) {
        DocumentSnapshot snapshot = new DocumentSnapshot(new HashMap<>(data));
        List<EventListener<DocumentSnapshot>> toNotify;
        synchronized (firestore) {
            firestore.documents.put(path, snapshot.getData());
            toNotify = new ArrayList<>(firestore.listenersOf(path));
        }
        for (EventListener<DocumentSnapshot> listener : toNotify) {
            listener.onEvent(snapshot, null);
        }
    }
}
