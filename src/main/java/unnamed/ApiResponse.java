package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a portal reply: a status code, the data, the error fields and the paging fields.
 * A parsed reply without a code counts as successful; the app's own codes are 1000 (offline),
 * 1001 (unparsable), 1002 (other failure), 1003 (timeout) and 1005 (portal version too old,
 * which is not a failure of the request).
 */
public class ApiResponse<T> extends ErrorResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public T data;
    @SerializedName("offset")
    int offset;
    @SerializedName("total")
    int total;
    @SerializedName("limit")
    int limit;
    @SerializedName("maximumLimit")
    int maximumLimit;

    public ApiResponse() {
    }

    public ApiResponse(int code) {
        this.code = code;
    }

    public boolean isError() {
        boolean failedCode = code != 0 && code != 1005 && (code < 200 || code >= 300);
        return failedCode || !TextUtils.isEmpty(error);
    }

    public final int getOffset() {
        return offset;
    }

    public final int getTotal() {
        return total;
    }

    public final int getLimit() {
        return limit;
    }

    public final int getMaximumLimit() {
        return maximumLimit;
    }
}
