package com.mimetec.security;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

/**
 * Device and app checks of ApiClient's integrity timer. Each answers true when the check passes.
 */
public class IntegrityChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /** No su binary (a rooted device). */
    public boolean isClean() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /** ADB (USB debugging) is off. */
    public boolean isEnvironmentAllowed(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 0;
    }

    /** No hooking framework in the runtime. */
    public boolean isRuntimeAllowed() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /** The system was built with release keys. */
    public boolean isApkAllowed() {
        return android.os.Build.TAGS == null || !android.os.Build.TAGS.contains("test-keys");
    }

    /** The app runs under the package its resources were built for (not repackaged). */
    public boolean isPackageAllowed() {
        return com.mada.madatv.R.class.getPackage().getName().equals(com.mimetec.stalkertv.app.App.getInstance().getPackageName());
    }
}
