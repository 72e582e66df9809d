/*
 * Splits a time-ordered programme list into day groups, each keyed by midnight of its start time.
 * A new group starts whenever the day changes between neighbours, so a day that reappears after
 * another day gets a second group.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SeasonGroups {

    private static final String TAG = SeasonGroups.class.getSimpleName();

    public ArrayList<Pair<DateTime, ArrayList<Programme>>> groups = new ArrayList<Pair<DateTime, ArrayList<Programme>>>();

    public SeasonGroups(ArrayList<Programme> programmes) {
        // Null or empty input leaves groups empty.
        if (AppUtils.isEmptyCollection(programmes)) {
            return;
        }

        DateTime day = programmes.get(0).getStart().withTimeAtStartOfDay();

        ArrayList<Programme> dayProgrammes = new ArrayList<Programme>();
        groups.add(new Pair<DateTime, ArrayList<Programme>>(day, dayProgrammes));

        for (Programme programme : programmes) {
            if (day.equals(programme.getStart().withTimeAtStartOfDay())) {
                dayProgrammes.add(programme);
            }
            else {
                day = programme.getStart().withTimeAtStartOfDay();
                dayProgrammes = new ArrayList<Programme>();
                dayProgrammes.add(programme);
                groups.add(new Pair<DateTime, ArrayList<Programme>>(day, dayProgrammes));
            }
        }

        // Drop a leading group that holds only a single programme
        if (groups.size() > 1 && groups.get(0).second.size() == 1) {
            // Starts at Mon 23:30, Tue 01:00 and Tue 02:00 give Mon[1] and Tue[2], and the Monday
            // group is removed here.
            groups.remove(0);
        }
    }

}
