package dssl.client.events;

/**
 * A message from the cloud's weblogin answer, shown to the user; critical ones demand an update.
 */
public class CloudMessageAvailableEvent {
    public final String message;
    public final boolean critical;

    public CloudMessageAvailableEvent(String message, boolean critical) {
        this.message = message;
        this.critical = critical;
    }
}
