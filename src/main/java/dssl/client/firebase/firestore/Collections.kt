package dssl.client.firebase.firestore

object Collections {
    /**
     * Collection whose documents describe cloud maintenance.
     */
    const val MAINTENANCE = "maintenance"
}
