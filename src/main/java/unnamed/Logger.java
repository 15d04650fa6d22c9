package unnamed;

import android.util.Log;

/** The project's logger: everything goes through android.util.Log under one tag. */
public final class Logger {
    public static final String TAG = "unnamed";

    private Logger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void debug() {
        Log.d(TAG, "callback");
    }

    public static void fail() {
        Log.e(TAG, "failed");
    }
}
