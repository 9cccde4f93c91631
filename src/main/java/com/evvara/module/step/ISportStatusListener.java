/*
 * Binder callbacks for the sport service's state changes: start, first data, pause, continue,
 * final data and rejected data. Stub registers itself under its descriptor, so asInterface only
 * resolves binders from this process. Any other binder yields null because queryLocalInterface
 * finds no local interface and there is no proxy.
 */
package com.evvara.module.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evvara.commponent.module.data.SportData;

/** The sport service's state callbacks (binder interface; the service runs in the app's process). */
public interface ISportStatusListener extends IInterface {
    void onSportCreate() throws RemoteException;

    void onSportDataCreate(SportData data) throws RemoteException;

    void onSportPause() throws RemoteException;

    void onSportContinue() throws RemoteException;

    void onFinishData(SportData data) throws RemoteException;

    void onUnreasonableData() throws RemoteException;

    abstract class Stub extends Binder implements ISportStatusListener {
        private static final String DESCRIPTOR = "com.evvara.module.step.ISportStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStatusListener asInterface(IBinder obj) {
            // Returns null for a null binder or for one that belongs to another process.
            return obj == null ? null : (ISportStatusListener) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
