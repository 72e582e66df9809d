package unnamed;

import com.google.gson.annotations.SerializedName;

import rx.subjects.BehaviorSubject;

/**
 * TV channel from the API. getId returns the channel number (the sort key, as for the radio's
 * RadioChannel); the portal id is the id field. equals and hashCode compare id.
 */
public final class Channel implements NamedItem {
    @SerializedName("id")
    public int id;
    @SerializedName("number")
    public int number;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("censored")
    public boolean censored;
    @SerializedName("favorite")
    public boolean favorite;
    @SerializedName("archive")
    public boolean archive;

    /** The programme on air now; DataManager.updateChannels fills it. */
    public final transient BehaviorSubject<Programme> programmeSubject = BehaviorSubject.create();

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getId() {
        return number;
    }

    public final String getTitle() {
        return name;
    }

    public final String getLogo() {
        return logo;
    }

    @Override
    public final boolean equals(Object rhs) {
        return rhs instanceof Channel && id == ((Channel) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
