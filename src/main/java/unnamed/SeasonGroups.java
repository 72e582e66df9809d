package unnamed;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Groups programmes into runs of consecutive entries with the same schedule date.
 */
public class SeasonGroups {

    private static final String TAG = SeasonGroups.class.getSimpleName();

    public ArrayList<Pair<DateItem, ArrayList<Programme>>> groups = new ArrayList<Pair<DateItem, ArrayList<Programme>>>();

    /**
     * Keeps input order. A date that appears again after a different date starts a new group. A
     * null or empty list leaves groups empty.
     */
    public SeasonGroups(ArrayList<Programme> programmes) {
        if (AppUtils.isEmptyCollection(programmes)) {
            return;
        }

        // The first group is created from the first programme's date before the loop, so that
        // programme always lands in it.
        DateItem today = programmes.get(0).getSchedule().getDate();

        ArrayList<Programme> todayProgrammes = new ArrayList<Programme>();
        groups.add(new Pair<DateItem, ArrayList<Programme>>(today, todayProgrammes));

        for (Programme p : programmes) {
            if (today.equals(p.getSchedule().getDate())) {
                todayProgrammes.add(p);
            }
            else {
                today = p.getSchedule().getDate();
                todayProgrammes = new ArrayList<Programme>();
                todayProgrammes.add(p);
                groups.add(new Pair<DateItem, ArrayList<Programme>>(today, todayProgrammes));
            }
        }

        // Drop a leading group that holds only a single programme
        if (groups.size() > 0 && groups.get(0).second.size() == 1) {
            groups.remove(0);
        }
    }

}
