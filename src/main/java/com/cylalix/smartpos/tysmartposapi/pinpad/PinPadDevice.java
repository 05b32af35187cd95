/*
 * Declares the PIN pad operations. These are choosing a key group, loading main, work and
 * transaction keys, and producing MACs, random numbers and encrypted data. It also covers running
 * PIN entry, configured through a Bundle keyed by PinPadConfig.
 */
package com.cylalix.smartpos.tysmartposapi.pinpad;

import android.content.Context;
import android.os.Bundle;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * startPinPad and cancelPinPad return nothing. ISmartPosListener declares onKeyDown and
 * onGetPinResult to receive key presses and the PIN outcome.
 */
public interface PinPadDevice {
    /**
     * 选择密钥组
     */

    public int selectKeyGroup(int keyGroupNum);

    /**
     * 更新主密钥
     */
    public int updateMainKey(String keyValue, String keyCheck);

    /**
     * 更新工作密钥
     */
    public int updateWorkKey(int keyType, String keyValue, String keyCheck);

    /**
     * 更新交易密钥
     */
    public int updateTransKey(String keyValue);

    /**
     * 计算MAC值
     */
    public OperationResult calculateMac(byte[] data, int macKeyID, Object... objects);

    /**
     * 获取随机数
     */
    public OperationResult getRandom();

    /**
     * 加密/解密数据
     */
    public OperationResult encryptData(int type, byte[] data, int deskeyID);

    /**
     * 加密KSN数据
     */
    public OperationResult encryptKSN(String ksn, String cyperType);


    /**
     * 设置密码键盘参数
     */
    public boolean setPinPadConfig(Bundle bundle);

    /**
     * 启动密码键盘动作
     */
    public void startPinPad(Context context, int timeout);

    /**
     * 取消密码动作
     */
    public void cancelPinPad();

    /**
     * 明文更新主密钥
     */
    public int updatePlainMainKey(String mainkey);
}
