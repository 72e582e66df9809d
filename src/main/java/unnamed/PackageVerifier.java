/*
 * Reports whether a named package is installed and carries at least one signature, reading its
 * signing info from PackageManager. The signatures are not compared with any expected value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks that a package is installed and signed.
 */
final class PackageVerifier {
    private final Context context;
    private final String packageName;

    PackageVerifier(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    boolean isValid() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A null or empty signature array counts as invalid.
            return info.signatures != null && info.signatures.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
