/*
 * Season id and name from JSON; loadSeasons rewrites the name into a numbered label.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Season {
    @SerializedName(value = "id")
    int id;
    @SerializedName(value = "name")
    public String name;
}
