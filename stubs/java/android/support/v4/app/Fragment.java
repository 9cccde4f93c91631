/*
 * Stand-in for the support-library Fragment that ARouter 1.5.2 tests for: the app's fragments are
 * AndroidX ones, so none is ever of this type.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle mArguments;

    public void setArguments(Bundle args) {
        mArguments = args;
    }
}
