package app.util;

public class AppLog {

    public static void logVerbose(String TAG, String message) {
    }

    public static void logDebug(String TAG, String message) {
    }

    public static void logInfo(String TAG, String message) {
    }

    public static void logWarn(String TAG, String message) {
    }

    public static void logError(String TAG, String message) {
    }

}
