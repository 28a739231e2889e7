package dssl.client.network.handlers;

/**
 * A handler of a JSON reply: process() reads response.received_string.
 */
public abstract class JsonResponseHandler extends ResponseHandler {
}
