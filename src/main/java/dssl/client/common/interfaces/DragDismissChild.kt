package dssl.client.common.interfaces

import android.view.View

interface DragDismissChild {
    /** Draggable view that will be transformed */
    val draggableView: View
    /**
     * Static views that will not be transformed.
     * Cannot be an empty list or null
     */
    val staticViewGroup: List<View>
    /**
     * Receives the current dismiss progress while the draggable view is transformed.
     */
    fun onDismissProgressChanged(progress: Float)
}
