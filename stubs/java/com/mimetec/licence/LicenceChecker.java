package com.mimetec.licence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.LicenceStatusListener;

/**
 * Stand-in for the licence check library and its licence service, which can't be had here.
 * It always refuses: every check answers status 1 (licence failed) on the main thread.
 */
public final class LicenceChecker {
    public static final int STATUS_FAILED = 1;

    private LicenceChecker() {
    }

    public static void check(Context context, final LicenceStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLicenceStatus(STATUS_FAILED));
    }
}
