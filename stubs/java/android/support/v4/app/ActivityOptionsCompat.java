/*
 * Stand-in for the support-library ActivityOptionsCompat that ARouter 1.5.2 names; no caller of the
 * app hands ARouter options, so it carries none.
 */
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    public Bundle toBundle() {
        return null;
    }
}
