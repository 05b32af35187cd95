package com.cylalix.smartpos.tysmartposapi.modules.cardreader.device;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * 所有关于PSAMCARD功能接口都要放到 PSAMCard类中声明
 */
public interface PSAMCard {

    /***
     * 打开psam卡
     * @param slotNumber psam 卡槽 范围1～4
     * @return
     */
    int openPSAMCard(int slotNumber);

    /***
     * 关闭psam卡
     * @param slotNumber psam槽位
     * @return
     */
    int closePSAMCard(int slotNumber);

    /***
     * 读取psam卡数据
     * @param slotNumber psam卡槽位 1～4
     * @param cmd 命令码
     * @return
     */
    OperationResult transmitPSAM(int slotNumber, byte[] cmd);
}
