package dssl.client.util.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * The entry point of the app's Glide requests, in the form Glide's annotation processor generates
 * from {@link TrassirGlideModule}.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
