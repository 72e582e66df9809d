/*
 * Genre read from JSON that is equal to another only by id. id starts at -1, so genres built with
 * the name constructor all compare equal until they get an id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Genre {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "name")
    public String name;
    public int index;

    {
        id = -1;
    }

    public Genre(String name) {
        this.name = name;
        index = -1;
    }

    @Override
    public final boolean equals(Object rhs) {
        return rhs != null
            && rhs instanceof Genre
            && id == ((Genre) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

}
