package unnamed;

import android.text.TextUtils;

import com.mimetec.stalkertv.users.User;

import java.util.ArrayList;

/**
 * The fields of a PUT on /movies/{ids}. A field is sent only when it is set (the flags) or not -1.
 */
public final class MovieUpdateRequest {
    public final User user;
    public final ArrayList<Integer> ids = new ArrayList<>();
    public boolean favorite;
    public boolean favoriteSet;
    public boolean notEnded;
    public boolean notEndedSet;
    public int notEndedFileId = -1;
    public long endTime = -1;

    public MovieUpdateRequest(User user) {
        this.user = user;
    }

    public String joinIds() {
        return TextUtils.join(",", ids);
    }
}
