/*
 * Gson fills id and name from the "id" and "name" keys. getName hands back the raw name, while
 * displayName passes it through AppUtils.capitalize for showing in lists.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A TV genre (channel category) from the API. Equal by id.
 */
public final class SubcategoryItem {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    public final String getName() {
        return name;
    }

    public final String displayName() {
        return AppUtils.capitalize(name);
    }

    @Override
    public final boolean equals(Object rhs) {
        return rhs instanceof SubcategoryItem && id == ((SubcategoryItem) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
