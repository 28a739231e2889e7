/*
 * Sends one HTTP or HTTPS request built from fields inherited from Request and fills a Response
 * with the body, content type, status code and elapsed time, or with the exception that stopped
 * it. receive builds the URL from an optional host override given by setServerAddress, a session
 * id given by setServerSessionId, and the stored request data. POST sends the data in the body,
 * while other methods put it in the query string. The open connection is kept in a field so that
 * disconnect can abort it from another thread.
 */
package dssl.client.network.request;

import android.os.Build;
import android.util.Log;

import dssl.client.MainActivity;
import dssl.client.extensions.HttpsUrlConnectionKt;
import dssl.client.network.Response;
import dssl.client.network.handlers.ResponseHandler;
import dssl.client.restful.Server;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import timber.log.Timber;

public class HttpsRequest extends Request {
	private HttpURLConnection https = null;
	String serverHostAddress = null;

	public HttpsRequest(Server server) {
		super(server);
	}
	public HttpsRequest(Server server, Set<ResponseHandler> handlers) {
		super(server, handlers);
	}

	@Override
	public void disconnect() {
		// Before receive has stored a connection there is nothing to abort.
		if (https == null)
			return;
		try {
			// On the main thread the disconnect call is moved to a new background thread.
			if (!MainActivity.isMainThread())
				https.disconnect();
			else
				new Thread(() -> {
					// The field is read again because the new thread runs later than the check
					// above.
					if (https != null)
						https.disconnect();
				}).start();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public void setServerAddress(String address) {
		this.serverHostAddress = address;
	}

	public void setServerSessionId(String sessionId) {
		serverSessionId = sessionId;
	}

	@Override
	public void receive(Response response) {
		boolean is_post;
		long started;
		String url_requested = "", url_data = getData();
		boolean is_binary = bindata_without_session != null;
		// For binary bodies only this label is logged, and the text body branch below is skipped.
		if (is_binary) url_data = "binary data";
		try {
			// With no URL the request returns before touching the response.
			if (url_without_params == null)
				return;

			is_post = method.contentEquals("POST");
			started = System.currentTimeMillis();
			response.receiving_time = 0;
			String request_url = url_without_params;
			if (serverSessionId != null)
				// append session id to request data
				data_with_session = appendServerSession(serverSessionId, data_without_session);
			if (!is_post && data_with_session != null)
				// append server request data to url
				request_url = appendUrlParameter(url_without_params, data_with_session);
			// A prepared JSON URL overrides the query string built just above.
			if (json_encode_parameters && url_with_session != null)
				// json-encoded parameters use the prepared url
				request_url = url_with_session;

			URL url = new URL(serverHostAddress != null ? serverHostAddress + request_url:getServerAddress(server) + request_url);

			url_requested = url.toString();

			if (is_post)
				Timber.tag("request").d("[" + this.id + "] " + method + " " + url.toString() + "?" + (url_data == null ? "null" : url_data));
			else
				Timber.tag("request").d("[" + this.id + "] " + method + " " + url.toString());

			Proxy httpProxy = getHttpProxy();
			HttpURLConnection urlconnection = (HttpURLConnection) (httpProxy != null ? url.openConnection(httpProxy) : url.openConnection());
			urlconnection.setRequestMethod(method);
			urlconnection.setRequestProperty("Accept-Charset", "UTF-8");
			if (is_binary)
				urlconnection.setRequestProperty("Content-Type", "application/octet-stream");

			if (keep_alive_connection) {
				urlconnection.setRequestProperty("Connection", "Keep-Alive");
			} else if (MainActivity.currentAPI >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				urlconnection.setRequestProperty("Connection", "close");
			}

			if (urlconnection instanceof HttpsURLConnection) {
				HttpsUrlConnectionKt.trustTrassir((HttpsURLConnection) urlconnection);
			}

			// Keep-alive binary requests fail fast with 1 s connect and 0.5 s read limits. All
			// others get a 25 s connect limit and a read limit taken from timeout, or 38 s when
			// timeout is 0.
			if (keep_alive_connection && is_binary) {
				urlconnection.setConnectTimeout(1000);
				urlconnection.setReadTimeout(500);
			} else {
				urlconnection.setConnectTimeout(25000);
				urlconnection.setReadTimeout(timeout != 0 ? (int) timeout : 38000);
			}

			// The connection is stored before the body is written so that disconnect can interrupt
			// both upload and download.
			https = urlconnection;

			if (is_post) {
				urlconnection.setDoOutput(true);

				OutputStream out = urlconnection.getOutputStream();
				if (is_binary) {
					out.write(bindata_without_session);
					out.flush();
				} else {
					out.flush();

					if (url_data != null) {
						OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
						writer.write(url_data);
						writer.flush();
					}
				}
			}


			// Reading the input stream performs the exchange. For error statuses HttpURLConnection
			// throws here, so status_code stays unset and error_result holds the exception.
			response.received_bytes = convertToByteArray(urlconnection.getInputStream());

			response.content_type = urlconnection.getContentType();
			response.status_code = urlconnection.getResponseCode();

			// Clamping to at least 1 ms keeps 0, set at the start, meaning that no response was
			// completed.
			response.receiving_time = Math.max(1, System.currentTimeMillis() - started);

			if (keep_alive_connection && is_binary) {
				urlconnection.getInputStream().close();
			}


		} catch (Exception e) {
			response.error_result = e;
		} finally {
			try {
				if (https != null)
					https.disconnect();
			} catch (Exception ee) {
			}
		}

		// Failures are logged with the same URL and data format as the debug line above.
		if (response.error_result != null) {
			if (method.contentEquals("POST"))
				Log.e("request", "[" + id + "] " + method + " " + url_requested + "?" + (url_data == null ? "null" : url_data), response.error_result);
			else
				Log.e("request", "[" + id + "] " + method + " " + url_requested, response.error_result);
		}
	}
}
