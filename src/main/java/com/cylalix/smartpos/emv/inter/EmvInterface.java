/*
 * Gives one shared object whose instance methods are all native, bound to the "emv" library that
 * the static block loads. Callers reach it through getInstance and exchange ints and byte arrays
 * with that library.
 */
package com.cylalix.smartpos.emv.inter;

public class EmvInterface {

    private static EmvInterface emvInterface;

    static {
        try {
            // Runs once when the class is initialized, so the library is bound before any native
            // method can be reached; on Android the name resolves to libemv.so.
            System.loadLibrary("emv");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EmvInterface(){

    }

    /**
     * Creates the instance on the first call and returns that same object afterward; the private
     * constructor keeps other code from making more.
     */
    public static EmvInterface getInstance(){
        if (emvInterface == null){
            emvInterface = new EmvInterface();
        }
        return emvInterface;
    }

    public native void emvImplenmentsInit(Object cb);

    public native void emvImplenmentsUninit();

    public native byte[] emvGetKernalVersion();

    public native void emvKernelInit();

    public native int emvProcess(byte[] transData);

    public native int emvAfterOnlineProcess(byte[] returnData);

    public native byte[] emvGetKernelProcessResult();

    public native byte[] emvGetCardLog(int type);

    public native byte[] emvGetEcBalance(int type);

    public native byte[] emvGetTlv(int tag);

    public native int emvSetTlv(int tag, byte[] tlv);

    public native int emvSetTlvList(byte[] tlvList);

    public native void jniEmvLogSwitch(int swtch);

    public native int emvApplicationSelection(byte[] transData);

    public native int emvApplicationInit();

    public native int emvReadApplicationData();

    public native int emvOfflineDataAuthentication();

    public native int emvProcessingRestrictions();

    public native int emvCardholderVerification();

    public native int emvTerminalRiskManagement();

    public native int emvTerminaAacionAnalysis();

    public native int emvIssuerAuthentication(byte[] tlv);

    public native int emvScriptProcessing1();

    public native int emvCompletion();

    public native int emvScriptProcessing2();


}
