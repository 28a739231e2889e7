// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): handle of a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
