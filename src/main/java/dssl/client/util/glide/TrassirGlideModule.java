package dssl.client.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: GlideApp, GlideRequests and GlideRequest are generated from it, and the
 * library modules named in the Glide index (thumbnails, progress) are merged into it.
 */
@GlideModule
public final class TrassirGlideModule extends AppGlideModule {
}
