package app.util;

public class AppLog {

    public static void logVerbose(String TAG, String message) {
    }

    public static void debug(String TAG, String message) {
    }

    public static void info(String TAG, String message) {
    }

    public static void logWarn(String TAG, String message) {
    }

    public static void error(String TAG, String message) {
    }

    public static void verbose(String TAG, String message) { logVerbose(TAG, message); }

    public static void v(String TAG, String message) { logVerbose(TAG, message); }

    public static void d(String TAG, String message) { debug(TAG, message); }

    public static void log(String TAG, String message) { debug(TAG, message); }

    public static void dump(String TAG, String message) { debug(TAG, message); }

    public static void i(String TAG, String message) { info(TAG, message); }

}
