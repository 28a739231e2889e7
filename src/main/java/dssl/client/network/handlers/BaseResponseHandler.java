package dssl.client.network.handlers;

/**
 * A handler of a background request (Connection.makeBackgroundRequest): its process() is the work.
 */
public abstract class BaseResponseHandler extends ResponseHandler {
}
