package dssl.client.network;

import dssl.client.restful.Server;

/**
 * What a request received: filled by Request.receive and handed to the request's handlers.
 * error_result is set when the request failed.
 */
public class Response {
    public Server server;
    public Exception error_result;
    public int status_code;
    public String content_type;
    public byte[] received_bytes;
    /**
     * received_bytes as UTF-8 text.
     */
    public String received_string;
    public long receiving_time;
}
