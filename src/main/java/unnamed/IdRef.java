package unnamed;

/**
 * Deserializes only the id of an object.
 */
public final class IdRef {
    @JsonKey(value = "id")
    public int id;
}
