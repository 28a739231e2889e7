package dssl.client.data.thumbnail;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * Glide module of channel thumbnails (requests whose model is a ChannelId, see ThumbnailView2).
 * Its loader comes with the thumbnail API calls (ThumbnailApi has none yet).
 */
@GlideModule
public final class ThumbnailGlideModule extends LibraryGlideModule {
}
