/*
 * Answers every kernel callback with a fixed value, so a transaction can go on without user
 * interaction. It chooses the first application, reports a zero amount, returns 0 for
 * confirmations, gives online PIN requests a success result and only logs the outcome. Display and
 * offline PIN verification callbacks do nothing.
 */
package com.cylalix.smartpos.emv.trade;

import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.emv.TransResult;
import com.cylalix.smartpos.tysmartposapi.pos.logutil.TYLog;

import java.util.List;

public class DefaultListener implements EMVTransListener {


    /**
     * The returned value is fixed, so neither the list contents nor isFirstSelect change it.
     */
    @Override
    public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) {

        //默认选择第一项
        return 1;
    }

    @Override
    public long onInputAmount() {
        return 0;
    }

    @Override
    public int onConfirmEC() {
        return 0;
    }

    @Override
    public int onConfirmCardNo(String cardNo) {
        return 0;
    }

    @Override
    public int onCertVerfiy(String certType, String certValue) {
        return 0;
    }

    @Override
    public PINResult onCardHolderPwd(boolean isOnlinePin, int remainCount) {

        // Online PIN requests get result code 0 and an 8-byte pin block left at its default
        // contents. Offline requests return null, so callers must handle a missing result.
        if (isOnlinePin){
            PINResult pinResult = new PINResult();
            pinResult.setResultCode(0);
            pinResult.setPindata(new byte[8]);
            return pinResult;
        }
        return null;
    }

    @Override
    public void onTransResult(int status, TransResult transResult) {
        TYLog.d("DefaultListener","onTransResult in --> \n" +
                "status = " + status + "\n" +
                "transResult = " + transResult);
    }

    @Override
    public void onEmvTerGetInputDisp(byte[] data) {

    }

    @Override
    public void onOffLinePinVerify(boolean verifyResult) {

    }

    @Override
    public void onOffLinePinLastTimeVerify(int remainCount) {

    }
}
