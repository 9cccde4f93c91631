/*
 * Defines a Binder contract for a sport-tracking service: start step or location tracking, pause,
 * resume, stop, feed in heart rate, device MAC and disconnect time, register two kinds of
 * listener, and query SportData and whether tracking is running. Stub is the receiving end: a
 * service subclasses it, and onTransact decodes each numbered transaction from the incoming Parcel
 * and calls the matching method. Proxy is the calling end: each method writes the interface token
 * and its arguments, sends them under the same number through the remote binder, and reads back
 * the exception header and any result. asInterface chooses between the local object and a Proxy. A
 * default implementation, settable once per process, takes over when the remote side reports a
 * transaction as unhandled.
 */
package com.evvara.module.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evvara.commponent.module.data.SportData;

public interface ISportInterface extends IInterface {
    /**
     * sportMode and sportId cross the boundary as an int followed by a long; Proxy writes and Stub
     * reads them in that order, so the two sides must change together.
     */
    void startStep(int sportMode, long sportId) throws RemoteException;

    void startLocation(int sportMode, long sportId) throws RemoteException;

    void continueSport() throws RemoteException;

    void pauseSport() throws RemoteException;

    void forceForeground() throws RemoteException;

    void stopSport() throws RemoteException;

    void stopUnreasonableSport() throws RemoteException;

    /**
     * The listener travels as its binder, so the service receives a handle it can call back
     * through rather than a copied object.
     */
    void registerSport(ISportListener sportListener) throws RemoteException;

    void registerSportStatus(ISportStatusListener sportStatusListener) throws RemoteException;

    /**
     * heartRate goes out as a single int; the interface places no range on it.
     */
    void onReceiveHeart(int heartRate) throws RemoteException;

    void onBindDeviceMac(String mac) throws RemoteException;

    void onRecordDisConnectTime(long disConnectTime) throws RemoteException;

    /**
     * May yield null; the reply carries a presence flag ahead of the object so the caller can tell
     * null apart from a real SportData.
     */
    SportData getSportData() throws RemoteException;

    /**
     * Answered through the reply as an int flag rather than a native boolean.
     */
    boolean isRunning() throws RemoteException;

    /**
     * Service-side base: the instance is itself the Binder, receives incoming transactions in
     * onTransact, and leaves every interface method to the subclass.
     */
    abstract class Stub extends Binder implements ISportInterface {
        /**
         * Transaction numbers are offsets from FIRST_CALL_TRANSACTION, which is 1, so they run
         * from startStep = 1 to isRunning = 14. They must match the literal case labels in
         * onTransact, or a call is dispatched to the wrong method or not handled at all.
         */
        static final int TRANSACTION_getSportData = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_isRunning = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onBindDeviceMac = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onReceiveHeart = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onRecordDisConnectTime = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_pauseSport = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerSport = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registerSportStatus = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_startLocation = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * startStep takes FIRST_CALL_TRANSACTION itself, the lowest number available to interface
         * methods.
         */
        static final int TRANSACTION_startStep = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopSport = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_stopUnreasonableSport = (IBinder.FIRST_CALL_TRANSACTION + 6);
        /**
         * Interface name that both ends exchange and check; every literal copy of this string in
         * the file has to stay identical to it.
         */
        private static final String DESCRIPTOR = "com.evvara.module.step.ISportInterface";
        static final int TRANSACTION_continueSport = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_forceForeground = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface find it when the caller lives in the same process.
         */
        public Stub() {
            attachInterface(this, "com.evvara.module.step.ISportInterface");
        }

        /**
         * Turns a binder into a usable interface. A null binder gives null. A binder whose local
         * interface is an ISportInterface is returned as that object, so calls run directly
         * without parceling. Anything else is wrapped in a new Proxy.
         */
        public static ISportInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object a Stub constructor attached, which is only
            // available when the binder lives in this process.
            IInterface iin = obj.queryLocalInterface("com.evvara.module.step.ISportInterface");
            // The type check guards against some other object having been attached under the same
            // descriptor; such a binder is treated as remote.
            if (iin == null || !(iin instanceof ISportInterface)) {
                return new Proxy(obj);
            }
            return (ISportInterface) iin;
        }

        /**
         * Installs the process-wide fallback used by every Proxy. The first non-null call stores
         * it and returns true, and a null passed before that returns false and stores nothing. Any
         * call made once a default is stored throws, even with null.
         */
        public static boolean setDefaultImpl(ISportInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static ISportInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call. For each known code it verifies the token, reads arguments
         * in the order Proxy wrote them, invokes the subclass method, then writes the exception
         * header and any result. Returning true tells the sender the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One reserved code is handled outside the switch and answered with only the
            // descriptor string and no exception header.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface consumes the token Proxy wrote with writeInterfaceToken
                        // and rejects the call if it names a different interface, so it must run
                        // before any argument is read.
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        startStep(data.readInt(), data.readLong());
                        // Written after the method has returned; Proxy's readException expects
                        // this header before any result.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        startLocation(data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        continueSport();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        pauseSport();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        forceForeground();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        stopSport();
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        stopUnreasonableSport();
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        // The listener arrives as a raw strong binder and is rebuilt into an
                        // ISportListener by that interface's own Stub.asInterface before
                        // registration.
                        registerSport(ISportListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        registerSportStatus(ISportStatusListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        onReceiveHeart(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        onBindDeviceMac(data.readString());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        onRecordDisConnectTime(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        SportData _result = getSportData();
                        reply.writeNoException();
                        // Presence flag: 1 followed by the parcelled SportData, or 0 alone for
                        // null. Proxy reads the flag first to know whether a body follows.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 14:
                        data.enforceInterface("com.evvara.module.step.ISportInterface");
                        boolean _result2 = isRunning();
                        reply.writeNoException();
                        // Booleans travel as an int, 1 for true and 0 for false.
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 14 go to Binder's own handling, which decides whether
                        // they count as handled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.evvara.module.step.ISportInterface");
                return true;
            }
        }

        /**
         * Caller-side implementation that asInterface returns when no local ISportInterface is
         * attached; each method marshals its arguments, makes a blocking transact with flags 0,
         * and unmarshals the reply.
         */
        private static class Proxy implements ISportInterface {
            /**
             * Static, so one value serves every Proxy in the process; set via Stub.setDefaultImpl
             * and consulted when transact returns false.
             */
            public static ISportInterface sDefaultImpl;
            /**
             * The remote binder every call is sent through; also what asBinder exposes.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder rather than the proxy, so the proxy can be passed wherever
             * a binder is expected.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.evvara.module.step.ISportInterface";
            }

            public void startStep(int sportMode, long sportId) throws RemoteException {
                // Parcels come from a shared pool and are returned in the finally block, so they
                // are released even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    _data.writeInt(sportMode);
                    _data.writeLong(sportId);
                    // If transact returns true, the remote handled the code, so the reply is read
                    // and any remote exception is rethrown. If it returns false with no default
                    // set, the reply is still read. If it returns false with a default set, the
                    // call goes to the default and the reply is left unread.
                    if (this.mRemote.transact(Stub.TRANSACTION_startStep, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The default receives the original arguments, not the parcel, so it runs
                        // as an ordinary local call in this process.
                        Stub.getDefaultImpl().startStep(sportMode, sportId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startLocation(int sportMode, long sportId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    _data.writeInt(sportMode);
                    _data.writeLong(sportId);
                    if (this.mRemote.transact(Stub.TRANSACTION_startLocation, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().startLocation(sportMode, sportId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void continueSport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    // With no arguments, the request holds only the interface token, which Stub
                    // still checks.
                    if (this.mRemote.transact(Stub.TRANSACTION_continueSport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().continueSport();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void pauseSport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (this.mRemote.transact(Stub.TRANSACTION_pauseSport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().pauseSport();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void forceForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (this.mRemote.transact(Stub.TRANSACTION_forceForeground, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().forceForeground();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopSport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (this.mRemote.transact(Stub.TRANSACTION_stopSport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().stopSport();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopUnreasonableSport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (this.mRemote.transact(Stub.TRANSACTION_stopUnreasonableSport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().stopUnreasonableSport();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerSport(ISportListener sportListener) throws RemoteException {
                // A null listener is sent as a null binder rather than failing here.
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (sportListener != null) {
                        iBinder = sportListener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerSport, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerSport(sportListener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerSportStatus(ISportStatusListener sportStatusListener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (sportStatusListener != null) {
                        iBinder = sportStatusListener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerSportStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerSportStatus(sportStatusListener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onReceiveHeart(int heartRate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    _data.writeInt(heartRate);
                    if (this.mRemote.transact(Stub.TRANSACTION_onReceiveHeart, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onReceiveHeart(heartRate);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onBindDeviceMac(String mac) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    // writeString accepts null, and Stub's readString then hands the service a
                    // null mac.
                    _data.writeString(mac);
                    if (this.mRemote.transact(Stub.TRANSACTION_onBindDeviceMac, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onBindDeviceMac(mac);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onRecordDisConnectTime(long disConnectTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    // Sent as a 64-bit long and read back with readLong in Stub, so no precision
                    // is lost.
                    _data.writeLong(disConnectTime);
                    if (this.mRemote.transact(Stub.TRANSACTION_onRecordDisConnectTime, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onRecordDisConnectTime(disConnectTime);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public SportData getSportData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    // For methods with a result the condition is inverted. Only an unhandled call
                    // with a default set returns the default's answer; every other path reads the
                    // reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSportData, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSportData();
                    }
                    _reply.readException();
                    // Reads the presence flag Stub wrote. Non-zero means a SportData body follows
                    // and is rebuilt through SportData.CREATOR; zero means null.
                    return _reply.readInt() != 0 ? (SportData) SportData.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isRunning() throws RemoteException {
                // Starts false so that a zero flag in the reply falls through to false.
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evvara.module.step.ISportInterface");
                    if (!this.mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // As with getSportData, the default's answer is returned directly and the
                        // reply parcel is never read.
                        return Stub.getDefaultImpl().isRunning();
                    }
                    _reply.readException();
                    // Any non-zero int counts as true, so only 0 gives false.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: every void method returns at once, getSportData gives null,
     * isRunning gives false and asBinder gives null, so it holds no binder and sends nothing.
     */
    class Default implements ISportInterface {
        public void startStep(int sportMode, long sportId) throws RemoteException {
        }

        public void startLocation(int sportMode, long sportId) throws RemoteException {
        }

        public void continueSport() throws RemoteException {
        }

        public void pauseSport() throws RemoteException {
        }

        public void forceForeground() throws RemoteException {
        }

        public void stopSport() throws RemoteException {
        }

        public void stopUnreasonableSport() throws RemoteException {
        }

        public void registerSport(ISportListener sportListener) throws RemoteException {
        }

        public void registerSportStatus(ISportStatusListener sportStatusListener) throws RemoteException {
        }

        public void onReceiveHeart(int heartRate) throws RemoteException {
        }

        public void onBindDeviceMac(String mac) throws RemoteException {
        }

        public void onRecordDisConnectTime(long disConnectTime) throws RemoteException {
        }

        public SportData getSportData() throws RemoteException {
            return null;
        }

        public boolean isRunning() throws RemoteException {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
