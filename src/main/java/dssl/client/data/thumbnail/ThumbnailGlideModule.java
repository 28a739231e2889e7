/*
 * Registers a loader so Glide can turn a ChannelId into an image stream. The factory hands out a
 * ThumbnailLoader, which keys each request by server and channel and creates a ThumbnailFetcher.
 * The fetcher's loadData runs on a Glide worker thread, makes a blocking Retrofit call and reports
 * the body or the failure to Glide's callback.
 */
package dssl.client.data.thumbnail;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.signature.ObjectKey;

import dssl.client.TrassirApp;
import dssl.client.network.TrassirApi;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;

import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Glide module of channel thumbnails (requests whose model is a ChannelId, see ThumbnailView2):
 * loads the channel's picture from the cloud's home through ThumbnailApi.
 */
@GlideModule
public final class ThumbnailGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts this loader after any loaders already registered for ChannelId, and those
        // get the first try.
        registry.append(ChannelId.class, InputStream.class, new ModelLoaderFactory<ChannelId, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<ChannelId, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new ThumbnailLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static final class ThumbnailLoader implements ModelLoader<ChannelId, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull ChannelId id, int width, int height, @NonNull Options options) {
            // The key is the server and channel joined by a slash, so server a with channel 3
            // gives a/3. It holds no time, so Glide treats every later load of that channel as the
            // same data.
            return new LoadData<>(new ObjectKey(id.server + "/" + id.channel), new ThumbnailFetcher(id));
        }

        @Override
        public boolean handles(@NonNull ChannelId id) {
            return true;
        }
    }

    private static final class ThumbnailFetcher implements DataFetcher<InputStream> {
        private final ChannelId id;
        private Call<ResponseBody> call;

        ThumbnailFetcher(ChannelId id) {
            this.id = id;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // The cloud and its session id are read at load time, so the request uses
                // whichever session is current then.
                Cloud cloud = TrassirApp.getInstance().getAppComponent().getCloud();
                call = TrassirApi.getThumbnailApi("https://" + cloud.getPrimaryHome())
                        .getCloudThumbnail(cloud.getCurrentSid(), id.channel);
                Response<ResponseBody> response = call.execute();
                // A failed status or a missing body is turned into an exception carrying the
                // status code, so it ends in onLoadFailed.
                if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("No thumbnail: " + response.code());
                callback.onDataReady(response.body().byteStream());
            } catch (Exception e) {
                // Any failure, including a cancelled call, reaches Glide as a load failure instead
                // of propagating.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
            // call is null until loadData builds it, so a cancel that comes earlier does nothing.
            if (call != null) call.cancel();
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
