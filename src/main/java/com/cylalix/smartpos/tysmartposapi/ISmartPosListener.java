package com.cylalix.smartpos.tysmartposapi;

import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinResult;
import com.cylalix.smartpos.service.info.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.pos.DeviceVersion;

import java.util.List;

/**
 * <p>
 * SDK相应的返回结果以方法回调的形式一步返回,所有回调方法参数的具体信息请在相应的方法中阅读说明。
 * </p>
 */
public interface ISmartPosListener {

    /**
     * <p>
     * POS终端灯的开或关
     * </p>
     * @param ledIndex 灯的位置，取值范围在：{@link  LedConstrants}中的LED_STATUS_1~LED_STATUS_4
     * @param on true--点亮灯
     *           false--熄灭灯
    * */
    public void onSetLed(int ledIndex, boolean on);

     /**
     * <p>
     * 获取POS终端设备的序列号信息
     * </p>
      * @param devSn
       * 设备的序列号信息 SN
      * */
    public void onGetDeviceSN(final String devSn);

     /**
      * <p>
      * 获取设备识别信息，返回信息为设备的PN信息,PN信息按照规则拼接字符串：固件版本号(4byte)+位置ID(5byte)+型号ID(4byte)
      * </p>
      * @param result{@link OperationResult}
       * 中的result[0] 对于 String类型的设备识别PN信息    {@link OperationResult}
      * */
    public void onGetDevicePN(final OperationResult result);

     /**
      * <p>
      * 获取设备的KSN信息
      * </p>
      * @param result{@link OperationResult} KSN信息
      * */
    public void onGetDeviceKSN(final OperationResult result);

     /**
      * <p>
      * 获取设备版本的相关信息
      * </p>
      * @param deviceVersion{@link DeviceVersion}设备版本信息。
      * */
    public void onGetDeviceVersion(final DeviceVersion deviceVersion);

     /**
      * <p>
      * 获取设备相关信息
      * </p>
      * @param deviceInfo{@link DeviceInfo}设备信息。
      * */
    public void onGetDeviceInfo(final DeviceInfo deviceInfo);

     //==========================================================================
     //================================= POS机器===================================
     //==========================================================================
     /**
      * <p>
      * 设置POS终端参数
      * </p>
      * @param bool ture--设置成功
      *            flase--设置失败
      * */
    public void onSetTermConfig(boolean bool);

     /**
      * <p>
      * 获取POS终端参数
      * </p>
      * @param emvTermConfig{@link EMVTermConfig}POS终端参数信息
      * */
    public void onGetTermConfig(EMVTermConfig emvTermConfig);

     /**
      * <p>
      * 获取商户号和终端号
      * </p>
      * @param strArrayMerchantNoAndTerminalNo 返回商户号和终端号的字符数组，
      *                                        其中strArray[0]为商户号，strArray[1]为终端号
      * */
    public void onGetMerchantAndTerminalNo(String[] strArrayMerchantNoAndTerminalNo);

    /**
     * <p>
     * 更新商户号和终端号
     * </p>
     * @param code 更新结果码
     * */
    public void onUpdateMerchantAndTerminalNo(int code);

     /**
      * <p>
      * 获取批次号和流水号
      * </p>
      * @param strArrayMerchantNoAndTerminalNo 返回批次号和流水号的字符数组，
      *                                        其中strArray[0]为批次号，strArray[1]为流水号
      * */
    public void onGetBatchAndFlowNo(String[] strArrayMerchantNoAndTerminalNo);

     /**
      * <p>
      * 更新批次号和流水号
      * </p>
      * @param result 更新结果码
      * */
    public void onUpdateBatchAndFlowNo(int result);

     /**
      * <p>
      * 安装应用
      * </p>
      * @param bool 安装成功--true
      *            安装失败--false
      * */
    public void onInstallApp(boolean bool);

     /**
      * <p>
      * 卸载应用
      * </p>
      * @param bool 卸载成功--true
      *            卸载失败--false
      * */
    public void onUninstallApp(boolean bool);

     /**
      * <P>
      * 设置系统时间
      * </P>
      * @param bool 设置成功--true
      *            设置失败--false
      * */
    public void onSetSystemClock(boolean bool);

     /**
      * <p>
      * 禁用状态栏
      * </p>
      * @param bool 禁用成功--true
      *            禁用失败--false
      * */
    public void onDisableStatusBar(boolean bool);

     /**
      * <p>
      *  设定上网接入点
      * </p>
      * @param bool 参数到入成功--true
      *            参数到入失败--false
      * */
    public void onSetAPN(boolean bool);

    //==========================================================================
    //=============================非易失性存储===================================
    //==========================================================================
    /**
     * <p>
     *  写用户自定义数据
     * </p>
     * @param bool 写入结果码
     * */
    public void onWriteCustomData(int bool);

    /**
     * <p>
     *  读用户自定义数据
     * </p>
     * @param resultObject{@link OperationResult}
     *                      如果resultObject.result=null或者result.length==0，则表示读取用户文件数据失败。
     *                      读取用户自定义数据的内容： 如果result.length>0，则为读取用户文件数据正确
     * */
    public void onReadCustomData(OperationResult resultObject);

    //==========================================================================
    //============================= IIC专用透传==================================
    //==========================================================================
    /**
     * <p>
     * IIC专用透传
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onTransceive(OperationResult resultObject);

    /**
     * <p>
     * 获取卡片类型,需放在轮询寻卡成功之后
     * </p>
     * @param cardInfo{@link CardInfo}
     * */
    public void onReadCardType(CardInfo cardInfo);

    /**
     * <p>
     * 读卡信息
     * </p>
     * @param cardInfo{@link CardInfo}
     * */
    public void onReadCard(CardInfo cardInfo);

    /**
     * <p>
     *  取消轮询寻卡
     * </p>
     * @param bool 取消成功--ture
     *            取消失败--false
     * */
    public void onCancelReadCard(boolean bool);

    /**
     * <p>
     * 开始轮询寻卡
     * </p>
     * @param code 成功-- 0
     *            编码错误-- 2
     *            失败-- 1
     * */
    public void onStartSearchCard(int code);

    /**
     * <p>
     * 停止轮询寻卡
     * </p>
     * @param code 成功-- 0
     *            编码错误-- 2
     *            失败-- 1
     * */
    public void onStopSearchCard(int code);

    /**
     * <p>
     * 获取磁卡信息
     * </p>
     * @param cardInfo{@link CardInfo}
     * */
    public void onGetMagCardData(CardInfo cardInfo);

    //==========================================================================
    //=============================接触卡操作=======================================
    //==========================================================================
    /**
     * <p>
     * 接触卡上电异步接口操作
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onPowerOn(OperationResult resultObject);

    /**
     * <p>
     * 接触卡掉电操作
     * </p>
     * @param code 0x00 成功
     *             0x01 设备繁忙
     *             0x02 无卡
     *             0x03 操作失败
     * */
    public void onPowerOff(int code);

    /**
     * <p>
     * halt成功与否结果
     * </p>
     * @param code 0x00 成功
     *             0x01 设备繁忙
     *             0x02 无卡
     *             0x03 此卡不支持该功能
     * */
    public void onHalt(int code);

    /**
     * <p>
     * active成功与否结果
     * </p>
     * @param code 0x00 成功
     *             0x01 设备繁忙
     *             0x02 无卡
     *             0x03 此卡不支持该功能
     * */
    public void onActive(int code);

    /**
     * <p>
     * 判断终端是否已经连接上卡
     * </p>
     * @param code 0x00 卡存在
     *             0x02 无卡
     * */
    public void onIsCardExists(int code);


    //==========================================================================
    //=============================卡片命令交互======================================
    //==========================================================================
    /**
     * <p>
     * IC卡命令交互
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onTransmitIC(OperationResult resultObject);

    /**
     * <p>
     * 非接卡命令交互
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onTransmitRF(OperationResult resultObject);

    /**
     * <p>
     * PSAM命令交互
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onTransmitPSAM(OperationResult resultObject);

    /**
     * <p>
     * PSAM卡上电
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onOpenPSAMCard(OperationResult resultObject);

    /**
     * <p>
     * PSAM卡掉电
     * </p>
     * @param code errorCode为0则取消成功，其他取消失败
     * */
    public void onClosePSAMCard(int code);


    //==========================================================================
    //=============================EMVTradeService================================
    //==========================================================================
    /**
     * <p>
     * 二次认证
     * </p>
     * @param code 成功 0x00,失败 0x01
     * */
    public void onTradeResponse(int code);

    /**
     * <p>
     * 清除PBOC AID参数
     * </p>
     * @param bool true-清除成功，false-清除失败
     * */
    public void onClearAID(boolean bool);

    /**
     * <p>
     * 清除PBOC CAPK参数
     * </p>
     * @param bool true-清除成功，false-清除失败
     * */
    public void onClearCAPK(boolean bool);

    /**
     * <p>
     * 增加/修改PBOC AID参数
     * </p>
     * @param bool true-增加/修改成功，false-增加/修改失败
     * */
    public void onUpdateAID(boolean bool);

    /**
     * <p>
     * 增加/修改PBOCCAPK参数
     * <p/>
     * @param bool true-增加/修改成功，false-增加/修改失败
     * */
    public void onUpdateCAPK(boolean bool);

    /**
     * <p>
     * 获取AID参数
     * <p/>
     * @param list AID参数列表
     * */
    public void onGetAID(List<byte[]> list);

    /**
     * <p>
     * 获取CAPK参数
     * @param list CAPK参数列表
     * */
    public void onGetCAPK(List<byte[]> list);

    /**
     * <p>
     * 获取EMV BYTE数据
     * </p>
     * @param tlvData EMV 数据
     * */
    public void onGetTlv(byte[] tlvData);

    /**
     * <p>
     * 获取EMV BYTE No TLV数据
     * </p>
     * @param tlvData EMV 数据
     * */
    public void onGetTlvValue(byte[] tlvData);

    /**
     * <p>
     * 获取EMV BYTE数据
     * </p>
     * @param tlvData EMV 数据
     * */
    public void onGetTlvList(byte[] tlvData);

    /**
     * <p>
     * 设置EMV Tag参数接口
     * </p>
     * @param code EMV_SUCCESS = 0x00,//执行成功
     *             EMV_FAIL = 0x01,//不支持该方法
     *             EMV_TLV_ERR = 0x03,//无效TLV数据对象
     *             EMV_PARAM_ERR = 0X04,  //不合法的参数
     * */
    public void onSetTlv(int code);

    /**
     * <p>
     * 查询电子现金余额
     * </p>
     * @param balance{@link Balance}
     * */
    public void onQueryECBalance(Balance balance);

    /**
     * <p>
     * 获取交易记录
     * </p>
     * @param emvCardLogs{@link EMVCardLog}
     * */
    public void onGetEmvCardLog(List<EMVCardLog> emvCardLogs);

    //==========================================================================
    //===========================PinPadService====================================
    //==========================================================================
    /**
     * <p>
     * 选择密钥组
     * </p>
     * @param code 0x00 -- 成功
     *             0x01 -- 失败
     * */
    public void onSelectKeyGroup(int code);

    /**
     * <p>
     * 更新主密钥
     * </p>
     * @param code 0x00 -- 成功
     *             0x01 -- 主密钥格式错误
     *             0x02 -- 超过最大密钥组编号
     * */
    public void onUpdateMainKey(int code);

    /**
     * <p>
     * 更新工作密钥
     * </p>
     * @param code 0x00 -- 成功
     *             0x01 -- 主密钥版本添加错误
     *             0x02 -- CRC检测错误
     *             0x03 -- 密钥索引错误
     *             0x04 -- 密钥格式错误
     *             0x05 -- DES解密错误
     * */
    public void onUpdateWorkKey(int code);

    /**
     * <p>
     * 更新交易密钥
     * </p>
     * @param code 0x00 -- 成功
     *             0x01 -- 主密钥版本添加错误
     *             0x02 -- CRC检测错误
     *             0x03 -- 密钥索引错误
     *             0x04 -- 密钥格式错误
     *             0x05 -- DES解密错误
     * */
    public void onUpdateTransKey(int code);

    /**
     * <p>
     * 计算MAC值
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onCalculateMac(OperationResult resultObject);
    /**
     * <p>
     * 获取随机数
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onGetRandom(OperationResult resultObject);

    /**
     * <p>
     * 加密/解密数据
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onEncryptData(OperationResult resultObject);

    /**
     * <p>
     * 加密KSN数据
     * </p>
     * @param resultObject{@link OperationResult}
     * */
    public void onEncryptKSN(OperationResult resultObject);

    /**
     * <p>
     * 按键按下后的键值
     * </p>
     * @param keyCode 按键键值
     * */
    public void onKeyDown(int keyCode);

    /**
     * <p>
     * 获取密码键盘的输入密码值
     * </p>
     * @param pinValueResult{@link PinResult}
     * */
    public void onGetPinResult(PinResult pinValueResult);

    //==========================================================================
    //===========================PrinterService====================================
    //==========================================================================
    /**
     * <p>
     * 初始化Printer
     * </p>
     * @param bool true--成功,false--失败
     * */
    public void onInitPrinter(boolean bool);

    /**
     * <p>
     * 设置打印参数
     * </p>
     * @param bool true--成功,false--失败
     * */
    public void onSetPrintParameters(boolean bool);

    /**
     * <p>
     * 设置纵向间距
     * </p>
     * @param bool true--成功,false--失败
     * */
    public void onSetYSpace(boolean bool);

    /**
     * <p>
     * 获取打印机状态
     * </p>
     * @param code 打印机状态：4字节的状态代码，数据格式：
     *                3字节状                              1字节错误码
     *                态代码
     *                     状态代码：
     *                     bit 0 : 1-缺纸状态   0―有纸状态
     *                     bit 1:  1-切刀失败   0―切刀成功
     *                     bit 3:  1-打印机过热 0―温度正常
     *               错误代码：
     *                  0：无错误
     *                  1：无打印数据
     *                  2：打印机忙
     *                 12：电压错误
     * */
    public void onGetStatus(int code);
}
