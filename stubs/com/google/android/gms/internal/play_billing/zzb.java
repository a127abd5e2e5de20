package com.google.android.gms.internal.play_billing;

import android.util.Log;

/**
 * Stand-in for the Play Billing library's logging helper (obfuscated name zzb).
 */
public final class zzb {
    /** Information message. */
    public static void zzn(String tag, String message) {
        Log.i(tag, message);
    }

    /** Warning message. */
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }
}
