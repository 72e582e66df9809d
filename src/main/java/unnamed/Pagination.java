package unnamed;

/**
 * Paging fields from API responses: total item count, limit returned, and maximum page size.
 */
public final class Pagination {
    @JsonKey(value = "total")
    int total;
    @JsonKey(value = "limit")
    int limit;
    @JsonKey(value = "maximumLimit")
    int maximumLimit;
}
