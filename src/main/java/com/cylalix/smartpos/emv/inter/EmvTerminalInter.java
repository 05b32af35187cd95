/*
 * Declares the terminal-side services a kernel relies on: card command exchange, SHA-1, SM3, RSA,
 * SM2, DES and AES operations, random data, PIN entry, messages and confirmations, fail-log and
 * torn-log storage, and timing. Apart from setListener, each method returns an int and passes its
 * data through byte arrays.
 */
package com.cylalix.smartpos.emv.inter;

import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;

public interface EmvTerminalInter {

    void setListener(EMVTransListener listener);

    int emvKernelConfig(byte[] data);

    int emvGetTerminalCapk(byte[] rid, int keyId, byte[] capkData, byte[] data);

    int emvGetTerminalAID(int index, byte[] aid);

    int emvGetProgramId(byte[] candidatelist, byte[] progarmId);

    int emvCertRevolutionCheck(byte[] buf, int len, byte[] data);

    int emvExceptionFileCheck(byte[] buf, int len);

    int emvDispMsg(byte[] buf, int timeout);

    int emvAppConfirm(int stage, byte[] label, byte[] appName);

    int emvCardNoConfirm(byte[] buf);

    int emvLicenseConfirm(int stage, byte[] headData);

    int emvInputPIN(int timeout, byte[] retBuf, int stage);

    int emvCardTransmit(int len, byte[] capdu, byte[] rapdu);

    /**
     * A hash array that receives a digest needs room for 20 bytes with SHA-1 and 32 bytes with
     * SM3, since Java arrays cannot grow.
     */
    int emvAlgHashSha1(byte[] data, byte[] hash);

    int emvAlgHashSm3(byte[] data, byte[] hash);

    int emvAlgRsaPuk(byte[] puk, byte[] exp, byte[] pin, byte[] out);

    int emvAlgSm2VerifySign(byte[] hash, byte[] sign, byte[] puk);

    int emvAlgGetRandom(byte[] data);

    int emvSaveFailLog(byte[] buf);

    int emvDeleteFailLog(byte[] buf);

    int emvSaveTornLog(byte[] data);

    int emvReadTornLogByIndex(int index, byte[] data);

    int emvDeleteTornLogByIndex(int index);

    int emvDeleteAllTornLog();

    int emvGetTornLogSum();

    int emvSetDelayMs(int ms);

    int emvGetSysTimer();

    /**
     * emvSendPack and emvRecvPack split a card exchange into separate send and receive calls,
     * while emvCardTransmit takes both the command and the response buffer in one call.
     */
    int emvSendPack(int len, byte[] capdu);

    int emvRecvPack(byte[] priority, byte[] rapdu);

    int emvAlgDes(byte[] key, byte[] indata, byte[] outdata, int type);

    int emvAlgAes(byte[] key, byte[] indata, byte[] outdata, int type);
}
