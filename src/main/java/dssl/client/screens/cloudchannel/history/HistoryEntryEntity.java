package dssl.client.screens.cloudchannel.history;

/**
 * One health history row: time, connection state (isRed 0 is fine) and SD card state.
 */
public class HistoryEntryEntity {
    public final long timestamp;
    public final int isRed;
    public final String sdCardCondition;
    public final String healthCondition;

    public HistoryEntryEntity(long timestamp, int isRed, String sdCardCondition, String healthCondition) {
        this.timestamp = timestamp;
        this.isRed = isRed;
        this.sdCardCondition = sdCardCondition;
        this.healthCondition = healthCondition;
    }
}
