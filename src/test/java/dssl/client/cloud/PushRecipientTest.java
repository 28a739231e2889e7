package dssl.client.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import cloudstub.CloudServer;
import dssl.client.extensions.ConverterFactoryKt;
import dssl.client.models.UpdatePushRecipientModel;
import dssl.client.network.TrassirApiKt;
import dssl.client.network.TrassirTrustManager;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.json.Json;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

/** A push token stored on the cloud stand-in as UpdatePushRecipientWorker sends it, then revoked by RevokePushRecipientWorker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRecipientTest {
    private static final String SID = "push-test-sid";
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        server.state().sessions.put(SID, "owner@example.com");
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void updateThenRevoke() throws Exception {
        // UpdatePushRecipientWorker's call, on a builder made as AuthorizedSession makes it (home node, sid query).
        OkHttpClient client = TrassirApiKt.trustTrassir(new OkHttpClient.Builder()).addInterceptor(chain -> {
            // Rebuilds each outgoing URL with the sid query parameter added, so both API calls are
            // authorised by the session put into server state.
            HttpUrl url = chain.request().url().newBuilder().addQueryParameter("sid", SID).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        PushRecipientApi api = new Retrofit.Builder().baseUrl("https://" + server.address() + "/").client(client)
                .addConverterFactory(ConverterFactoryKt.converterFactoryOf(Json.Companion)).build()
                .create(PushRecipientApi.class);
        // First call: token-1 with an empty old token. Second call: token-2 naming token-1 as the
        // old one. The expected end state is the single token token-2.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.updateRecipient(new UpdatePushRecipientModel("token-1", ""), continuation));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.updateRecipient(new UpdatePushRecipientModel("token-2", "token-1"), continuation));
        Set<String> tokens = server.state().pushRecipients.get("owner@example.com");
        assertEquals(Collections.singleton("token-2"), tokens);

        // Parameters are built by hand: a random id, input data holding the server address, the
        // sid and token-2, no tags, run attempt 0 and single-thread executors.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                RevokePushRecipientWorker.Companion.createInputData(server.address(), SID, "token-2"),
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        RevokePushRecipientWorker worker = new RevokePushRecipientWorker(RuntimeEnvironment.getApplication(), parameters);
        // doWork is a suspend function here, so it runs under runBlocking. Its result must equal
        // Result.success().
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> worker.doWork(continuation));
        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(tokens.isEmpty());
    }
}
