/*
 * Callbacks the EMV process calls during a transaction; EMVDevice.emvProcess,
 * emvApplicationSelection and getEmvCardLog take one as their listener. Methods returning int,
 * long or PINResult hand an answer back to the caller, while the void ones only report.
 */
package com.cylalix.smartpos.tysmartposapi.modules.emv;

import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;

import java.util.List;

public interface EMVTransListener {
    /**
     * 应用选择
     */
    int onWaitAppSelect(List<String> appList, boolean isFirstSelect);

    /**
     * 输入金额
     */
    long onInputAmount();

    /**
     * 电子现金确认
     */
    int onConfirmEC();

    /**
     * pboc流程中卡号确认
     */
    int onConfirmCardNo(String fetchCardNo);


    /**
     * emv过程中证书校验
     */
    int onCertVerfiy(String certName, String certNo);

    /**
     * 持/在线卡密码校验
     */
    PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinTryNum);

    void onTransResult(int type,TransResult result);

    void onEmvTerGetInputDisp(byte[] disp);

    void onOffLinePinVerify(boolean success);

    void onOffLinePinLastTimeVerify(int leftTime);
}
