/*
 * Three static wrappers around Log.e: two log under a fixed tag with a fixed message, and
 * logStackTrace logs under the caller's tag with the context's string form as its message.
 */
package dslr.camera.dslrcamera.CommonDataUtils;

import android.content.Context;
import android.util.Log;

/**
 * Reports caught exceptions to the log; callers go on after reporting.
 */
public class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    public static void reportError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void reportException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logStackTrace(Context context, String tag, Throwable e) {
        Log.e(tag, String.valueOf(context), e);
    }
}
