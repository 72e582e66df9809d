/*
 * Radio channel read from JSON, with a stream url and a favourite flag. Equality and hashCode use
 * id, but getId returns the channel number.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class RadioChannel implements NamedItem {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "number")
    private int number;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "favorite")
    public boolean favorite;

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns the number, not the id; the two can differ, and equality uses id.
     */
    @Override
    public final int getId() {
        return number;
    }
    
    @Override
    public final boolean equals(Object rhs) {
        return rhs != null
            && rhs instanceof RadioChannel
            && id == ((RadioChannel) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

}
