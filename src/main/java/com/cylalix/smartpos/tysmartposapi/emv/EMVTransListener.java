/*
 * Callbacks that emvProcess and getEmvCardLog take, through which the EMV flow asks the
 * application for decisions. These cover application selection, electronic cash and card number
 * confirmation, holder ID check, PIN entry and online authorisation. The methods that return an
 * int or a result object give their answer back into the transaction; the void ones report the
 * outcome and offline PIN checks.
 */
package com.cylalix.smartpos.tysmartposapi.emv;

import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;

import java.util.List;

public interface EMVTransListener {
    /**
     * 选择AID
     */
    public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect);

    /**
     * 确认电子现金
     */
    public int onConfirmEC();

    /**
     * 确认卡号
     */
    public int onConfirmCardNo(String cardNo);

    /**
     * 持卡人证件验证
     */
    public int onCertVerfiy(String creditType, String amount);

    /**
     * 密码校验
     */
    public PINResult onCardHolderPwd(boolean onLinePINEnable, int leftTime);

    /**
     * 联机处理
     */
    public OnlineResult onOnlineProc();

    /**
     * 交易结果
     */
    public void onTransResult(int result, String desc);

    /**
     * 离线PIN校验结果
     */
    public void onOffLinePinVerify(boolean result);

    /**
     * 离线PIN最后一次校验结果提示
     */
    public void onOffLinePinLastTimeVerify(int lefttimes);

}
