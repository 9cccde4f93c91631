/*
 * Binder callback through which the sport service pushes SportData. Stub registers itself under
 * its descriptor, so asInterface returns the same object for a binder from this process. It has no
 * proxy or onTransact, and queryLocalInterface gives null for a binder from another process.
 */
package com.evvara.module.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evvara.commponent.module.data.SportData;

/** The sport service's per-second data callback (binder interface; the service runs in the app's process). */
public interface ISportListener extends IInterface {
    void onSportDataChange(SportData data) throws RemoteException;

    abstract class Stub extends Binder implements ISportListener {
        private static final String DESCRIPTOR = "com.evvara.module.step.ISportListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportListener asInterface(IBinder obj) {
            // A null binder and a binder from another process both give null.
            return obj == null ? null : (ISportListener) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
