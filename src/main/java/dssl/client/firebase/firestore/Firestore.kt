/*
 * Watches the maintenance/nodes Firestore document and turns each snapshot into its list of
 * strings. The result is exposed as a coroutine Flow, or wrapped as a Flowable for RxJava callers.
 */
package dssl.client.firebase.firestore

import com.google.firebase.firestore.FirebaseFirestore

import dssl.client.extensions.snapshotAsFlow

import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable

fun FirebaseFirestore.getNodesUnderMaintenance(): Flow<List<String>> =
    collection(Collections.MAINTENANCE).document(Documents.NODES)
        .snapshotAsFlow()
        .map {
            it.data?.let {
                // A missing document, a missing field or a non-list value all yield an empty list.
                it["list"] as? List<String>
            }.orEmpty()
        }

fun FirebaseFirestore.rxGetNodesUnderMaintenance(): Flowable<List<String>> =
    getNodesUnderMaintenance().asFlowable()
