/*
 * Switches indicator lights through a single, lazily created instance that forwards to a LedHelper
 * built from the base class's terminal API. The helper is fetched once, in the private
 * constructor.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.LedHelper;
import com.cylalix.smartpos.tysmartposapi.modules.led.LedDevice;

/**
 * 和指示灯相关操作的实现类
 */
public class LedDeviceImpl extends BasePos implements LedDevice {
    private final String TAG = "LedDeviceImpl";
    private final LedHelper mLedHelper;
    private static LedDeviceImpl ledDevice;//实现的单例

    private LedDeviceImpl() {
        mLedHelper = LedHelper.getInstance(getTerminalApi());
    }

    /**
     * Checks twice, the second time under the class lock, so that concurrent first callers create
     * only one instance.
     */
    public static LedDeviceImpl getInstance() {
        if (ledDevice == null) {
            synchronized (LedDeviceImpl.class) {
                if (ledDevice == null) {
                    ledDevice = new LedDeviceImpl();
                }
            }
        }
        return ledDevice;
    }

    @Override
    public boolean setLed(int light, boolean isOn) {
        // Returns true whenever the helper exists, whatever setLed actually did; light is passed
        // through unchecked.
        boolean operResult = false;
        if (mLedHelper != null) {
            mLedHelper.setLed(light, isOn);
            operResult = true;
        }
        return operResult;
    }

}
