package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A file of a movie or episode from the portal (type "video" or "sub", its url, languages and
 * quality 1-7), or a track inside the playing stream (index, language, kind 1 audio, 0 subtitle).
 */
public final class MediaTrack {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;
    @SerializedName("languages")
    public List<String> languages;
    @SerializedName("quality")
    public IdRef quality;
    @SerializedName("group")
    public IdRef group;
    @SerializedName("alternate_titles")
    public ArrayList<String> alternateTitles;

    public transient int index;
    public transient String name;
    public transient String language;
    public transient int kind;

    public MediaTrack(int index, String name, String language, int kind) {
        this.index = index;
        this.name = name;
        this.language = language;
        this.kind = kind;
    }
}
