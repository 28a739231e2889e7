/*
 * Loads a channel thumbnail through the app's GlideApp three times and records the DataSource each
 * load reports. The first load must come from the remote source, a repeat in the same minute
 * bucket from the memory cache, and the next bucket remotely again. The bucket is the request's
 * signature and so part of the cache key. The listener fills the shared sources list, and stop
 * shuts the server down and clears the WorkManagerImpl delegate.
 */
package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel's thumbnail loads through Glide from the cloud stand-in; within one minute bucket it comes from the cache. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadTest {
    private CloudServer server;
    private final List<DataSource> sources = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void thumbnailLoadsFromCloudAndIsCachedPerBucket() throws Exception {
        server = AppStart.cloud();
        Cloud cloud = AppStart.login("owner@example.com", "owner-password");
        ChannelId yard = cloud.getCameraByDeviceGuid("cam-yard").serverChannels.get("cam-yard-1").id;

        // Minutes since the epoch: 120_000 ms gives bucket 2, and bucket + 1 is the next minute.
        long bucket = System.currentTimeMillis() / 60_000;
        // The first bitmap is expected to be 160 pixels wide.
        assertEquals(160, load(yard, bucket).getWidth());
        load(yard, bucket);
        load(yard, bucket + 1);
        // Each successful load adds one entry, in load order.
        assertEquals(3, sources.size());
        assertEquals(DataSource.REMOTE, sources.get(0));
        assertEquals(DataSource.MEMORY_CACHE, sources.get(1));
        assertEquals(DataSource.REMOTE, sources.get(2));
    }

    private Bitmap load(ChannelId id, long bucket) throws Exception {
        // The ChannelId is the model, and the ObjectKey signature makes loads with different
        // buckets separate cache entries.
        FutureTarget<Bitmap> target = GlideApp.with(RuntimeEnvironment.getApplication()).asBitmap().load(id)
                .signature(new ObjectKey(bucket)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> t, boolean first) {
                        // Returning false keeps Glide's normal failure handling; a failed load
                        // adds nothing to sources, and target.get then throws.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap r, Object model, Target<Bitmap> t, DataSource s, boolean first) {
                        // Records where the bitmap came from; returning false still lets the
                        // future target receive it.
                        sources.add(s);
                        return false;
                    }
                }).submit();
        // The main looper is idled every 50 ms so callbacks posted to it run, until the future is
        // done or 30 s of wall time pass; get then returns the bitmap or throws.
        for (long end = System.currentTimeMillis() + 30_000; !target.isDone() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return target.get();
    }
}
