/*
 * Declares the callbacks through which the payment service consults the app during a transaction
 * and reports card and chip events, together with the Binder code that carries them between
 * processes. The service side holds a Proxy from Stub.asInterface. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends them under a fixed transaction code, then
 * reads the exception marker and any result. The app extends Stub, whose onTransact reads the
 * arguments back in the same order, calls the app's method and writes the reply. Default does
 * nothing, and setDefaultImpl installs one fallback per process.
 */
package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback that the POS service calls back on: the EMV steps of a transaction (application
 * choice, card number, PIN, online authorisation, result), the card searches and the secure chip's
 * start notice. Parcelable results come back after a 1 (present) or 0 (null) marker.
 */
public interface PosServiceListener extends IInterface {

    /**
     * Receives the candidate application names and whether this is the first selection. The int
     * the implementation returns reaches the caller unchanged through the reply, as does every int
     * result in this interface.
     */
    int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) throws RemoteException;

    int onConfirmEC() throws RemoteException;

    int onConfirmCardNo(String cardNO) throws RemoteException;

    /**
     * Both strings travel in parameter order, certType first, and the onTransact case reads them
     * in that order too.
     */
    int onCertVerfiy(String certType, String certValue) throws RemoteException;

    /**
     * The implementation may return null. Stub then writes only a 0 marker, and the Proxy returns
     * null without calling PINResult.CREATOR.
     */
    PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) throws RemoteException;

    /**
     * Follows the same null rule as onCardHolderPwd, with OnlineResult in place of PINResult.
     */
    OnlineResult onOnlineProc() throws RemoteException;

    /**
     * Void callbacks still block until the reply comes, because every Proxy call passes flags 0
     * rather than a one-way flag. An exception from the implementation is therefore rethrown in
     * the caller by readException.
     */
    void onTransResult(int code, String desc) throws RemoteException;

    void onGetPinBlock(byte[] pinBlock) throws RemoteException;

    /**
     * Despite its name this returns nothing: the channel type only flows from the caller to the
     * implementation.
     */
    void getChannelType(int channelType) throws RemoteException;

    void onPbocTerGetInputDisp(byte[] bytes) throws RemoteException;

    void onSearchMagCard(byte[] bytes) throws RemoteException;

    void onSearchRFCard(byte[] bytes) throws RemoteException;

    /**
     * Unlike the other search callbacks, this one takes an int status rather than bytes.
     */
    void onSearchSmartCard(int cardStatus) throws RemoteException;

    void onSecurityChipStarted(byte[] bytes) throws RemoteException;

    /**
     * Base class for the listener implementation: subclass it, implement the callbacks and pass
     * asBinder() to the service. The constructor's attachInterface call registers this object
     * under DESCRIPTOR, which lets asInterface return it directly within the same process.
     */
    public abstract class Stub extends Binder implements PosServiceListener {
        /**
         * Must be the same string in both processes: the Proxy writes it first in every request,
         * and each onTransact case checks it before reading any argument.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.service.PosServiceListener";

        /**
         * Each code pairs one Proxy method with one onTransact case, so the numbers must stay
         * unique and match in the calling process. A changed number sends the call to another
         * method or to the fallback.
         */
        static final int TRANSACTION_onWaitAppSelect = 1001;
        static final int TRANSACTION_onConfirmEC = 1002;
        static final int TRANSACTION_onConfirmCardNo = 1003;
        static final int TRANSACTION_onCertVerfiy = 1004;
        static final int TRANSACTION_onCardHolderPwd = 1005;
        static final int TRANSACTION_onOnlineProc = 1006;
        static final int TRANSACTION_onTransResult = 1007;
        static final int TRANSACTION_onGetPinBlock = 1008;
        static final int TRANSACTION_getChannelType = 1009;
        static final int TRANSACTION_onPbocTerGetInputDisp = 1010;
        static final int TRANSACTION_onSearchMagCard = 1011;
        static final int TRANSACTION_onSearchRFCard = 1012;
        static final int TRANSACTION_onSearchSmartCard = 1013;
        static final int TRANSACTION_onSecurityChipStarted = 1014;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process gives the local object; any other gets a Proxy.
         */
        public static PosServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds only an object that registered this descriptor in the
            // current process. Calling that object directly skips parceling, so arguments and
            // results are passed as the same objects.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PosServiceListener) {
                return (PosServiceListener) iin;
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
                // The framework's descriptor query carries no interface token, so this case
                // replies with DESCRIPTOR without calling enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onWaitAppSelect: {
                    // Fails the call if the request's token differs from DESCRIPTOR, and moves the
                    // read position past the token so the next read gets the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the name list is read before the
                    // flag, matching the Proxy's write order; any nonzero int counts as true.
                    int result = this.onWaitAppSelect(data.createStringArrayList(), data.readInt() != 0);
                    // The exception marker must come before the result, because the Proxy calls
                    // readException first and only then readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onConfirmEC: {
                    data.enforceInterface(DESCRIPTOR);
                    // With no arguments, this case goes straight from the token check to the call.
                    int result = this.onConfirmEC();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onConfirmCardNo: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.onConfirmCardNo(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onCertVerfiy: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.onCertVerfiy(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onCardHolderPwd: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the online flag and then the remaining offline PIN tries. For example,
                    // a Proxy call with true and 3 arrives as isOnlinePin true and
                    // offlinePinLeftTimes 3.
                    PINResult result = this.onCardHolderPwd(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    // writeResult handles a null PINResult, so the implementation may return none.
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_onOnlineProc: {
                    data.enforceInterface(DESCRIPTOR);
                    OnlineResult result = this.onOnlineProc();
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_onTransResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Void callbacks write only the exception marker, and the Proxy reads nothing
                    // after readException.
                    this.onTransResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetPinBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the Proxy comes out of createByteArray as null, so
                    // implementations of the byte[] callbacks must accept null.
                    this.onGetPinBlock(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChannelType: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getChannelType(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPbocTerGetInputDisp: {
                    data.enforceInterface(DESCRIPTOR);
                    // All byte[] notifications share this pattern: one array in, and only the
                    // exception marker out.
                    this.onPbocTerGetInputDisp(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchMagCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSearchMagCard(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchRFCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSearchRFCard(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchSmartCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSearchSmartCard(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSecurityChipStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSecurityChipStarted(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which returns false for anything it
            // does not handle. The caller's transact then returns false, and its Proxy turns to
            // the default implementation if one is set.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Shared by the two callbacks that return a Parcelable. Writing the marker first keeps the
         * Proxy's readInt check aligned with what follows.
         */
        private static void writeResult(Parcel reply, android.os.Parcelable result) {
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
        }

        /**
         * Installs the process-wide fallback at most once: after a non-null one is stored, every
         * later call throws IllegalStateException. A null argument returns false and stores
         * nothing, so it does not use up the single call.
         */
        public static boolean setDefaultImpl(PosServiceListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static PosServiceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client side for a binder in another process. Its only state is the remote binder, and
         * every call obtains fresh Parcels.
         */
        private static class Proxy implements PosServiceListener {
            private IBinder mRemote;

            /**
             * Static, so one fallback serves every Proxy of this interface in the process. It is
             * consulted only when the remote side reports a code as unhandled.
             */
            public static PosServiceListener sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not declared by PosServiceListener; it reports the same token that each call writes
             * first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) throws RemoteException {
                // Both Parcels come from the framework's pool and go back in finally, so
                // everything needed must be read from reply before the method returns.
                Parcel data = Parcel.obtain();
                // The reply Parcel is needed even for void calls, since the exception marker comes
                // back in it.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(appNameList);
                    data.writeInt(isFirstSelect ? 1 : 0);
                    // transact returns false when the remote onTransact did not handle the code.
                    // In that case, if a default implementation is set, the same call runs on it
                    // locally and its result is returned. Without a default, the reply is read as
                    // usual.
                    if (!mRemote.transact(Stub.TRANSACTION_onWaitAppSelect, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onWaitAppSelect(appNameList, isFirstSelect);
                    }
                    // Rethrows an exception that the remote side recorded in the reply; otherwise
                    // it consumes the no-exception marker so that readInt gets the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int onConfirmEC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_onConfirmEC, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onConfirmEC();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int onConfirmCardNo(String cardNO) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cardNO);
                    if (!mRemote.transact(Stub.TRANSACTION_onConfirmCardNo, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onConfirmCardNo(cardNO);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int onCertVerfiy(String certType, String certValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(certType);
                    data.writeString(certValue);
                    if (!mRemote.transact(Stub.TRANSACTION_onCertVerfiy, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onCertVerfiy(certType, certValue);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isOnlinePin ? 1 : 0);
                    data.writeInt(offlinePinLeftTimes);
                    if (!mRemote.transact(Stub.TRANSACTION_onCardHolderPwd, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onCardHolderPwd(isOnlinePin, offlinePinLeftTimes);
                    }
                    reply.readException();
                    // A 0 marker means the implementation returned null. After a 1, the rest of
                    // the reply is laid out by PINResult's writeToParcel and read by its CREATOR,
                    // so those two must agree.
                    return reply.readInt() != 0 ? PINResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OnlineResult onOnlineProc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_onOnlineProc, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().onOnlineProc();
                    }
                    reply.readException();
                    // Same marker check as onCardHolderPwd, with OnlineResult.CREATOR reading the
                    // fields.
                    return reply.readInt() != 0 ? OnlineResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransResult(int code, String desc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(desc);
                    if (!mRemote.transact(Stub.TRANSACTION_onTransResult, data, reply, 0) && getDefaultImpl() != null) {
                        // This return skips readException, since the reply to an unhandled call
                        // holds nothing to read.
                        getDefaultImpl().onTransResult(code, desc);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetPinBlock(byte[] pinBlock) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray also accepts null, which onTransact's createByteArray gives
                    // back as null.
                    data.writeByteArray(pinBlock);
                    if (!mRemote.transact(Stub.TRANSACTION_onGetPinBlock, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onGetPinBlock(pinBlock);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getChannelType(int channelType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelType);
                    if (!mRemote.transact(Stub.TRANSACTION_getChannelType, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().getChannelType(channelType);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPbocTerGetInputDisp(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    if (!mRemote.transact(Stub.TRANSACTION_onPbocTerGetInputDisp, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onPbocTerGetInputDisp(bytes);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSearchMagCard(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    if (!mRemote.transact(Stub.TRANSACTION_onSearchMagCard, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onSearchMagCard(bytes);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSearchRFCard(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    if (!mRemote.transact(Stub.TRANSACTION_onSearchRFCard, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onSearchRFCard(bytes);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSearchSmartCard(int cardStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cardStatus);
                    if (!mRemote.transact(Stub.TRANSACTION_onSearchSmartCard, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onSearchSmartCard(cardStatus);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSecurityChipStarted(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    if (!mRemote.transact(Stub.TRANSACTION_onSecurityChipStarted, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onSecurityChipStarted(bytes);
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
     * Declared inside the interface, so it is implicitly public and static and needs no outer
     * instance. Every method does nothing and answers 0 or null, and asBinder gives null, which
     * suits it as a local fallback for setDefaultImpl.
     */
    public class Default implements PosServiceListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) throws RemoteException {
            // With this class installed as the default, every question callback answers 0.
            return 0;
        }

        @Override
        public int onConfirmEC() throws RemoteException {
            return 0;
        }

        @Override
        public int onConfirmCardNo(String cardNO) throws RemoteException {
            return 0;
        }

        @Override
        public int onCertVerfiy(String certType, String certValue) throws RemoteException {
            return 0;
        }

        @Override
        public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) throws RemoteException {
            // If a Stub implementation returned null like this, the reply would carry only the 0
            // marker and the Proxy would return null.
            return null;
        }

        @Override
        public OnlineResult onOnlineProc() throws RemoteException {
            return null;
        }

        @Override
        public void onTransResult(int code, String desc) throws RemoteException {
        }

        @Override
        public void onGetPinBlock(byte[] pinBlock) throws RemoteException {
        }

        @Override
        public void getChannelType(int channelType) throws RemoteException {
        }

        @Override
        public void onPbocTerGetInputDisp(byte[] bytes) throws RemoteException {
        }

        @Override
        public void onSearchMagCard(byte[] bytes) throws RemoteException {
        }

        @Override
        public void onSearchRFCard(byte[] bytes) throws RemoteException {
        }

        @Override
        public void onSearchSmartCard(int cardStatus) throws RemoteException {
        }

        @Override
        public void onSecurityChipStarted(byte[] bytes) throws RemoteException {
        }
    }
}
