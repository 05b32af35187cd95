/*
 * Declares the calls an app makes to a print service running in another process, and the Binder
 * code that carries them. The app passes the service's binder to Stub.asInterface and gets a
 * Proxy. Its methods write the interface token and arguments into a Parcel, send it under a
 * numbered transaction, and read back the exception marker and any int or boolean result. The
 * service extends Stub, whose onTransact reads the same arguments in the same order, calls its
 * implementation and writes the reply. setPrinterListener hands the service a binder it can call
 * back on, and Default is a do-nothing implementation.
 */
package com.cylalix.smartpos.typrintermanager.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the printer manager app's print service: parameters, fonts and line space,
 * status, direct printing of text, bitmaps and barcodes, paper feed, and templates filled from a
 * map. getPrinterDeviceStatus gives 0 ready, 1 out of paper, and -1 to -3 for power faults.
 */
public interface IPrinter extends IInterface {

    /**
     * The Bundle is sent whole. On the service side it is rebuilt with the class loader of the
     * concrete Stub subclass, so any custom Parcelable inside must be loadable there.
     */
    void setParameters(Bundle bundle) throws RemoteException;

    /**
     * The two ints travel in parameter order, fontType first.
     */
    void tphOverrideFont(int fontType, int font) throws RemoteException;

    /**
     * The int the service returns for the new line space reaches the caller unchanged; a Default
     * instance returns 0.
     */
    int tphSetYSpace(int yspace) throws RemoteException;

    /**
     * startPrint and stopPrint carry no arguments but still wait for the reply, since every Proxy
     * call passes flags 0. An exception in the service is rethrown to the caller.
     */
    void startPrint() throws RemoteException;

    void stopPrint() throws RemoteException;

    int getPrinterDeviceStatus() throws RemoteException;

    /**
     * Returns as soon as the reply arrives; unlike printTextSync, it gives no result saying
     * whether the text printed.
     */
    void printText(String text) throws RemoteException;

    /**
     * The boolean travels as int 1 or 0, and any nonzero int is read back as true. The two ints go
     * before the text, align first.
     */
    boolean printTextSync(int align, int size, String text) throws RemoteException;

    /**
     * A null Bitmap may be passed: it goes out as a single 0 marker, and the service receives
     * null.
     */
    void printBitmap(Bitmap bitmap) throws RemoteException;

    /**
     * Barcode type goes first, then the barcode text; printBarcodeSync sends the same two values
     * and adds a boolean reply.
     */
    void printBarcode(int barcodeType, String barcode) throws RemoteException;

    boolean printBarcodeSync(int barcodeType, String barcode) throws RemoteException;

    /**
     * Sent as a single int, with no range imposed by this interface.
     */
    void feedPaper(int value) throws RemoteException;

    /**
     * Only the listener's binder crosses processes. A null listener goes as a null binder, and the
     * service gets a PrinterListener rebuilt from the binder by PrinterListener.Stub.asInterface.
     */
    void setPrinterListener(PrinterListener listener) throws RemoteException;

    /**
     * Map entries are written with Parcel.writeMap, so keys and values must be types a Parcel can
     * write. The service always receives a HashMap, whatever Map type was passed.
     */
    void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper) throws RemoteException;

    /**
     * Differs from printTemplate by sending a format string in place of the two feed values; the
     * order is map, name, format, delay.
     */
    void printCustomTemplate(Map map, String templateName, String format, int delay) throws RemoteException;

    /**
     * Base class for the print service: subclass it, implement the calls and return it as the
     * service's binder. The constructor's attachInterface call lets asInterface hand back this
     * object itself within the same process, and gives each request a token to check against.
     */
    public abstract class Stub extends Binder implements IPrinter {
        /**
         * Must be identical in the app and the service, because every request starts with this
         * token and each onTransact case enforces it.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.typrintermanager.aidl.IPrinter";

        /**
         * Codes start at 1 and follow declaration order. Each links one Proxy method to one
         * onTransact case, so the app and the service must agree on every number. A changed number
         * routes the call elsewhere or to the fallback.
         */
        static final int TRANSACTION_setParameters = 1;
        static final int TRANSACTION_tphOverrideFont = 2;
        static final int TRANSACTION_tphSetYSpace = 3;
        static final int TRANSACTION_startPrint = 4;
        static final int TRANSACTION_stopPrint = 5;
        static final int TRANSACTION_getPrinterDeviceStatus = 6;
        static final int TRANSACTION_printText = 7;
        static final int TRANSACTION_printTextSync = 8;
        static final int TRANSACTION_printBitmap = 9;
        static final int TRANSACTION_printBarcode = 10;
        static final int TRANSACTION_printBarcodeSync = 11;
        static final int TRANSACTION_feedPaper = 12;
        static final int TRANSACTION_setPrinterListener = 13;
        static final int TRANSACTION_printTemplate = 14;
        static final int TRANSACTION_printCustomTemplate = 15;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process gives the local object; any other gets a Proxy.
         */
        public static IPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only an object registered under DESCRIPTOR in this process is found here, and calls
            // on it are plain Java calls with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPrinter) {
                return (IPrinter) iin;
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
                case INTERFACE_TRANSACTION: {
                    // The framework's descriptor request carries no token, which is why this case
                    // skips enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    // getClass() is the concrete subclass, so its class loader is the one used to
                    // rebuild the Bundle's contents. The same loader serves the template maps
                    // below.
                    this.setParameters(data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tphOverrideFont: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads fontType and then font; Java evaluates arguments left to right, so
                    // this order matches the Proxy's writes.
                    this.tphOverrideFont(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tphSetYSpace: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.tphSetYSpace(data.readInt());
                    reply.writeNoException();
                    // writeNoException is written first, so the Proxy's readException runs before
                    // it reads this int.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startPrint: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startPrint();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPrint: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopPrint();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPrinterDeviceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPrinterDeviceStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_printText: {
                    data.enforceInterface(DESCRIPTOR);
                    this.printText(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTextSync: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so align, size and text are read in
                    // the order the Proxy wrote them. For example, (1, 24, "A") arrives as align
                    // 1, size 24 and text "A".
                    boolean result = this.printTextSync(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_printBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the marker written by writeBitmap. Only after a nonzero marker does
                    // Bitmap.CREATOR read a bitmap; otherwise the implementation gets null.
                    this.printBitmap(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBarcode: {
                    data.enforceInterface(DESCRIPTOR);
                    this.printBarcode(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBarcodeSync: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.printBarcodeSync(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_feedPaper: {
                    data.enforceInterface(DESCRIPTOR);
                    this.feedPaper(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPrinterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the binder the Proxy wrote, and asInterface wraps
                    // it so the service can call the listener.
                    this.setPrinterListener(PrinterListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTemplate: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order is map, template name, delay, start feed, end feed. The three
                    // ints are told apart only by position, so swapping two writes in the Proxy
                    // would silently swap their values.
                    this.printTemplate(data.readHashMap(getClass().getClassLoader()), data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printCustomTemplate: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here both strings come before the single int: map, template name, format,
                    // delay.
                    this.printCustomTemplate(data.readHashMap(getClass().getClassLoader()), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which returns false for unknown
            // ones. The caller's transact then returns false, and the Proxy tries the default
            // implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by Proxy.printBitmap. The 1 or 0 it writes is exactly what the printBitmap case
         * reads before deciding whether to call Bitmap.CREATOR.
         */
        private static void writeBitmap(Parcel data, Bitmap bitmap) {
            if (bitmap != null) {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        /**
         * Stores the process-wide fallback at most once: after a non-null one is set, any further
         * call throws IllegalStateException. A null argument returns false and leaves the slot
         * empty.
         */
        public static boolean setDefaultImpl(IPrinter impl) {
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
         * Returns null until setDefaultImpl succeeds.
         */
        public static IPrinter getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client side for a print service in another process. Its only state is the remote binder,
         * and each call builds and recycles its own Parcels.
         */
        private static class Proxy implements IPrinter {
            private IBinder mRemote;

            /**
             * Static, so one fallback serves every IPrinter Proxy in the process.
             */
            public static IPrinter sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not declared by IPrinter; it gives the same token that every call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setParameters(Bundle bundle) throws RemoteException {
                // Both Parcels are obtained from the framework's pool and recycled in finally, so
                // nothing may be read from either Parcel after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Written first because onTransact enforces it before reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeBundle(bundle);
                    // A false return means the service's onTransact left this code unhandled. If a
                    // default is set, the call runs on it and the method returns; otherwise the
                    // reply is read as usual.
                    if (!mRemote.transact(Stub.TRANSACTION_setParameters, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().setParameters(bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void tphOverrideFont(int fontType, int font) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fontType);
                    data.writeInt(font);
                    if (!mRemote.transact(Stub.TRANSACTION_tphOverrideFont, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().tphOverrideFont(fontType, font);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int tphSetYSpace(int yspace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(yspace);
                    if (!mRemote.transact(Stub.TRANSACTION_tphSetYSpace, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().tphSetYSpace(yspace);
                    }
                    // Rethrows an exception recorded in the reply by the service; otherwise it
                    // steps past the marker so that the next read is the int.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startPrint() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_startPrint, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().startPrint();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopPrint() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_stopPrint, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().stopPrint();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPrinterDeviceStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getPrinterDeviceStatus, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getPrinterDeviceStatus();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printText(String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    if (!mRemote.transact(Stub.TRANSACTION_printText, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().printText(text);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean printTextSync(int align, int size, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(align);
                    data.writeInt(size);
                    data.writeString(text);
                    if (!mRemote.transact(Stub.TRANSACTION_printTextSync, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().printTextSync(align, size, text);
                    }
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written in onTransact.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printBitmap(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Goes through Stub.writeBitmap so that null is sent as the marker the Stub
                    // expects rather than passed to writeToParcel.
                    Stub.writeBitmap(data, bitmap);
                    if (!mRemote.transact(Stub.TRANSACTION_printBitmap, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().printBitmap(bitmap);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printBarcode(int barcodeType, String barcode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(barcodeType);
                    data.writeString(barcode);
                    if (!mRemote.transact(Stub.TRANSACTION_printBarcode, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().printBarcode(barcodeType, barcode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean printBarcodeSync(int barcodeType, String barcode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(barcodeType);
                    data.writeString(barcode);
                    if (!mRemote.transact(Stub.TRANSACTION_printBarcodeSync, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().printBarcodeSync(barcodeType, barcode);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void feedPaper(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    if (!mRemote.transact(Stub.TRANSACTION_feedPaper, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().feedPaper(value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPrinterListener(PrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Checks for null before calling asBinder, so a null listener is sent as a
                    // null binder instead of failing here.
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    if (!mRemote.transact(Stub.TRANSACTION_setPrinterListener, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().setPrinterListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written first and read first by readHashMap on the service side; a null map
                    // goes out as null and comes back as null.
                    data.writeMap(map);
                    data.writeString(templateName);
                    // delay, startFeedPaper and endFeedPaper follow the name in parameter order,
                    // which is the order onTransact reads them.
                    data.writeInt(delay);
                    data.writeInt(startFeedPaper);
                    data.writeInt(endFeedPaper);
                    if (!mRemote.transact(Stub.TRANSACTION_printTemplate, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().printTemplate(map, templateName, delay, startFeedPaper, endFeedPaper);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printCustomTemplate(Map map, String templateName, String format, int delay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    data.writeString(templateName);
                    // The format string follows the template name, and both come before delay.
                    data.writeString(format);
                    data.writeInt(delay);
                    if (!mRemote.transact(Stub.TRANSACTION_printCustomTemplate, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().printCustomTemplate(map, templateName, format, delay);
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
     * Declared in the interface, so it is implicitly public and static. Each void call does
     * nothing, the results are 0 or false, and asBinder gives null. That makes it usable as a
     * local fallback for setDefaultImpl, or wherever an IPrinter with no service behind it is
     * needed.
     */
    public class Default implements IPrinter {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setParameters(Bundle bundle) throws RemoteException {
        }

        @Override
        public void tphOverrideFont(int fontType, int font) throws RemoteException {
        }

        @Override
        public int tphSetYSpace(int yspace) throws RemoteException {
            // Returns 0 for any requested line space.
            return 0;
        }

        @Override
        public void startPrint() throws RemoteException {
        }

        @Override
        public void stopPrint() throws RemoteException {
        }

        @Override
        public int getPrinterDeviceStatus() throws RemoteException {
            // Returns 0, which the status list in the interface comment counts as ready, so a
            // caller checking status would see a ready printer.
            return 0;
        }

        @Override
        public void printText(String text) throws RemoteException {
        }

        @Override
        public boolean printTextSync(int align, int size, String text) throws RemoteException {
            // Returns false and prints nothing; printBarcodeSync below behaves the same way.
            return false;
        }

        @Override
        public void printBitmap(Bitmap bitmap) throws RemoteException {
        }

        @Override
        public void printBarcode(int barcodeType, String barcode) throws RemoteException {
        }

        @Override
        public boolean printBarcodeSync(int barcodeType, String barcode) throws RemoteException {
            return false;
        }

        @Override
        public void feedPaper(int value) throws RemoteException {
        }

        @Override
        public void setPrinterListener(PrinterListener listener) throws RemoteException {
        }

        @Override
        public void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper) throws RemoteException {
        }

        @Override
        public void printCustomTemplate(Map map, String templateName, String format, int delay) throws RemoteException {
        }
    }
}
