/*
 * Process-wide static flag and counter, with a shared object for locking them.
 */
package unnamed;

import javax.annotation.concurrent.GuardedBy;

public final class SyncState {
    @GuardedBy("sLock")
    public static boolean initialized;
    public static int count;
    public static final Object lock = new Object();
}
