package dssl.client.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * Glide module of image download progress, merged into the app module by the Glide index.
 */
@GlideModule
public final class ProgressGlideModule extends LibraryGlideModule {
}
