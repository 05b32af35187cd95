package com.cylalix.smartpos.tysmartposapi.modules.cardreader.device;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * 所有关于CPUCARD功能接口都要放到 CPUCard类中声明
 */
public interface CPUCard {

    /***
     * cpu卡上电
     */
    OperationResult powerOn();

    /***
     * cpu卡掉电
     */
    int powerOff();

    /**
     * cpu卡休眠信号,执行了halt信号后，卡片只能通过reactive重新激活(DF1)得到response和在寻卡指令行寻中得到Atqa后寻卡得到sn
     */
    int halt();

    /**
     * cpu卡重新激活(DF1)
     */
    int active();
}
