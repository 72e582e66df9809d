/*
 * Loads one channel's programme guide from the start of yesterday until the start of the day after
 * tomorrow, in Unix seconds, and groups the programmes into SeasonGroups by date.
 */
package unnamed;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads a channel's guide from yesterday to the end of tomorrow, grouped by date.
 */
final class EpgLoader implements Callable<SeasonGroups> {

    private final DataManager dataManager;
    private final Channel channel;

    EpgLoader(DataManager dataManager, Channel channel) {
        this.dataManager = dataManager;
        this.channel = channel;
    }

    @Override
    public final SeasonGroups call() {
        EpgRequest request = new EpgRequest(dataManager.user, new int[]{channel.id});
        DateTime today = new DateTime().withTimeAtStartOfDay();
        // With the day starting at T seconds and no clock change nearby, from = T − 86400 and to =
        // T + 172800, covering yesterday, today and tomorrow.
        request.from = today.minusDays(1).getMillis() / 1000L;
        request.to = today.plusDays(2).getMillis() / 1000L;
        // With a single channel id the reply is that channel's programme list itself, the form the
        // cast expects.
        return new SeasonGroups((ArrayList<Programme>) ApiClient.getInstance(dataManager.context).getEpg(request));
    }
}
