/*
 * Gives callers a single, lazily created beeper object that forwards each call to a BeeperHelper
 * built from the base class's context. Every method does nothing when that helper is null, so the
 * calls return quietly instead of failing.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.BeeperHelper;
import com.cylalix.smartpos.tysmartposapi.modules.beeper.BeeperDevice;

/**
 * 蜂鸣器的apimpl
 */
public class BeeperDeviceImpl extends BasePos implements BeeperDevice {
    private final String TAG = "BeeperDeviceImpl";
    private final BeeperHelper mBeeperHelper;

    private static  BeeperDeviceImpl mBeeperDevice;//实现的单例

    private BeeperDeviceImpl() {
        mBeeperHelper = BeeperHelper.getInstance(getContext());
    }

    /**
     * Checks for the instance twice, the second time under the class lock, so that concurrent
     * first callers create just one instance and a single helper.
     */
    public static BeeperDeviceImpl getInstance() {
        if (mBeeperDevice == null) {
            synchronized (BeeperDeviceImpl.class) {
                if (mBeeperDevice == null) {
                    mBeeperDevice = new BeeperDeviceImpl();
                }
            }
        }
        return mBeeperDevice;
    }

    @Override
    public void beep() {
        if (mBeeperHelper != null) {
            mBeeperHelper.beep();
        }
    }

    /**
     * Passes loop, rate and voice to the helper unchanged, with no range checks here.
     */
    @Override
    public void beep(int loop, float rate, float voice) {
        if (mBeeperHelper != null) {
            mBeeperHelper.beep(loop, rate, voice);
        }
    }

    @Override
    public void beep(int sourceId, int loop, float rate, float voice) {
        if (mBeeperHelper != null) {
            mBeeperHelper.beep(sourceId, loop, rate, voice);
        }
    }

    @Override
    public void releaseBeeper() {
        if (mBeeperHelper != null) {
            mBeeperHelper.releaseBeeper();
        }
    }
}
