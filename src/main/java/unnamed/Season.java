package unnamed;

/**
 * Season from the API. Movie.loadSeasons rewrites name into a numbered label.
 */
public final class Season {
    @JsonKey(value = "id")
    int id;
    @JsonKey(value = "name")
    public String name;
}
