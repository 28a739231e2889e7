package dssl.client.network.handlers;

/**
 * A handler for the app's internal background work (event bus posts and subscriptions).
 */
public abstract class ShadowResponseHandler extends ResponseHandler {
}
