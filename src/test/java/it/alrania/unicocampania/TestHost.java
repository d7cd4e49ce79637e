package it.alrania.unicocampania;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.UnicoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the web-services stand-in, started once per sandbox before RestAPI is loaded,
 * and a wait for the answers that Retrofit hands to the main looper.
 */
public final class TestHost {

    private static UnicoServer server;

    private TestHost() {
    }

    public static synchronized UnicoServer server() {
        if (server == null) {
            // Retrofit hands its callbacks to the main looper only on Android's VM
            System.setProperty("java.vm.name", "Dalvik");
            server = new UnicoServer().start(0);
            System.setProperty("unicocampania.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
