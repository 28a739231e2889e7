/*
 * Base of every request. Subclasses supply receive() and disconnect(). run() wraps receive() so
 * that a thrown exception becomes the Response's error_result, fills received_string from
 * received_bytes when needed, and then hands the Response to each registered handler. The public
 * fields hold URL and body forms with and without the session id. The helpers build them:
 * appendServerSession and appendUrlParameter compose query strings, and getData prefers the
 * session form.
 */
package dssl.client.network.request;

import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.handlers.ResponseHandler;
import dssl.client.restful.Server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * One request: execute() runs receive() on its background queue (after the start delay) and
 * hands the Response to every handler.
 */
public abstract class Request {
    /**
     * Shared by all requests in the process; incrementAndGet keeps ids unique even when requests
     * are created concurrently, starting at 1.
     */
    private static final AtomicLong ids = new AtomicLong();

    public final Server server;
    public final String id;
    public String method = "GET";
    public String serverSessionId;
    public String url_without_params;
    public String url_with_session;
    public String data_without_session;
    public String data_with_session;
    public byte[] bindata_without_session;
    public boolean json_encode_parameters;
    public boolean keep_alive_connection;
    public long timeout;

    /**
     * Insertion-ordered and deduplicated: handlers run in the order added, and the same handler
     * added twice runs once.
     */
    private final Set<ResponseHandler> handlers = new LinkedHashSet<>();
    private String queueName;
    private long startDelay;

    public Request(Server server) {
        this(server, null);
    }

    public Request(Server server, Set<ResponseHandler> handlers) {
        this.server = server;
        this.id = Long.toString(ids.incrementAndGet());
        // A null set is allowed and leaves no handlers; the given set is copied, so later changes
        // to it are not seen here.
        if (handlers != null) {
            this.handlers.addAll(handlers);
        }
    }

    public void addHandler(ResponseHandler handler) {
        handlers.add(handler);
    }

    /**
     * Requests of one queue run one after another; without a queue they run in parallel.
     */
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void execute() {
        Connection.execute(this);
    }

    /**
     * Runs on the background queue.
     */
    public void run() {
        final Response response = new Response();
        response.server = server;
        try {
            // Any exception from receive() becomes error_result; receive() may also set
            // error_result itself without throwing, with the same effect on the handlers.
            receive(response);
        } catch (Exception e) {
            response.error_result = e;
        }
        // Bytes are decoded as UTF-8 only when receive() did not already set a string, so a
        // subclass's own decoding is kept.
        if (response.received_bytes != null && response.received_string == null) {
            response.received_string = new String(response.received_bytes, StandardCharsets.UTF_8);
        }
        for (ResponseHandler handler : handlers) {
            try {
                if (response.error_result != null) {
                    handler.failed(response);
                } else {
                    handler.process(response);
                }
            } catch (Exception e) {
                // A failing handler is logged with the request id, and the remaining handlers
                // still run.
                Timber.e(e, "request [%s] handler failed", id);
            }
        }
    }

    public abstract void disconnect();

    public abstract void receive(Response response);

    public String getData() {
        // The session form wins when both are set.
        return data_with_session != null ? data_with_session : data_without_session;
    }

    public String appendServerSession(String sessionId, String data) {
        final String session = "sid=" + sessionId;
        // Example: sid "abc" with data "a=1" gives "a=1&sid=abc"; with null or empty data it gives
        // just "sid=abc". Neither part is URL-encoded.
        return data == null || data.isEmpty() ? session : data + "&" + session;
    }

    public String appendUrlParameter(String url, String parameters) {
        // Example: "/x" plus "a=1" gives "/x?a=1", while "/x?b=2" plus "a=1" gives "/x?b=2&a=1";
        // url must not be null.
        return url + (url.contains("?") ? "&" : "?") + parameters;
    }

    public String getServerAddress(Server server) {
        // Empty string when either the server or its address is missing, never null.
        return server != null && server.address != null ? server.address : "";
    }

    /**
     * No proxy of its own: the system's proxy selector applies.
     */
    public Proxy getHttpProxy() {
        return null;
    }

    public byte[] convertToByteArray(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB chunks until end of stream; the stream is not closed here, so the caller
        // still owns it.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
