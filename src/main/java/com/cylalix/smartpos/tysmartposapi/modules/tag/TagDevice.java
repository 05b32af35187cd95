package com.cylalix.smartpos.tysmartposapi.modules.tag;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * TAG相关接口
 *
 */
public interface TagDevice {
    /**
     * 写入指定区域的数据
     * 
     * @param offset
     *            写入地址
     * @param data
     *            写入的数据
     */
    boolean writeTagData(final int offset, final byte[] data);

    /**
     * 读取指定区域的数据
     * 
     * @param offset
     *            读取地址
     * @param len
     *            读取长度
     */
    OperationResult readTagData(final int offset, final int len);

    /**
     * 读中验证
     */
    boolean verifyTag();
}
