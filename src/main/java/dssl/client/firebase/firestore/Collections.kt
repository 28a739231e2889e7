package dssl.client.firebase.firestore

object Collections {
    /**
     * FirestoreKt reads the same name as a literal; keep both in step.
     */
    const val MAINTENANCE = "maintenance"
}
