/*
 * Static logging entry points, one per level, each taking a tag and a message; every body is
 * empty, so calls print nothing.
 */
package app.util;

public class AppLog {

    public static void verbose(String TAG, String message) {
    }

    public static void debug(String TAG, String message) {
    }

    public static void info(String TAG, String message) {
    }

    public static void warn(String TAG, String message) {
    }

    public static void error(String TAG, String message) {
    }

}
