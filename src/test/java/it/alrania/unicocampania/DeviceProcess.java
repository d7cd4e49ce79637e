package it.alrania.unicocampania;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Process as on a device, where the CUC model's string tables read it: no group has the empty name, and a running
 * process has used some CPU time (Robolectric answers 0 to both).
 */
@Implements(Process.class)
public class DeviceProcess extends ShadowProcess {

    @Implementation
    protected static int getGidForName(String name) {
        return -1;
    }

    @Implementation
    protected static long getElapsedCpuTime() {
        return 1;
    }
}
