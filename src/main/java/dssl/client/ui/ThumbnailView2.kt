/*
 * Shows a camera snapshot for one channel that refreshes on a timer, cross-fading between two
 * image views so a new frame replaces the old one only after it has loaded. Setting channelId
 * clears both views and starts a coroutine that watches the channel's stream-enabled flag. While
 * the stream is enabled, it shows the cached frame once and then requests a fresh one every
 * interval; when the stream is disabled, it stops that loop and shows a privacy placeholder. Each
 * request's Glide signature is the current time divided by the interval, and the listeners store
 * successful signatures in shared preferences, set tint and alpha, and flip the switcher.
 */
package dssl.client.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.transformations.FixedRatio
import dssl.client.extensions.getChannelUpdates
import dssl.client.restful.ChannelId
import dssl.client.util.glide.GlideApp
import dssl.client.util.glide.GlideRequest
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.io.ByteBuffer

class ThumbnailView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewSwitcher(context, attrs) {
    sealed class DisplayOptions {
        // Displays full image, may crop original aspect ratio
        object FitView : DisplayOptions()

        // Image is displayed with its original aspect ration
        object KeepImageAspectRatio : DisplayOptions()

        // Crops image to fixed aspect ratio
        data class UseFixedRatio(val ratio: Float) : DisplayOptions()
    }

    companion object {
        private const val THUMBNAIL_PREFERENCES = "thumbnail_preferences"

        /**
         * Refresh period, and also the bucket size used to derive request signatures, so the cache
         * key changes at most once per minute.
         */
        private const val DEFAULT_UPDATE_INTERVAL_MS = 60 * 1000L

        private const val FULL_ALPHA = 1.0f
        private const val FADED_ALPHA = 0.2f
    }

    /**
     * Glide cache-key component: the same channel with a new updateTimestamp forces a new fetch,
     * while an older stored value can hit the disk cache.
     */
    private data class LastUpdateSignature(val updateTimestamp: Long) : Key {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ByteBuffer.allocate(8).putLong(updateTimestamp).array())
        }
    }

    /**
     * Assigning the same id does nothing. A new id wipes the old images and flags a cache-first
     * load before updates restart; null only clears the views.
     */
    var channelId: ChannelId? = null
        set(value) {
            if (field == value) return

            field = value
            dropState()

            if (value != null) startUpdates()
        }

    /**
     * Set by dropState; makes the next refresh loop try the cached frame once before fetching.
     */
    private var isFirstLoad = false
    private var updateJob: Job? = null

    var ratioDisplayOptions: DisplayOptions = DisplayOptions.KeepImageAspectRatio

    /**
     * The two children the switcher alternates between; at any time one is currentView and the
     * other is nextView.
     */
    private var imageList = listOf(AppCompatImageView(context), AppCompatImageView(context))

    internal val settings = TrassirApp.instance.appComponent.getSettings()
    private val thumbnailPreferences =
        context.getSharedPreferences(
            THUMBNAIL_PREFERENCES,
            Context.MODE_PRIVATE
        )
    /**
     * Signature bucket of the last successful network load for the current channel, or 0 if none
     * is stored.
     */
    private val lastUpdatedTimestamp get() = thumbnailPreferences.getLong(channelId?.channelId, 0L)

    private var placeholderTint: ColorStateList? = null
    private var errorPlaceholder: Drawable? = null
    private var privacyModePlaceholder: Drawable? = null

    /**
     * When false, requestOptions ignores ratioDisplayOptions and center-crops.
     */
    private var useTrassirRatio = false

    /**
     * Делает изображение камеры полупрозрачным.
     */
    var isFaded = false
        set(faded) {
            if (field != faded) {
                field = faded
                // Applied to both views so the hidden one matches when it is switched in.
                imageList.forEach { view ->
                    view.alpha = if (faded) FADED_ALPHA else FULL_ALPHA
                }
            }
        }

    init {
        // Adding child views
        imageList.forEach { addView(it) }

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ThumbnailView2, 0, 0
        )
        a.apply {
            placeholderTint = getColorStateList(R.styleable.ThumbnailView2_placeholderTint)
            errorPlaceholder = getDrawable(R.styleable.ThumbnailView2_errorPlaceholder)
            privacyModePlaceholder =
                getDrawable(R.styleable.ThumbnailView2_privacyModePlaceholderDrawable)
            useTrassirRatio = getBoolean(R.styleable.ThumbnailView2_useTrassirRatio, false)
        }
        // The styled attributes must be recycled after reading.
        a.recycle()

        setTransition()
    }

    /**
     * Начать обновлять превью из сети
     */
    fun startUpdates() {
        // Cancelling the previous job also cancels its child refresh loop, so restarting never
        // leaves two loops running.
        updateJob?.cancel()

        channelId?.let { channelId ->
            updateJob = GlobalScope.launch(Dispatchers.Main.immediate) {
                var thumbnailUpdateJob: Job? = null
                settings.getChannelUpdates(channelId)
                    .map { it.isStreamEnabled }
                    .distinctUntilChanged()
                    .collect { isActive ->
                        if (isActive) {
                            // Launched as a child of updateJob, so cancelling updateJob ends it
                            // too.
                            thumbnailUpdateJob = launch { updateThumbnailWithDelay(DEFAULT_UPDATE_INTERVAL_MS) }
                        } else {
                            thumbnailUpdateJob?.cancel()
                            showPrivacyModePlaceholder()
                        }
                    }
            }
        }
    }

    /**
     * Прекратить обновлять превью из сети
     */
    fun stopUpdates() {
        updateJob?.cancel()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        child.visibility = if (childCount > 1) INVISIBLE else VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only a job that was cancelled, for example by detaching or by stopUpdates; a
        // job that was never started or is still running is left alone.
        if (updateJob?.isCancelled == true) startUpdates()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateJob?.cancel()
    }

    internal suspend fun updateThumbnailWithDelay(updateInterval: Long) {
        if (isFirstLoad) {
            isFirstLoad = false
            // Cache-only load into the visible view using the stored signature, so a frame saved
            // earlier can appear before the network answers.
            getGlideRequest(lastUpdatedTimestamp)
                .listener(CachedThumbnailAvailableListener())
                .onlyRetrieveFromCache(true)
                .into(currentView as ImageView)
        }

        while (true) {
            // A bucket index, not a time: with a 60000 ms interval, 125000 ms gives 2, as does any
            // time up to 179999 ms, so the key changes once per interval.
            val lastUpdateTimestamp = System.currentTimeMillis() / updateInterval
            getGlideRequest(lastUpdateTimestamp)
                .listener(RemoteThumbnailAvailableListener(lastUpdateTimestamp))
                .into(nextView as ImageView)
            // Cancelling the job ends the loop at this suspension point.
            delay(updateInterval)
        }
    }

    /**
     * Возвращает запрос к серверу для получения картинки с настройками
     */
    private fun getGlideRequest(timestamp: Long): GlideRequest<Bitmap> {
        return GlideApp
            .with(context)
            .asBitmap()
            .load(channelId)
            .apply(requestOptions)
            .signature(LastUpdateSignature(timestamp))
    }

    private val requestOptions: RequestOptions
        get() {
            // Glide shows this drawable on the target when a load fails.
            val options = RequestOptions().error(errorPlaceholder)
            if (!useTrassirRatio) {
                options.centerCrop()
                return options
            }

            when (ratioDisplayOptions) {
                is DisplayOptions.FitView -> {
                    options.transform(dssl.client.common.transformations.FitView())
                }
                is DisplayOptions.KeepImageAspectRatio -> {
                    options.centerInside()
                }
                is DisplayOptions.UseFixedRatio -> {
                    // ratioDisplayOptions is a mutable property, so Kotlin cannot smart-cast it
                    // and the explicit cast is required.
                    options.transform(FixedRatio((ratioDisplayOptions as DisplayOptions.UseFixedRatio).ratio))
                }
            }

            return options
        }

    abstract inner class ThumbnailAvailableListener : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            updateThumbnailView(true)
            // Returning false lets Glide put the bitmap on the target itself.
            return false
        }

        /**
         * @param result true если изображение загрузилось.
         */
        protected fun updateThumbnailView(result: Boolean) {
            // Resets both views: removes the placeholder tint and restores the alpha that
            // showPrivacyModePlaceholder forced to faded.
            imageList.forEach { view ->
                view.imageTintList = if (result) null else placeholderTint
                view.alpha = if (isFaded) FADED_ALPHA else FULL_ALPHA
            }
        }
    }

    /**
     * Слушатель событий загрузки превью из кэша.
     */
    inner class CachedThumbnailAvailableListener : ThumbnailAvailableListener() {
        override fun onLoadFailed(
            e: GlideException?, model: Any?,
            target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
            // Tints only when nothing is shown yet, so a cache miss never tints an existing frame.
            // There is no switch here because the cache load targets the visible view.
            if ((currentView as ImageView).drawable == null) updateThumbnailView(false)

            return false
        }
    }

    /**
     * Слушатель событий загрузки превью с сети.
     */
    inner class RemoteThumbnailAvailableListener(private val updateTimestamp: Long) :
        ThumbnailAvailableListener() {

        override fun onLoadFailed(
            e: GlideException?, model: Any?,
            target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
            // On failure with an empty visible view, switching reveals the next view, which holds
            // Glide's error placeholder. If a frame is already visible, it stays.
            if ((currentView as ImageView).drawable == null) {
                updateThumbnailView(false)
                showNext()
            }

            return false
        }

        override fun onResourceReady(
            resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            val res = super.onResourceReady(resource, model, target, dataSource, isFirstResource)
            channelId?.let { channelId ->
                thumbnailPreferences.edit {
                    // Saves the bucket so a later cache-first load asks for exactly this cached
                    // frame.
                    putLong(channelId.channelId, updateTimestamp)
                }
            }
            // The fresh view becomes currentView, so the next loop iteration loads into the other
            // view.
            showNext()
            return res
        }
    }

    /**
     * Задаем анимацию переключения между изображениями
     */
    private fun setTransition() {
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    /**
     * Сброс состояния.
     */
    private fun dropState() {
        imageList.forEach { view ->
            GlideApp.with(context).clear(view)
            view.setImageDrawable(null)
        }
        // Makes the next refresh loop start with the cache-only load.
        isFirstLoad = true
        // Goes through the setter, which restores full alpha only if the view was faded.
        isFaded = false
    }

    /**
     * Показывает плейсхолдер (no image). Используется, когда обнаружен privacy mode.
     */
    internal fun showPrivacyModePlaceholder() {
        imageList.forEach { view ->
            GlideApp.with(context).clear(view)

            view.setImageDrawable(privacyModePlaceholder)
            view.imageTintList = placeholderTint
            // Always faded, whatever isFaded is; a later successful load restores alpha through
            // updateThumbnailView.
            view.alpha = FADED_ALPHA
        }
    }
}
