package unnamed;

import com.mimetec.stalkertv.users.User;

/**
 * Whether the user has given the parent password in this session; censored content stays locked
 * until then.
 */
public final class ParentalControl {
    private boolean unlocked;

    public ParentalControl(User user) {
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void unlock() {
        unlocked = true;
    }
}
