/*
 * Declares the single beeper operation that the combined API type implements.
 */
package com.cylalix.smartpos.tysmartposapi.beeper;

public interface BeeperDevice {
    /**
     * 蜂鸣器相关
     */
    public void beep(int time);
}
