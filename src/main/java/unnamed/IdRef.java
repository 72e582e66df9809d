/*
 * JSON holder for a single numeric id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class IdRef {
    @SerializedName(value = "id")
    public int id;
}
