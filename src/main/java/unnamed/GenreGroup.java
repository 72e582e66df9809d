/*
 * Named group of genres, equal and hashed by id alone. id starts at -1 through the initializer, so
 * groups built locally with only a name compare equal to each other.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GenreGroup {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "genres")
    public ArrayList<Genre> genres;

    {
        id = -1;
    }

    public GenreGroup(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object rhs) {
        return rhs != null
            && rhs instanceof GenreGroup
            && id == ((GenreGroup) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

}
