/*
 * Exposes one process-wide object that joins the terminal, card reader, EMV, LED, PIN pad,
 * printer, beeper and scanner operations under a single abstract type. Callers get it through get,
 * which builds the concrete TYSmartPosApi on the first call and hands back that same object
 * afterwards. A listener of type ISmartPosListener is registered on it through setListener.
 */
package com.cylalix.smartpos.tysmartposapi;

import android.content.Context;

import com.cylalix.smartpos.tysmartposapi.beeper.BeeperDevice;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardReaderDevice;
import com.cylalix.smartpos.tysmartposapi.emv.EMVDevice;
import com.cylalix.smartpos.tysmartposapi.impl.TYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.led.LedDevice;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinPadDevice;
import com.cylalix.smartpos.tysmartposapi.pos.PosTerminal;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterDevice;
import com.cylalix.smartpos.tysmartposapi.scanner.ScannerDevice;

public abstract class ITYSmartPosApi implements PosTerminal, CardReaderDevice, EMVDevice, LedDevice,
        PinPadDevice, PrinterDevice, BeeperDevice, ScannerDevice {

    /**
     * Monitor that guards the first creation of the shared instance.
     */
    private static final Object lock = new Object();
    private static ITYSmartPosApi smartPosApi;

    /**
     * Only the first caller's context reaches the constructor; later calls return the existing
     * instance and ignore their argument.
     */
    public static ITYSmartPosApi get(Context mContext) {

        // The null check and the assignment run together under the lock, so two threads making the
        // first call at once cannot each build an instance.
        synchronized (lock) {
            if (smartPosApi == null) {
                smartPosApi = new TYSmartPosApi(mContext);
            }
        }
        return smartPosApi;
    }

    public abstract void setListener(ISmartPosListener listener);
}
