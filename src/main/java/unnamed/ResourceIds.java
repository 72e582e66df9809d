/*
 * Gives a few R.string ids fixed names, so callers reach them through this class rather than the
 * generated R class.
 */
package unnamed;

import com.mada.madatv.R;

/**
 * Resource ids that ErrorReporter reads.
 */
public final class ResourceIds {
    public static final class Strings {
        public static final int backup_file_name = R.string.backup_file_name;
        public static final int certs_file_name = R.string.certs_file_name;
        public static final int ok = R.string.ok;
        public static final int message = R.string.message;
    }
}
