/*
 * Gson model of a guide entry. getStart and getEnd multiply the Unix seconds by 1000 into Joda
 * DateTimes in the default zone, so a start of 60 gives one minute after the epoch.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One programme of a channel's guide; start and end are Unix seconds. Equal by id.
 */
public final class Programme {
    @SerializedName("id")
    public int id;
    @SerializedName("ch_id")
    public int channelId;
    @SerializedName("name")
    public String name;
    @SerializedName("start")
    public long start;
    @SerializedName("end")
    public long end;
    @SerializedName("archive")
    public boolean archive;

    public final String getName() {
        return name;
    }

    public final DateTime getStart() {
        return new DateTime(start * 1000L);
    }

    public final DateTime getEnd() {
        return new DateTime(end * 1000L);
    }

    public final boolean hasArchive() {
        return archive;
    }

    @Override
    public final boolean equals(Object rhs) {
        // Only id counts, so two entries with the same id but different times are equal and
        // collide in sets and maps.
        return rhs instanceof Programme && id == ((Programme) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
