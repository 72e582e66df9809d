package unnamed;

import com.mimetec.security.IntegrityChecker;

/**
 * The integrity checker that ApiClient's timer uses.
 */
final class IntegrityCheckers {
    private static final IntegrityChecker INSTANCE = new IntegrityChecker();

    static IntegrityChecker get() {
        return INSTANCE;
    }
}
