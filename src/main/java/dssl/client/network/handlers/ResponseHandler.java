package dssl.client.network.handlers;

import dssl.client.network.Response;

/**
 * Receives the Response of a request on the request's background queue: process() on success,
 * failed() when the request set error_result.
 */
public abstract class ResponseHandler {

    public abstract void process(Response response);

    public void failed(Response response) {
    }
}
