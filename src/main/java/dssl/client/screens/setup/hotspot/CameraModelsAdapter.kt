/*
 * RecyclerView adapter that lists camera model names as single text rows and reports a tapped
 * model to the listener. The list passed in stays the source for filtering, and rows read from
 * shown. performFiltering works out the matching subset on the filter's worker thread.
 * publishResults swaps that subset in and redraws.
 */
package dssl.client.screens.setup.hotspot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists camera models by name; the filter keeps the models whose name contains the query.
 */
class CameraModelsAdapter(
    private val models: List<CameraModel>,
    private val listener: OnCameraModelClickListener,
) : RecyclerView.Adapter<CameraModelsAdapter.ViewHolder>(), Filterable {

    interface OnCameraModelClickListener {
        fun onCameraModelClick(cameraModel: CameraModel)
    }

    /**
     * Starts as the full list; only publishResults replaces it.
     */
    private var shown: List<CameraModel> = models

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = shown[position]
        holder.text.text = model.name
        /**
         * Captures the model bound here, so a recycled row reports the model it currently shows.
         */
        holder.text.setOnClickListener { listener.onCameraModelClick(model) }
    }

    override fun getItemCount() = shown.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // A null or empty query matches every name; matching ignores case, so "ca" keeps both
            // "Camera X" and "Dome CA".
            values = models.filter { it.name.contains(constraint ?: "", ignoreCase = true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The cast holds because performFiltering always stores a List<CameraModel> in values.
            shown = results.values as List<CameraModel>
            notifyDataSetChanged()
        }
    }
}
