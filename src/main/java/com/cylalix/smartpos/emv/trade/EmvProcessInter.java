/*
 * Describes the transaction layer above the kernel. A transaction can run as a whole through
 * process or emvProcess, or one stage method at a time. The layer also covers tag access, EC
 * balance and card log reads, listener handling and cancellation.
 */
package com.cylalix.smartpos.emv.trade;

import android.os.RemoteException;

import com.cylalix.smartpos.service.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;

public interface EmvProcessInter {


    void setListener(EMVTransListener listener);

    void removeListener();

    int emvGetEcBal(int type, byte[] format, byte[] ecBal, byte[] ecLoadTips, byte[] ecLoadLimit);

    int emvReadCardLog(int type, int times, byte[] logData);

    /**
     * process and emvProcess take the same inputs and may both throw RemoteException, but only
     * emvProcess returns an int status.
     */
    void process(EMVTransData emvTransData,EMVTransListener emvTransListener) throws RemoteException;
    int emvProcess(EMVTransData transData, EMVTransListener listener) throws RemoteException;

    int tradeResponse(String code,String tlv);

    int emvSetTlv(int tag, byte[] data);

    byte[] emvGetTlv(int tag);

    void emvLogSwitch(boolean log);

    int getEmvHashCode();

    int emvApplicationSelection(EMVTransData transData, EMVTransListener listener);

    int emvApplicationInit();

    int emvReadApplicationData();

    int emvOfflineDataAuthentication();

    int emvProcessingRestrictions();

    int emvCardholderVerification();

    int emvTerminalRiskManagement();

    int emvTerminalActionAnalysis();

    /**
     * Unlike the stage methods around it, this one takes the online response as two strings
     * instead of having no arguments.
     */
    int emvIssuerAuthentication(String onlineRes,String code);

    int emvScriptProcessing1();

    int emvCompletion();

    int emvScriptProcessing2();

    void emvCancel();
}
