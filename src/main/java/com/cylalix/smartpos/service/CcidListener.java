package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback: the caller passes a slot, a sequence byte and an APDU, and gets a byte array
 * back.
 */
public interface CcidListener extends IInterface {

    byte[] onCcidReceived(byte slot, byte seq, byte[] apdu)
            throws RemoteException;

    public abstract class Stub extends Binder implements CcidListener {
        /**
         * Both sides must use this same code. Codes other than this and INTERFACE_TRANSACTION are
         * passed to Binder.onTransact.
         */
        static final int TRANSACTION_onCcidReceived = 1001;

        private static final String DESCRIPTOR = "com.cylalix.smartpos.service.CcidListener";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a CcidListener interface,
         * generating a proxy if needed.
         */
        public static CcidListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder in the same process returns the local object directly, with no marshalling.
            // Otherwise calls go through a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CcidListener))) {
                return ((CcidListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCcidReceived: {
                    // Checks the token written by writeInterfaceToken. Slot, seq and apdu are then
                    // read in the same order the proxy writes them.
                    data.enforceInterface(DESCRIPTOR);
                    byte slot = data.readByte();
                    byte seq = data.readByte();
                    byte[] apdu = data.createByteArray();
                    byte[] result = this.onCcidReceived(slot, seq, apdu);
                    reply.writeNoException();
                    // writeByteArray handles a null result, and createByteArray on the caller side
                    // then returns null.
                    reply.writeByteArray(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Set the implementation used by the proxy when the remote
         * transaction is not handled.
         *
         * @param impl The default implementation.
         * @return true if the implementation was set, false if impl is null.
         * @throws IllegalStateException if a default implementation was already set.
         */
        public static boolean setDefaultImpl(CcidListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(
                        "setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Return the default implementation of CcidListener
         *
         * @return The default implementation of CcidListener,
         * or null if none was set.
         */
        public static CcidListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements CcidListener {
            private IBinder mRemote;

            public static CcidListener sDefaultImpl;

            /**
             * Construct the proxy.
             *
             * @param remote the IBinder object to be delivered to the server.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Return the interface token of CcidListener.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends onCcidReceived to the remote side, falling back to the
             * default implementation if the transaction is not handled.
             */
            @Override
            public byte[] onCcidReceived(byte slot, byte seq, byte[] apdu)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(slot);
                    data.writeByte(seq);
                    data.writeByteArray(apdu);
                    boolean _status = mRemote.transact(TRANSACTION_onCcidReceived,
                            data, reply, 0);
                    // The fallback is used only when transact returns false, meaning the code was
                    // not handled. An exception thrown remotely is rethrown by readException
                    // instead.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onCcidReceived(slot, seq, apdu);
                    }
                    reply.readException();
                    _result = reply.createByteArray();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when the remote
                    // side throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    public class Default implements CcidListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Do nothing implementation of CcidListener's
         * onCcidReceived method.
         *
         * @return always null
         */
        @Override
        public byte[] onCcidReceived(byte slot, byte seq, byte[] apdu)
                throws RemoteException {
            return null;
        }
    }
}
