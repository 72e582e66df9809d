package unnamed;

import org.joda.time.DateTime;

/**
 * A reminder row of the notifications table: programme id, channel, texts, start time, user.
 */
public final class AlertRecord {
    public int id;
    public int channelId;
    public String title;
    public String message;
    public DateTime time;
    public int userId;
}
