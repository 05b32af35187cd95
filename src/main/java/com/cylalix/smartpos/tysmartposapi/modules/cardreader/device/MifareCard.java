package com.cylalix.smartpos.tysmartposapi.modules.cardreader.device;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * 所有关于MIFARECARD功能接口都要放到MifareCard类中声明
 */
public interface MifareCard {


    /***
     * 校验秘钥，低层只校验KEYA
     * @param blockAddr block地址
     * @param key  校验的key 需要校验6个字节
     * @return
     */
    int verifyKeyA(int blockAddr, byte[] key);


    /**
     * 校验密钥key b
     * @param blockAddr sector地址
     * @param key 校验的key
     * @return
     */
    int verifyKeyB(int blockAddr, byte[] key);

    /***
     * 读取卡数据
     * @param block  block
     * @param length  数据长度
     * @return
     */
    OperationResult readBlock(int block, int length);


    /***
     * 写卡数据
     * @param block：block 地址
     * @param blockData byte[16] 数据
     * @return
     */
    int writeBlock(int block,int length,byte[] blockData);


    /***
     * 块值操作
     * @param blockAddress
     * @param mode 操作类型
     * @param value 需要加减或备份的的值
     * @return
     */
    int writeValue(int blockAddress, int mode, byte[] value);

    /***
     * 读取卡数据快数据
     * @param blockAddress
     * @return
     */
    OperationResult readValue(int blockAddress, int length);

    /***
     * 增值
     * @param sourceBlockAddress
     * @param destBlockAddress
     * @param operatorValue
     * @return
     */
    int increaseValue(int sourceBlockAddress, int destBlockAddress, int operatorValue);

    /**
     * 扣款
     * @param sourceBlockAddress
     * @param destBlockAddress
     * @param operatorValue
     * @return
     */
    int decreaseValue(int sourceBlockAddress, int destBlockAddress, int operatorValue);

    /***
     * 读mifare ultralight
     * <P>读取一页数据长度 4个字节</P>
     * @param pageAddress 页地址
     * @return
     */
    OperationResult readMifareUltralightCard(int pageAddress);

    /***
     * 写mifare  ultralight 卡数据
     * <p>写入数据必须是4个字节</p>
     * @param pageAddress 页数据写入位置
     * @param pageDataBuffer 4字节写入的值
     * @return
     */
    int writeMifareUltralightCard(int pageAddress, byte[] pageDataBuffer);
}
