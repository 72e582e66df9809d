package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An episode of a series season with its files. Movie.loadSeasons rewrites name into a numbered
 * label.
 */
public final class EpisodeItem {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("files")
    public ArrayList<MediaTrack> tracks;
}
