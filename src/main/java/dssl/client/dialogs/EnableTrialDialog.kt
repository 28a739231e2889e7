/*
 * Shows a promo dialog inviting the user to start a trial subscription, with a carousel of feature
 * pages and a subscribe button. Dependencies are injected and analytics obtained in onAttach,
 * before onCreateDialog builds the view, sizes it against the visible window and wires the
 * carousel adapter. Each time the dialog appears, a Show action for the promo invite is sent to
 * the cloud home API and an analytics event is logged. On a configuration change the minimum
 * height is recomputed and pages are rebound, since image visibility depends on orientation.
 */
package dssl.client.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import dssl.client.MainActivity
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.ImageWithTextAdapter
import dssl.client.common.interfaces.BaseViewHolder
import dssl.client.extensions.ImageTextTuple
import dssl.client.extensions.getHomeApi
import dssl.client.extensions.isPortrait
import dssl.client.restful.Cloud
import dssl.client.screens.cloud.InfoMessage
import dssl.client.screens.cloud.MessageAction
import dssl.client.screens.cloud.UpdateInfoMessageRequest
import dssl.client.widgets.CarouselView
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

open class EnableTrialDialog : DialogFragment() {
    private lateinit var analytics: FirebaseAnalytics
    /**
     * Receives the subscribe click; the dialog dismisses itself right after calling it, so the
     * host need not.
     */
    interface Callback {
        fun onSubscribeButtonClicked()
    }

    @Inject
    lateinit var cloud: Cloud

    var callback: Callback? = null
    /**
     * Kept so onConfigurationChanged can rebind the pages; null until onCreateDialog runs.
     */
    private var adapter: PromoFeaturesAdapter? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so cloud is set by the time the dialog is created
        // and shown.
        TrassirApp.instance.appComponent.inject(this)
        analytics = FirebaseAnalytics.getInstance(context)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(builder.context)
        // Inflated without a parent because the AlertDialog hosts it through setView.
        val dialogView = inflater.inflate(R.layout.layout_dialog_enable_trial, null)
        adjustLayout(dialogView)

        val promoCarouselView = dialogView.findViewById<CarouselView>(R.id.promo_carousel_view)
        val adapter = PromoFeaturesAdapter(
            requireContext(),
            R.array.promo_features_texts,
            R.array.promo_features_images
        )
        promoCarouselView.adapter = adapter
        this.adapter = adapter

        builder.setView(dialogView)

        val button = dialogView.findViewById<Button>(R.id.button_subscribe)
        // The callback may be null; the dialog dismisses either way.
        button.setOnClickListener {
            callback?.onSubscribeButtonClicked()
            dismiss()
        }

        return builder.create().apply {
            // Runs on every show, so the server counter and the analytics event fire each time the
            // dialog is displayed, not once per instance.
            setOnShowListener {
                increaseCloudShowPromoCounter(MessageAction.Show)
                analytics.logEvent("show_promo_invite", null)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        view?.let(::adjustLayout)
        adapter?.notifyDataSetChanged()
    }

    private fun increaseCloudShowPromoCounter(action: MessageAction) {
        // Launched in the fragment's lifecycle scope, so the request is cancelled if the fragment
        // is destroyed first; its result is ignored.
        lifecycleScope.launch {
            cloud.getHomeApi().updateInfoMessage(
                cloud.currentSid,
                UpdateInfoMessageRequest(InfoMessage.PromoInvite, action)
            )
        }
    }

    /**
     * Sets the view's minimum height to a fraction of the visible window frame, e.g. a 2000 px
     * frame gives 1400 px in portrait (0.7) and a 1000 px frame gives 900 px in landscape (0.9).
     */
    private fun adjustLayout(view: View) {
        val rect = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)

        val isPortraitOrientation = isPortrait(view.resources.configuration)
        val heightFactor = if (isPortraitOrientation) HEIGHT_FACTOR_PORTRAIT else HEIGHT_FACTOR_LANDSCAPE
        val minHeight = rect.height() * heightFactor

        view.minimumHeight = minHeight.roundToInt()
    }

    companion object {
        private const val HEIGHT_FACTOR_PORTRAIT = 0.7f
        private const val HEIGHT_FACTOR_LANDSCAPE = 0.9f

        fun newInstance(): EnableTrialDialog {
            return EnableTrialDialog()
        }
    }

    /**
     * Feeds the carousel with text and image pairs that the base adapter loads from two array
     * resources, read by position through dataset.
     */
    class PromoFeaturesAdapter(
        context: Context,
        @ArrayRes textResId: Int,
        @ArrayRes imagesResId: Int
    ) : ImageWithTextAdapter<PromoFeaturesViewHolder>(
        context,
        textResId,
        imagesResId
    ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoFeaturesViewHolder {
            return PromoFeaturesViewHolder.create(parent)
        }

        override fun onBindViewHolder(holder: PromoFeaturesViewHolder, position: Int) {
            holder.bindTo(dataset[position])
        }
    }

    class PromoFeaturesViewHolder(itemView: View) : BaseViewHolder<ImageTextTuple>(itemView) {
        companion object {
            fun create(parent: ViewGroup): PromoFeaturesViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return PromoFeaturesViewHolder(inflater.inflate(R.layout.promo_feature_item, parent, false))
            }
        }

        override fun bindTo(item: ImageTextTuple) {
            // Images are hidden on phones in landscape, leaving only the text and page number;
            // tablets always show them.
            item.also { (textResId, imageResId) ->
                val shouldShowImage = MainActivity.isTablet() ||
                    isPortrait(containerView.findViewById<ImageView>(R.id.image).resources.configuration)

                containerView.findViewById<TextView>(R.id.text).setText(textResId)
                containerView.findViewById<ImageView>(R.id.image).visibility = if (shouldShowImage) View.VISIBLE else View.GONE

                if (shouldShowImage) {
                    containerView.findViewById<ImageView>(R.id.image).setImageResource(imageResId)
                }

                // The page number is one-based, so position 0 shows "1".
                containerView.findViewById<TextView>(R.id.page_index).text = (adapterPosition + 1).toString()
            }
        }
    }
}
