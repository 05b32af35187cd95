/*
 * Declares turning one indexed terminal LED on or off, reporting the outcome as a boolean.
 */
package com.cylalix.smartpos.tysmartposapi.led;

public interface LedDevice {
    /**
     * 设置led灯
     */
    public boolean setLed(int ledIndex, boolean status);
}
