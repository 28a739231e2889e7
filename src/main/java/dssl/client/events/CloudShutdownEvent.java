package dssl.client.events;

/**
 * Sent on the cloud subscription when the cloud is shut down (logout or disable).
 */
public class CloudShutdownEvent {
}
