/*
 * Glide's options and manifest flag come from one TrassirGlideModule built in the constructor.
 * registerComponents runs the thumbnail module, then the progress module, then the app module, all
 * on the same registry. No module is excluded, and request managers are built as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import dssl.client.util.glide.GlideRequests;
import dssl.client.util.glide.TrassirGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * The app module Glide looks up by name, in the form Glide's annotation processor generates: it
 * merges the indexed library modules into {@link TrassirGlideModule} and makes GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final TrassirGlideModule appGlideModule;

  /**
   * The context parameter is not used.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new TrassirGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // The library modules register before the app module, in this fixed order.
    new dssl.client.data.thumbnail.ThumbnailGlideModule().registerComponents(context, glide, registry);
    new dssl.client.util.glide.ProgressGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference must match the factory's parameters.
    return GlideRequests::new;
  }
}
