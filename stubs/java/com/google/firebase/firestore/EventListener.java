// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): snapshot listener.
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** The in-memory store never fails, so error is always null here. */
    void onEvent(T value, Exception error);
}
