package testutil;

import java.security.Permission;

/**
 * Test JVM security manager (set by surefire's argLine): allows everything, but refuses System.exit when the
 * app's utility library calls it (AppUtils.relaunchApp / exitApp), so a relaunch or exit ends only the action
 * that asked for it, with a SecurityException, and not the test JVM. Surefire's own exit passes.
 */
public class NoExit extends SecurityManager {
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().startsWith("com.blankj.utilcode")) {
                throw new SecurityException("exit refused in tests");
            }
        }
    }

    /** Runs the action and tells whether it asked to exit (relaunch or exit) the app. */
    public static boolean exits(Runnable action) {
        try {
            action.run();
        } catch (SecurityException e) {
            return true;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException) return true;
            }
            throw e;
        }
        return false;
    }
}
