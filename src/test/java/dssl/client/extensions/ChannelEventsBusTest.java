/*
 * Builds an OttoBus named after the watched channel and registers a ChannelEventsHandler on it,
 * with the channel id as parameters. It posts two Channel updates and reads what the handler
 * forwarded into the producer channel. The update for ch2 must be dropped, and the one for ch1
 * delivered as the same object.
 */
package dssl.client.extensions;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dssl.client.eventbus.OttoBus;
import dssl.client.eventbus.Subscribe;
import dssl.client.events.EnumerateChannels;
import dssl.client.restful.Channel;
import dssl.client.restful.ChannelId;
import dssl.client.restful.CloudCamera;
import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ReceiveChannel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * A channel update posted on a channel bus, as SubscriptionWindow posts it, reaches the
 * ChannelEventsHandler behind Settings.getChannelUpdates only for the channel it watches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelEventsBusTest {

    @Test
    public void postedChannelUpdateReachesTheHandlerOfThatChannelOnly() {
        final CloudCamera camera = new CloudCamera("cam-user");
        camera.id = "cam";
        final ChannelId watched = new ChannelId("ch1", "cam");
        final EnumerateChannels.Params params = new EnumerateChannels.Params();
        params.channelId = watched;
        // The bus name joins the prefix with the watched ChannelId's string form.
        final OttoBus bus = new OttoBus("ChannelEvents/" + watched);
        final Channel update = new Channel(camera, "ch1");

        // Unconfined: the producer block runs here and has completed when produce returns.
        final ReceiveChannel<Channel> updates = ProduceKt.produce(GlobalScope.INSTANCE, Dispatchers.getUnconfined(),
                kotlinx.coroutines.channels.Channel.UNLIMITED, (producer, continuation) -> {
                    // Registration happens inside the producer block because the handler is given
                    // the producer to send into.
                    bus.register(new ChannelEventsHandler(watched, producer), params);
                    bus.post(new Channel(camera, "ch2"), null, Subscribe.Tags.Update);
                    bus.post(update, null, Subscribe.Tags.Update);
                    return Unit.INSTANCE;
                });

        // Unlimited capacity keeps the handler's send from suspending inside the block, so poll
        // finds the forwarded update. The second poll returning null shows the ch2 update was
        // never sent.
        assertSame(update, updates.poll());
        assertNull(updates.poll());
    }
}
