package unnamed;

import com.mimetec.stalkertv.users.User;

/**
 * Parameters of ApiClient.getEpg: the channels' portal ids, and either the programmes on air now
 * (nextOnly) or a range in Unix seconds (0 leaves it to the portal).
 */
public final class EpgRequest {
    public final User user;
    public final int[] channelIds;
    public boolean nextOnly;
    public long from;
    public long to;

    public EpgRequest(User user, int[] channelIds) {
        this.user = user;
        this.channelIds = channelIds;
    }
}
