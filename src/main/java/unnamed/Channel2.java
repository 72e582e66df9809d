package unnamed;

/**
 * Channel from the API. getId returns the channel number, while equals and hashCode compare id.
 */
public final class Channel2 implements NamedItem {
    @JsonKey(value = "id")
    public int id;
    @JsonKey(value = "number")
    private int number;
    @JsonKey(value = "name")
    public String name;
    @JsonKey(value = "url")
    public String url;
    @JsonKey(value = "favorite")
    public boolean favorite;

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns number, not id. Lookups through NamedItem ids therefore work by channel number.
     */
    @Override
    public final int getId() {
        return number;
    }
    
    @Override
    public final boolean equals(Object rhs) {
        return rhs != null
            && rhs instanceof Channel2
            && id == ((Channel2) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

}
