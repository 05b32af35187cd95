/*
 * Defines the binder contract the printer manager uses to report print events, for use in the same
 * process or across processes. A caller turns an IBinder into a PrinterListener with asInterface.
 * Across processes, Proxy writes the interface token and then the single string argument into a
 * Parcel and sends it under a fixed transaction code. Stub.onTransact checks the token, reads the
 * string back in the same order, calls the matching method and writes a no-exception reply. The
 * static default implementation is shared by every Proxy, may be set at most once, and is used
 * only when the remote side does not handle a code.
 */
package com.cylalix.smartpos.typrintermanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the printer manager app: a print job's start and end (with its template's
 * name), paper running out, and errors.
 */
public interface PrinterListener extends IInterface {

    void onPrinterOutOfPaper() throws RemoteException;

    void onPrinterStart(String templateName) throws RemoteException;

    void onPrinterEnd(String templateName) throws RemoteException;

    void onPrinterError(String errorMsg) throws RemoteException;

    public abstract class Stub extends Binder implements PrinterListener {
        /**
         * Both sides write and check this token, and enforceInterface rejects a call whose token
         * differs, so renaming the interface or package breaks peers built with the old name.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.typrintermanager.aidl.PrinterListener";

        /**
         * Both processes must agree on these codes; they start at 1, which is Binder's
         * FIRST_CALL_TRANSACTION, and renumbering them routes calls to the wrong method.
         */
        static final int TRANSACTION_onPrinterOutOfPaper = 1;
        static final int TRANSACTION_onPrinterStart = 2;
        static final int TRANSACTION_onPrinterEnd = 3;
        static final int TRANSACTION_onPrinterError = 4;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in this process return this
         * object, so asInterface skips the Proxy and the calls run as direct method calls.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process gives the local object; any other gets a Proxy.
         */
        public static PrinterListener asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before calling through
            // it.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PrinterListener) {
                return (PrinterListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This descriptor query is answered without a token check, because the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPrinterOutOfPaper: {
                    // The token is checked before any argument is read, because Proxy writes the
                    // token first.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrinterOutOfPaper();
                    // The no-exception marker is written only after the call returns, so Proxy's
                    // readException succeeds only when the implementation finished.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrinterStart: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read after the token, matching the order Proxy writes; a null
                    // argument from the caller arrives as null.
                    this.onPrinterStart(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrinterEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrinterEnd(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrinterError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrinterError(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this switch does not know are passed to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * One-shot setter: a second call after a successful one throws, while passing null returns
         * false and leaves the slot empty, so a later call can still set it.
         */
        public static boolean setDefaultImpl(PrinterListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static PrinterListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements PrinterListener {
            private IBinder mRemote;

            /**
             * Static and shared by every Proxy; it is read only when transact returns false.
             */
            public static PrinterListener sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPrinterOutOfPaper() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, which
                // also runs on the early return through the default implementation.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returning false means the remote did not handle the code; the
                    // default implementation then receives the same call, and without one control
                    // falls through to readException.
                    if (!mRemote.transact(Stub.TRANSACTION_onPrinterOutOfPaper, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onPrinterOutOfPaper();
                        return;
                    }
                    // This rethrows an exception that the remote side wrote into the reply, and
                    // returns normally after writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrinterStart(String templateName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token, in the order Stub.onTransact reads them.
                    data.writeString(templateName);
                    if (!mRemote.transact(Stub.TRANSACTION_onPrinterStart, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onPrinterStart(templateName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrinterEnd(String templateName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(templateName);
                    if (!mRemote.transact(Stub.TRANSACTION_onPrinterEnd, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onPrinterEnd(templateName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrinterError(String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorMsg);
                    if (!mRemote.transact(Stub.TRANSACTION_onPrinterError, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onPrinterError(errorMsg);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * All callbacks do nothing and asBinder returns null, so this object is meant for local use,
     * for example as the argument to setDefaultImpl.
     */
    public class Default implements PrinterListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPrinterOutOfPaper() throws RemoteException {
        }

        @Override
        public void onPrinterStart(String templateName) throws RemoteException {
        }

        @Override
        public void onPrinterEnd(String templateName) throws RemoteException {
        }

        @Override
        public void onPrinterError(String errorMsg) throws RemoteException {
        }
    }
}
