package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for CCID callbacks. The caller sends a slot byte, a command byte and a payload,
 * and receives a byte array back.
 */
public interface CcidListener extends IInterface {
    public byte[] onCcidReceived(byte slot, byte cmd, byte[] data)
            throws RemoteException;

    static abstract class Stub extends Binder implements CcidListener {
        private static final String DESCRIPTOR = "com.cylalix.smartpos.service.CcidListener";
        /**
         * Both Stub and Proxy use this code, so it must stay the same on both sides of the binder.
         */
        static final int TRANSACTION_onCcidReceived = 1001;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CcidListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the local object directly; across processes it
            // wraps the binder in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof CcidListener)) {
                return (CcidListener) iin;
            }
            return new CcidListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCcidReceived:
                    // This rejects parcels not written with this descriptor. The reads below must
                    // follow the Proxy's write order: slot, cmd, data.
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _result = onCcidReceived(_arg0, _arg1, _arg2);
                    // The Proxy calls readException before createByteArray, so the no-exception
                    // header must be written before the result.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CcidListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public byte[] onCcidReceived(byte slot, byte cmd, byte[] data)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(slot);
                    _data.writeByte(cmd);
                    _data.writeByteArray(data);
                    mRemote.transact(TRANSACTION_onCcidReceived, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
