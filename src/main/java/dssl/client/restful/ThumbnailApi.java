package dssl.client.restful;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of channel thumbnails (local and remote, see ApiModule).
 */
public interface ThumbnailApi {

    /** The cloud's latest picture of a channel (its guid). */
    @GET("thumbnail")
    Call<ResponseBody> getCloudThumbnail(@Query("sid") String sid, @Query("channel") String channel);
}
