/*
 * Paging counts from JSON: total items, page limit and maximum limit.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Pagination {
    @SerializedName(value = "total")
    int total;
    @SerializedName(value = "limit")
    int limit;
    @SerializedName(value = "maximumLimit")
    int maximumLimit;
}
