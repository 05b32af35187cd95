/*
 * Defines the Binder contract for a point-of-sale service, together with both ends of the
 * cross-process plumbing that carries it. A caller turns an IBinder into an IPosService through
 * Stub.asInterface. That call returns the local object when the service runs in the same process,
 * and otherwise wraps the binder in Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under a fixed transaction code, and decodes the reply. In
 * the service process, Stub.onTransact reads the same fields in the same order, calls the matching
 * method on itself and writes the result back. When the remote side reports a code as unhandled,
 * Proxy falls back to a process-wide implementation registered once through Stub.setDefaultImpl,
 * and Default offers one that does nothing.
 */
package com.cylalix.smartpos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because a call made through Proxy crosses a process
 * boundary. It can fail in transport, or it can rethrow an exception that the service wrote into
 * the reply. Extending IInterface requires asBinder: Proxy answers with the remote binder, Stub
 * with itself, and Default with null.
 */
public interface IPosService extends IInterface
{
    /**
     * CPU卡连接
     */
    public ATR connectCPUCard() throws RemoteException;

    /**
     * Proxy sends the configuration as a presence int followed by the parcelled object. Passing
     * null is therefore allowed, and it reaches the service method as null rather than as an empty
     * config. The call travels under code 1031 and returns nothing beyond the no-exception marker.
     */
    public void setTermConfig(EMVTermConfig config) throws RemoteException;

    /**
     * The reply carries a presence int ahead of the object, so a null returned by the service
     * reaches the caller as null. Any object that does arrive is rebuilt through
     * EMVTermConfig.CREATOR, not shared with the service.
     */
    public EMVTermConfig getTermConfig() throws RemoteException;

    /**
     * EMV接触开始交易
     * 
     * @param transData
     * @param listener
     */
    public void process(EMVTransData transData, PosServiceListener listener) throws RemoteException;

    /**
     * The tag travels as one int and the bytes as a length-prefixed array. A null array is written
     * with length -1, and the receiving createByteArray turns that back into null. An empty array
     * stays empty.
     */
    public void setTLV(int tag, byte[] tlv) throws RemoteException;

    /**
     * All requested tags go out in one int array, and the answer is a single byte array rather
     * than one array per tag. How those bytes are laid out is left to the service method. A null
     * tags array travels as null.
     */
    public byte[] getTLVList(int[] tags) throws RemoteException;

    /**
     * Uses code 1038, which is separate from getTlvValue at 1048, even though both take one int
     * and return bytes. The code alone decides which service method runs, so the two names must
     * not be swapped on either side.
     */
    public byte[] getTLV(int tag) throws RemoteException;

    /**
     * 查询电子钱包余额
     * 
     * @return
     */
    public Balance queryECBalance(int timeout) throws RemoteException;
    
    /**
     * 查询交易流水
     */
    public List<EMVCardLog> queryLogRecord(int timeout) throws RemoteException;

    /**
     * 设置EMV公钥参数
     * 
     * @param capk
     */
    public void setCAPKParam(byte[] capk) throws RemoteException;

    /**
     * 获取EMV公钥参数
     */
    public ByteArray getCAPKParam() throws RemoteException;

    /**
     * 清除EMV公钥参数
     */
    public void clearCAPKParam() throws RemoteException;

    /**
     * 设置AID参数
     * 
     * @param param
     */
    public void setAIDParam(byte[] param) throws RemoteException;

    /**
     * 获取AID参数
     */
    public ByteArray getAIDParam() throws RemoteException;

    /**
     * 清除AID参数
     */
    public void clearAIDParam() throws RemoteException;
    
    /**
     * 根据Tag值获取tlv
     * @param tag
     * @return
     * @throws RemoteException
     */
    public byte[] getTlvValue(int tag) throws RemoteException;
    
    /**
     * Has the same layout as process, a presence int plus EMVTransData followed by the listener
     * binder, with the mode int appended last. Stub reads that int only after readStrongBinder, so
     * the three writes must keep this order.
     */
    public void processForC(EMVTransData data, PosServiceListener listener, int mode) throws RemoteException;
    
    /**
     * Both takes a listener and returns a list in the same reply. The list is written with
     * writeTypedList and read with createTypedArrayList, so a null list from the service comes
     * back as null and an empty list as empty.
     */
    public List<EMVCardLog> getEmvCardLog(int type, PosServiceListener listener) throws RemoteException;

    // 安全芯片的云POS接口
    /**
     * 生成密钥对
     * 
     * @param keyUsage
     *            密钥用途：0-签名验签，1-加解密
     * @param index
     *            密钥索引
     * @param keyLen
     *            密钥长度：1024，2048（单位：Bit）
     */
    public void generateKeyPair(String keyUsage, int index, int keyLen) throws RemoteException;

    /**
     * 注入公钥证书
     * 
     * @param keyUsage
     *            密钥用途 0 - 签名验签 1 - 加解密
     * @param pin
     *            注入操作密码,6～8位
     * @param pubKeyCert
     *            公钥证书内容
     * @param parentIndex
     *            父证书索引（0-5，7表示根证书）
     * @return
     */
    public boolean injectPublicKeyCertificate(String keyUsage, String pin, byte[] pubKeyCert, int parentIndex)
            throws RemoteException;

    /**
     * 注入根证书
     * 
     * @param index
     *            密钥索引，0-5,每个证书对应安全芯片公钥证书的索引
     * @param pin
     *            注入操作密码,6～8位
     * @param pubKeyCert
     *            公钥证书
     * @param parentIndex
     *            父证书索引（0-5，7表示根证书）
     * @return
     */
    public boolean injectRootCertificate(int index, String pin, byte[] pubKeyCert, int parentIndex)
            throws RemoteException;

    /**
     * 获取证书
     * 
     * @param keyUsage
     *            密钥用途：0 - 签名验签，1 - 加解密
     * @param index
     *            密钥索引(0-7,7表示根证书索引)
     */
    public byte[] getCertificate(int keyUsage, String pin, int index) throws RemoteException;

    /**
     * 删除证书
     * 
     * @param type
     *            密钥用途：0-签名验签，1-加解密
     * @param pin
     *            操作密码,6～8位
     * @return
     */
    public boolean deleteCertificate(int type, String pin) throws RemoteException;

    /**
     * 查询已保存的证书类型
     * 
     * @return 每个元素为证书类型
     */
    public String[] queryCertificates(int type) throws RemoteException;

    /**
     * 删除密钥对（公钥+私钥）
     * 
     * @param pin
     *            删除操作密码,6～8位
     * @return
     */
    public boolean deleteKeyPair(String pin) throws RemoteException;

    /**
     * 生成证书请求
     * 
     * @param keyUsage
     *            密钥用途：0-签名验签，1-加解密
     * @param subject
     * @return
     */
    public byte[] generateCSR(String keyUsage, X500Principal subject) throws RemoteException;

    /**
     * 加解密
     * 
     * @param mode
     *            工作模式 0x00 - 加密，0x01 - 解密
     * @param keyUsage
     *            密钥用途：0-签名验签，1-加解密
     * @param data
     *            数据
     * @return
     */
    public byte[] encrypt(int mode, String keyUsage, byte[] data) throws RemoteException;

    /**
     * 加解密
     * 
     * @param mode
     *            工作模式 0x00 - 加密，0x01 - 解密
     * @param keyUsage
     *            密钥用途：0-签名验签，1-加解密
     * @param data
     *            数据
     * @return
     */
    public byte[] decrypt(int mode, String keyUsage, byte[] data) throws RemoteException;

    /**
     * 注入私钥
     * 
     * @param index
     *            私钥索引 0-6
     */
    public boolean injectPrivateKey(byte[] privateKey, int index) throws RemoteException;


    /**
     * The boolean is sent as int 1 for true and 0 for false. Stub turns any non-zero int back into
     * true, so setLed(2, true) puts the ints 2 and 1 after the token.
     */
    public void setLed(int led, boolean value) throws RemoteException;
    //刷脸功能，更新对称密钥(芯片[的用户密钥])
    public boolean updateUserKey(int pIndex, int pGroupIndex, byte[] pNewKey, int cIndex, byte[] cCheckData) throws RemoteException;
    
    /**
     * 
     * @param permission Manifest.permission.xxxx
     * @return
     */
    public boolean checkPermission(String permission) throws RemoteException;

    /**
     * 切换屏幕控制权到k21.
     * 
     * @param packageNames
     *            package name of apk to control the second screen after swithing.
     * @param mode
     *            0: VIDEO mode, 1: PICTURE mode, 2: CAMERA mode
     * @param interval
     *            play interval, used for picture mode only.
     * @param loop
     *            0: once.
     *            1: cycle.
     *            2: random mode.
     * @return
     */
    public boolean switchScreenControlToK21(String[] packageNames, int mode, int interval, int loop) throws RemoteException;

    /**
     * 获取签名数据
     */
    public GetSignResponseEntity getSignNum() throws RemoteException;
   
    /**
     * Takes no arguments and returns nothing. Proxy still sends it with flags 0 rather than as a
     * one-way call, so the caller blocks until the service method has returned or thrown.
     */
    public void cancel() throws RemoteException;

    /**
     * 释放k21屏幕控制权.
     * 
     * @return
     */
    public boolean releaseK21ScreenControl() throws RemoteException;

    /**
     * 获取厂商信息
     * 
     * @return
     */
    public String getManufacturer() throws RemoteException;

    /**
     * 获取设备型号
     * 
     * @return
     */
    public String getModel() throws RemoteException;

    /**
     * 获取系统版本
     * 
     * @return
     */
    public String getOSVersion() throws RemoteException;

    /**
     * 获取服务版本
     * 
     * @return
     */
    public String getAPILevel() throws RemoteException;
    
    /**
     * 发送指令
     * 
     * @param cmdBuffer
     */
    public byte[] transceive(byte[] cmdBuffer) throws RemoteException;
    
    /**
     * APP静默安装
     * @param filePath app File路径
     * @return SUCCESS , FAIL
     * @throws RemoteException
     */
    public String appInstall(String filePath) throws RemoteException;
    
    /**
     * APP静默卸载
     * @param packageName packageName
     * @return SUCCESS , FAIL
     * @throws RemoteException
     */
    public String appUninstall(String packageName) throws RemoteException;

    /**
     * 获取设备的防拆状态
     * @return 0:设备没有被拆开,1:设备被拆开过
     * @throws RemoteException
     */
    public int getTamperStatus() throws RemoteException;

    /**
     * 与服务器交互指令交易 ,单独步骤
     * @param servers 服务器地址
     * @param newEntryMode 支持的交易方式
     * @param ip 终端IP
     * @return 0:成功 ,非0:失败
     * @throws RemoteException
     */
    public int pbocProcess(int servers , int newEntryMode , String ip) throws RemoteException;
    
    /**
     * 联机响应
     * @param respondData 后台返回得授权码
     * @param arpc 后台返回的响应码(8A)
     * @return 0:成功 ,非0:失败
     * @throws RemoteException
     */
    public int tradeResponse(String respondData , String arpc) throws RemoteException;
    
    /**
     * 认证通道
     * @param type 0x00:获取认证数据
     * @param data 比较数据
     * @return 返回hash值,或成功失败状态
     * @throws RemoteException
     */
    public byte[] getMscDataSXF(byte type , byte authenticationMethod , byte[] data) throws RemoteException;

   /**
    * 获取设备相关信息
    * @return 设备相关信息
    * @throws RemoteException
    */
     public DeviceInfo getDeviceSN() throws RemoteException ;
    
    /**
     * The listener travels as a strong binder, which lets the service call back into the caller's
     * process through it. A null listener is written as a null binder. The registration uses code
     * 2007.
     */
    public void setMscCardListener(PosServiceListener l) throws RemoteException; 
 
    /**
     * Carries only the token and the listener binder under code 2008. The three card-listener
     * setters share an identical layout and differ on the wire only by transaction code.
     */
    public void setICCardListener(PosServiceListener l) throws RemoteException; 
 
    /**
     * Sent under code 2009. It reaches its own service method, separate from the Msc and IC
     * registrations above, so calling it does not pass through either of those methods.
     */
    public void setNFCCardListener(PosServiceListener l) throws RemoteException; 

    /**
     * Returns whatever byte array the service writes, and nothing in this interface gives those
     * bytes a structure. A null from the service arrives as null, because the bytes travel as a
     * length-prefixed array.
     */
    public byte[] getReportICCardStatusData() throws RemoteException; 
 
    /**
     * The NFC counterpart of getReportICCardStatusData, sent under code 2011 with the same
     * token-only request and a byte-array reply.
     */
    public byte[] getReportNFCCardStatusData() throws RemoteException; 
    
    /**
     * Returns a CommandResponseData behind a presence int. A null result only tells the caller
     * that the service returned no object; any status inside a non-null object is for the caller
     * to read.
     */
    public CommandResponseData getEmvRandom() throws RemoteException;
    
    /**
     * The application id is sent as one string under code 2014. The answer follows the same
     * presence-int convention as every other CommandResponseData call here.
     */
    public CommandResponseData startSubApplication(String appId) throws RemoteException;
    
    /**
     * Sends only the interface token, under code 2015. The reply is either 0 for null or 1
     * followed by a CommandResponseData.
     */
    public CommandResponseData querySubApplication() throws RemoteException;
    
    /**
     * Codes 2101 to 2114 form the SUBAPP COMMON block. Each sends its arguments as strings, ints
     * or single bytes and answers with an optional object, which is CommandResponseData for all of
     * them except subCommonGetMscData, which returns CardInfo.
     */
    public CommandResponseData subCommonUpdateMasterKey(String oldMasterKey) throws RemoteException;
    
    /**
     * Takes one string, which Proxy names pinKeyIndex, the same name subCommonUpdatePIK uses. Only
     * the transaction code, 2102 here and 2103 there, decides which service method receives it.
     */
    public CommandResponseData subCommonUpdateTDK(String pinKeyIndex) throws RemoteException;
    
    /**
     * A single-string request under code 2103, with the same parcel layout as subCommonUpdateTDK
     * and subCommonUpdateMAK.
     */
    public CommandResponseData subCommonUpdatePIK(String pinKeyIndex) throws RemoteException;
    
    /**
     * A single-string request under code 2104. Stub passes the string straight through without
     * checking it.
     */
    public CommandResponseData subCommonUpdateMAK(String macKeyIndex) throws RemoteException;
    
    /**
     * The key index is a single byte, written with writeByte between the two strings and read back
     * with readByte. Widening it to an int on only one side would shift every later field,
     * including macData.
     */
    public CommandResponseData subCommonCalculateMac(String calcMode, byte macKeyIndex, String macData) throws RemoteException;
    
    /**
     * Returns CardInfo rather than CommandResponseData. On the wire, the needTimes byte follows
     * the track string.
     */
    public CardInfo subCommonGetMscData(String track, byte needTimes) throws RemoteException;
    
    /**
     * Two strings are sent in a fixed order: the key index first, then the track data. Stub reads
     * them in the same order, so swapping the arguments at the call site would not be detected.
     */
    public CommandResponseData subCommonEncTrack2Data(String keyIndex, String track2Data) throws RemoteException;
    
    /**
     * The five arguments go out as a string, an int, a byte, a string and a string, and Stub reads
     * them in exactly that order. For example, keyType 1 and needTimes 3 are written as an int
     * field 1 and then a byte field 3, between the key index and the PAN.
     */
    public CommandResponseData subCommonGetEncPinblock(String keyIndex, int keyType, byte needTimes, String pan, String disptext) throws RemoteException;
    
    /**
     * The six open and close calls, codes 2109 to 2114, carry no arguments after the token. The
     * optional CommandResponseData in the reply is their only way to report anything, so a null
     * gives the caller no detail.
     */
    public CommandResponseData subCommonOpenMsc() throws RemoteException;
    
    /**
     * Code 2110, with the same token-only request and optional-response reply as subCommonOpenMsc.
     */
    public CommandResponseData subCommonCloseMsc() throws RemoteException;
    
    /**
     * Code 2111 opens the IC side; like the Msc pair, it has no arguments and returns an optional
     * response.
     */
    public CommandResponseData subCommonOpenIC() throws RemoteException;
    
    /**
     * Code 2112 pairs with subCommonOpenIC and has an identical wire layout.
     */
    public CommandResponseData subCommonCloseIC() throws RemoteException;
    
    /**
     * Code 2113; the request holds only the interface token.
     */
    public CommandResponseData subCommonOpenNFC() throws RemoteException;
    
    /**
     * Code 2114 is the last code in the SUBAPP COMMON block.
     */
    public CommandResponseData subCommonCloseNFC() throws RemoteException;
    
    /**
     * Registers a PosServiceListener under code 2202, sent as a strong binder exactly like the
     * card listeners. Only the code decides that the service treats it as the security-chip
     * listener.
     */
    public void setSecurityChipListener(PosServiceListener l) throws RemoteException;
    
    /**
     * Sends only the token under code 2302. The result comes back as an optional
     * CommandResponseData.
     */
    public CommandResponseData getYLDefinedTerminalSN() throws RemoteException;
    
    /**
     * 获取终端（ESN）密文，包含终端信息与校验信息
     * @param pinKey 用于加密的密钥
     * @param iv 算法向量
     * @return
     * @throws RemoteException
     */
    public CommandResponseData getEncryptedYLDefinedTerminalSN(byte[] pinKey,byte[] iv) throws RemoteException;
    
    /** 
     * 保存文件 
     * 
     * @param path 文件路径 
     * @param content 文件内容 
     * @return 是否保存成功 
     */ 
    public boolean saveSystemFile(String path, String content) throws RemoteException; 

    /** 
     * 加载文件 
     * 
     * @param path 文件路径 
     * @return 文件内容 
     */ 
    public String loadSystemFile(String path) throws RemoteException;

    /**
     * 设置系统时间
     * @param datetime 时间 yyyy-MM-dd HH:mm:ss
     * @return 是否设置成功 
     */
    public boolean setSystemClock(String datetime) throws RemoteException;

    /**
     * 隐藏导航栏
     * @param ids 控制显隐的参数
     */
    public void hideNavigation(int[] ids) throws RemoteException;
    
    /** 
     * 删除文件 
     * 
     * @param path 文件路径 
     * @return 是否删除成功 
     */ 
    public boolean deleteSystemFile(String path) throws RemoteException;
    
    /**
     * Has the same parcel layout as process, a presence int plus EMVTransData and then the
     * listener binder, but is sent under code 2407. The service can therefore tell the two apart
     * only by the code.
     */
    public void cloudposProcess(EMVTransData transData, PosServiceListener listener) throws RemoteException;
    
    /**
     * Takes no arguments and waits for the reply like every other call. The service writes the
     * no-exception marker only after its reboot method has returned.
     */
    public void reboot() throws RemoteException;
    
    /**
     * Sends the key string and then the value string, and reads back a boolean encoded as an int.
     * A null key or value travels as null.
     */
    public boolean setProperties(String key, String value) throws RemoteException;
    
    /**
     * Takes a CcidListener rather than a PosServiceListener. Stub rebuilds it with
     * CcidListener.Stub.asInterface, so the binder passed in must come from that interface.
     */
    public void setCcidListener(CcidListener l) throws RemoteException;
    
    /**
     * The IC and RF parameter calls, codes 2601 to 2606, mirror setAIDParam, getAIDParam and
     * clearAIDParam in layout. They use their own codes, so they reach separate service methods.
     */
    public void setICAIDParam(byte[] param) throws RemoteException;
    
    /**
     * Returns a ByteArray behind a presence int, exactly like getAIDParam, but under code 2602.
     */
    public ByteArray getICAIDParam() throws RemoteException;
    
    /**
     * Code 2603, with a token-only request and an empty reply.
     */
    public void clearICAIDParam() throws RemoteException;
    
    /**
     * Sends the raw byte array under code 2604. A null array is written as length -1.
     */
    public void setRFAIDParam(byte[] param) throws RemoteException;
    
    /**
     * Code 2605; null from the service comes back as null.
     */
    public ByteArray getRFAIDParam() throws RemoteException;
    
    /**
     * Code 2606, the RF counterpart of clearICAIDParam.
     */
    public void clearRFAIDParam() throws RemoteException;
    
    /**
     * Sends the package name string and then the flag as int 1 or 0. The boolean result returns
     * the same way.
     */
    public boolean switchAppEnable(String packageName, boolean enable) throws RemoteException;
    
    /**
     * Carries only the flag as an int, with 1 for true, and reads back a 1-or-0 result.
     */
    public boolean switchGPS(boolean enable) throws RemoteException;
    
    /**
     * Returns a string array written with writeStringArray. A null array from the service reaches
     * the caller as null.
     */
    public String[] querySystemFiles(String path) throws RemoteException; 

    
    /**
     * Server-side base class. A service extends Stub, implements the interface methods and returns
     * this object as its IBinder. Binder then hands each incoming transaction to onTransact, which
     * unpacks the arguments and calls the matching method on this same object.
     */
    public static abstract class Stub extends Binder implements IPosService
    {
        /**
         * Interface token that every Proxy call writes first and every Stub case checks with
         * enforceInterface. It is also the key for attachInterface and queryLocalInterface, so the
         * client and service must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.cylalix.smartpos.service.IPosService";

        //  CPU卡连接
        static final int TRANSACTION_connectCPUCard = 1004;

        /**
         * Transaction codes must be unique within this interface and identical in client and
         * service builds. They need not be contiguous, and the gaps, such as 1032 to 1035, simply
         * have no case in onTransact.
         */
        static final int TRANSACTION_setTermConfig = 1031;

        static final int TRANSACTION_getTermConfig = 1032;

        static final int TRANSACTION_process = 1035;

        static final int TRANSACTION_setTLV = 1036;

        static final int TRANSACTION_getTLVList = 1037;

        static final int TRANSACTION_getTLV = 1038;

        static final int TRANSACTION_queryECBalance = 1039;

        static final int TRANSACTION_queryLogRecord = 1040;

        static final int TRANSACTION_setAIDParam = 1041;

        static final int TRANSACTION_getAIDParam = 1042;

        static final int TRANSACTION_clearAIDParam = 1043;

        static final int TRANSACTION_setCAPKParam = 1044;

        static final int TRANSACTION_getCAPKParam = 1045;

        static final int TRANSACTION_clearCAPKParam = 1046;
        
        /**
         * Kept apart from TRANSACTION_getTLV (1038). The two have the same wire shape, so mixing
         * up the constants would silently call the other service method.
         */
        static final int TRANSACTION_getTlvValue = 1048;
        
        static final int TRANSACTION_processForC = 1049;
        
        static final int TRANSACTION_getEmvCardLog = 1050;

        static final int TRANSACTION_generateKeyPair = 1054;

        static final int TRANSACTION_injectPublicKeyCertificate = 1055;

        static final int TRANSACTION_injectRootCertificate = 1056;

        static final int TRANSACTION_getCertificate = 1057;

        static final int TRANSACTION_deleteCertificate = 1058;

        static final int TRANSACTION_queryCertificates = 1059;

        static final int TRANSACTION_deleteKeyPair = 1060;

        static final int TRANSACTION_generateCSR = 1061;

        static final int TRANSACTION_encrypt = 1062;

        static final int TRANSACTION_decrypt = 1063;

        static final int TRANSACTION_injectPrivateKey = 1066;

        /**
         * Codes from 1090 onward reach device, key and system operations, while the block above
         * covers card and parameter calls. The grouping is only numeric; nothing in this file
         * enforces it.
         */
        static final int TRANSACTION_setLed = 1090;

        /* 更新密钥用户密钥*/
        static final int TRANSACTION_updateUserKey = 1117;

        /**
         * Code 1201 starts the block that runs through 1231. The values must stay within the range
         * Binder allows for user calls, which these small numbers easily do.
         */
        static final int TRANSACTION_checkPermission = 1201;

         /* 控制k21屏幕*/
        static final int TRANSACTION_switchScreenControlToK21 = 1204;
        
        static final int TRANSACTION_getSignNum = 1205;
        
        /* 取消事务操作 */
        static final int TRANSACTION_cancel = 1207;

        /* 释放k21屏幕控制权*/
        static final int TRANSACTION_releaseK21ScreenControl = 1208;
        
        /*获取厂商信息 */
        static final int TRANSACTION_getManufacturer = 1209;

        /*获取设备型号 */
        static final int TRANSACTION_getModel = 1210;
        
        /*获取系统版本*/
        static final int TRANSACTION_getOSVersion = 1211;
        
        /*获取服务版本*/
        static final int TRANSACTION_getAPILevel = 1212;
        
        static final int TRANSACTION_transceive = 1214;
        
        static final int TRANSACTION_appInstall = 1215;

        static final int TRANSACTION_appUninstall = 1216;
        
        static final int TRANSACTION_getTamperStatus = 1231;

        /**
         * Codes from 2002 form a second numbering block. Its constants are used the same way as
         * the lower ones.
         */
        static final int TRANSACTION_pbocProcess = 2002;
        
        static final int TRANSACTION_tradeResponse = 2003;
        
        static final int TRANSACTION_getMscDataSXF = 2004;
        
        /* 获取设备相关信息*/
        static final int TRANSACTION_getDeviceSN = 2006;
         
        static final int TRANSACTION_setMscCardListener = 2007;
 
        static final int TRANSACTION_setICCardListener = 2008;
 
        static final int TRANSACTION_setNFCCardListener = 2009;

        static final int TRANSACTION_getReportICCardStatusData = 2010;
        
        static final int TRANSACTION_getReportNFCCardStatusData = 2011;
        
        static final int TRANSACTION_getEmvRandom = 2013;
        
        static final int TRANSACTION_startSubApplication = 2014;
        
        static final int TRANSACTION_querySubApplication = 2015;
        
        /* SUBAPP COMMON */
        static final int TRANSACTION_subCommonUpdateMasterKey = 2101;
        
        static final int TRANSACTION_subCommonUpdateTDK = 2102;
        
        static final int TRANSACTION_subCommonUpdatePIK = 2103;
        
        static final int TRANSACTION_subCommonUpdateMAK = 2104;
        
        static final int TRANSACTION_subCommonCalculateMac = 2105;
        
        static final int TRANSACTION_subCommonGetMscData = 2106;
        
        static final int TRANSACTION_subCommonEncTrack2Data = 2107;
        
        static final int TRANSACTION_subCommonGetEncPinblock = 2108;
        
        static final int TRANSACTION_subCommonOpenMsc = 2109;
        
        static final int TRANSACTION_subCommonCloseMsc = 2110;
        
        static final int TRANSACTION_subCommonOpenIC = 2111;
        
        static final int TRANSACTION_subCommonCloseIC = 2112;
        
        static final int TRANSACTION_subCommonOpenNFC = 2113;
        
        static final int TRANSACTION_subCommonCloseNFC = 2114;
        
        /* 安全芯片事件监听 */
        static final int TRANSACTION_setSecurityChipListener = 2202;
        
        /* 获取终端（ESN）信息 */
        static final int TRANSACTION_getYLDefinedTerminalSN = 2302;
        
        /**
         * Shares the 2300 block with getYLDefinedTerminalSN. Its request carries two byte arrays,
         * whereas 2302 carries none.
         */
        static final int TRANSACTION_getEncryptedYLDefinedTerminalSN = 2303;
        
        /*
         * SystemFileInterfaces
        */
        static final int TRANSACTION_saveSystemFile = 2402;
        
        static final int TRANSACTION_loadSystemFile = 2403;
        
        static final int TRANSACTION_setSystemClock = 2404;
        
        static final int TRANSACTION_hideNavigation = 2405;
        
        static final int TRANSACTION_deleteSystemFile = 2406;
        
        /**
         * Sits in the 2400 block beside the system-file codes, although its arguments match
         * process rather than any file call.
         */
        static final int TRANSACTION_cloudposProcess = 2407;
        
        static final int TRANSACTION_reboot = 2408;
        
        static final int TRANSACTION_setProperties = 2409;
        
        /* Ccid */
        static final int TRANSACTION_setCcidListener = 2501;
        
        /**
         * Codes 2601 to 2609 hold the split IC and RF parameter calls and the app, GPS and
         * file-query calls.
         */
        static final int TRANSACTION_setICAIDParam  = 2601;
        
        static final int TRANSACTION_getICAIDParam = 2602;
        
        static final int TRANSACTION_clearICAIDParam  = 2603;
        
        static final int TRANSACTION_setRFAIDParam  = 2604;
        
        static final int TRANSACTION_getRFAIDParam = 2605;
        
        static final int TRANSACTION_clearRFAIDParam  = 2606;
               
        static final int TRANSACTION_switchAppEnable = 2607;
        
        static final int TRANSACTION_switchGPS = 2608;
        
        /**
         * The highest code in use. Adding a method means choosing an unused code, adding a case to
         * onTransact, and adding a Proxy method that writes fields in the exact order the new case
         * reads them.
         */
        static final int TRANSACTION_querySystemFiles = 2609; 

        /**
         * Every service object gets registered through this constructor before Binder can route
         * calls to it.
         */
        public Stub()
        {
            // attachInterface records this object under DESCRIPTOR, so queryLocalInterface on this
            // binder returns it. Without that record, asInterface would wrap even an in-process
            // service in Proxy and marshal every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cylalix.smartpos.service.IPosService
         * interface, generating a proxy if needed.
         */
        public static IPosService asInterface(IBinder obj)
        {
            // A null binder yields null instead of a Proxy, so callers must check the result
            // before use.
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder belongs to this
            // process; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps an object attached under the same descriptor, but not
            // implementing IPosService, from being cast.
            if (((iin != null) && (iin instanceof IPosService)))
            {
                return ((IPosService) iin);
            }
            // A fresh Proxy is created on each call. Proxies keep only the binder, so several
            // proxies for one binder behave identically.
            return new Proxy(obj);
        }

        /**
         * Returning this lets the service object itself be written into a Parcel as the binder
         * clients will talk to.
         */
        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case follows one order: enforceInterface, read the arguments in the order Proxy
         * wrote them, call the method, call writeNoException, then write any result. If the method
         * throws, writeNoException is never reached, and Binder's transaction handling can place
         * the exception in the reply, where Proxy's readException rethrows it.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query without enforceInterface, since that
                // request carries no token. The reply is just the descriptor string.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Parcelable results are written as 1 followed by the object, or as 0 for null.
                // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a return
                // value rather than as an argument.
                case TRANSACTION_connectCPUCard:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ATR result = this.connectCPUCard();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Reads the presence int before the object. A 0 gives null; any other value makes
                // EMVTermConfig.CREATOR rebuild the config from the bytes that follow.
                case TRANSACTION_setTermConfig:
                {
                    data.enforceInterface(DESCRIPTOR);
                    EMVTermConfig _arg0;
                    if (0 != data.readInt())
                    {
                        _arg0 = EMVTermConfig.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.setTermConfig(_arg0);
                    reply.writeNoException();
                    return true;
                }
                
                case TRANSACTION_getTermConfig:
                {
                    data.enforceInterface(DESCRIPTOR);
                    EMVTermConfig result = this.getTermConfig();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // The listener is read after the transaction data because Proxy writes it second.
                // readStrongBinder gives the caller's callback binder, which asInterface turns
                // into a PosServiceListener.
                case TRANSACTION_process:
                {
                    data.enforceInterface(DESCRIPTOR);
                    EMVTransData _arg0;
                    if (0 != data.readInt())
                    {
                        _arg0 = EMVTransData.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.process(_arg0, PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // The arguments are read inline. Java evaluates call arguments left to right, so
                // readInt runs before createByteArray, matching Proxy's write order.
                case TRANSACTION_setTLV:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setTLV(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                // The whole int array is read in one createIntArray call. The single byte array
                // returned goes back with writeByteArray, where null becomes a length of -1.
                case TRANSACTION_getTLVList:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getTLVList(data.createIntArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getTLV:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getTLV(data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // The int read here is whatever Proxy wrote from its argument, which the interface
                // names timeout; the case passes it through unchanged.
                case TRANSACTION_queryECBalance:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Balance _result = this.queryECBalance(data.readInt());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // writeTypedList writes the element count and then each element behind its own
                // presence int; a null list is written as count -1.
                case TRANSACTION_queryLogRecord:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<EMVCardLog> _result = this.queryLogRecord(data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setCAPKParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCAPKParam(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                // Follows the same 1-or-0 presence pattern as connectCPUCard, here for a ByteArray
                // result.
                case TRANSACTION_getCAPKParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ByteArray result = this.getCAPKParam();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Only the token is checked; no argument is read and no result is written after
                // the marker.
                case TRANSACTION_clearCAPKParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearCAPKParam();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setAIDParam(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ByteArray result = this.getAIDParam();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_clearAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearAIDParam();
                    reply.writeNoException();
                    return true;
                }
                // Has the same shape as the getTLV case, but is reached only under code 1048.
                case TRANSACTION_getTlvValue:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getTlvValue(data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Reads three values in this order: the presence int with its EMVTransData, then
                // the listener binder, then the mode int.
                case TRANSACTION_processForC:
                {
                    data.enforceInterface(DESCRIPTOR);
                    EMVTransData _arg0;
                    if (0 != data.readInt())
                    {
                        _arg0 = EMVTransData.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.processForC(_arg0, PosServiceListener.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Reads the type int before the listener binder. The returned list is written
                // after the marker, so the caller gets both the callback registration and a list
                // from one round trip.
                case TRANSACTION_getEmvCardLog:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<EMVCardLog> _result = this.getEmvCardLog(data.readInt(), PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // keyUsage is read as a String here, while getCertificate and deleteCertificate
                // receive their usage or type as an int. Each case must read the type its own
                // Proxy method wrote.
                case TRANSACTION_generateKeyPair:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.generateKeyPair(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Reads two strings, then a byte array, then an int. The boolean result is written
                // as 1 for true and 0 for false.
                case TRANSACTION_injectPublicKeyCertificate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.injectPublicKeyCertificate(data.readString(), data.readString(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // The index is read first as an int, unlike injectPublicKeyCertificate, which
                // starts with a string.
                case TRANSACTION_injectRootCertificate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.injectRootCertificate(data.readInt(), data.readString(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // The read order is int, string, int, matching the keyUsage, pin and index writes
                // in Proxy.
                case TRANSACTION_getCertificate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getCertificate(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // The int type is read before the pin string, and the boolean comes back as 1 or
                // 0.
                case TRANSACTION_deleteCertificate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.deleteCertificate(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // writeStringArray writes a length of -1 for a null array and otherwise writes
                // each string in turn.
                case TRANSACTION_queryCertificates:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.queryCertificates(data.readInt());
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                // Reads the pin as its only argument.
                case TRANSACTION_deleteKeyPair:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.deleteKeyPair(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the keyUsage string into a local before the subject's presence int,
                // matching Proxy, which writes the string first. For example, keyUsage "0" with a
                // non-null subject arrives as the token, "0", 1, and then the subject's own
                // fields.
                case TRANSACTION_generateCSR:
                {
                    data.enforceInterface(DESCRIPTOR);
                    X500Principal _arg1;
                    byte[] _result;
                    String keyUsage = data.readString();
                    if ( 0 != data.readInt()) {
                        _arg1 = X500Principal.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    _result = this.generateCSR(keyUsage, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // encrypt and decrypt share the same int, string and byte-array layout, and both
                // carry a mode int. On the wire they differ only by code, 1062 versus 1063.
                case TRANSACTION_encrypt:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.encrypt(data.readInt(), data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Calls decrypt with the mode read from the parcel as it stands. Nothing here
                // checks that the mode value agrees with the method chosen.
                case TRANSACTION_decrypt:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.decrypt(data.readInt(), data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                
                // Reads the key bytes before the index, which reverses the order that
                // injectRootCertificate uses for its index and certificate.
                case TRANSACTION_injectPrivateKey:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.injectPrivateKey(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                // Reads the LED number and then an int, where 0 means false and any other value
                // means true.
                case TRANSACTION_setLed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setLed(data.readInt(), 0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                // Reads five values in the order int, int, bytes, int, bytes, matching Proxy's
                // five writes exactly.
                case TRANSACTION_updateUserKey:{
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.updateUserKey(data.readInt(), 
                            data.readInt(), 
                            data.createByteArray(), 
                            data.readInt(), 
                            data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                
                // Reads the permission name and answers with a 1-or-0 int.
                case TRANSACTION_checkPermission:{
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.checkPermission(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                // The cases from here through getTamperStatus, and switchAppEnable and switchGPS
                // further down, have no braces. Locals such as _result5 and filePath therefore
                // share the scope of the whole switch, and a new unbraced case must not reuse
                // those names.
                case TRANSACTION_switchScreenControlToK21://switchScreenControlToK21
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result5 = this.switchScreenControlToK21(data.createStringArray(), 
                            data.readInt(), 
                            data.readInt(), 
                            data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;
                    
                // The presence int is written even though nothing was read from the request beyond
                // the token.
                case TRANSACTION_getSignNum://getSignNum
                    data.enforceInterface(DESCRIPTOR);
                    GetSignResponseEntity getSingNumResult = this.getSignNum();
                    reply.writeNoException();
                    if (getSingNumResult != null)
                    {
                        reply.writeInt(1);
                        getSingNumResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;

                // After cancel() returns, only the no-exception marker is written.
                case TRANSACTION_cancel://cancel
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;

                // The boolean is encoded as 1 or 0, the same as in every other boolean reply here.
                case TRANSACTION_releaseK21ScreenControl://releaseK21ScreenControl
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result4 = this.releaseK21ScreenControl();
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
                // String results go out with writeString, so a null from the service survives the
                // trip as null.
                case TRANSACTION_getManufacturer:
                    data.enforceInterface(DESCRIPTOR);
                    String _getManufacturer = this.getManufacturer();
                    reply.writeNoException();
                    reply.writeString(_getManufacturer);
                    return true;
                case TRANSACTION_getModel:
                    data.enforceInterface(DESCRIPTOR);
                    String _getModel = this.getModel();
                    reply.writeNoException();
                    reply.writeString(_getModel);
                    return true;
                case TRANSACTION_getOSVersion:
                    data.enforceInterface(DESCRIPTOR);
                    String _getOSVersion = this.getOSVersion();
                    reply.writeNoException();
                    reply.writeString(_getOSVersion);
                    return true;
                // The API level travels as a String rather than an int, so callers must parse it
                // themselves if they need a number.
                case TRANSACTION_getAPILevel:
                    data.enforceInterface(DESCRIPTOR);
                    String _getAPILevel = this.getAPILevel();
                    reply.writeNoException();
                    reply.writeString(_getAPILevel);
                    return true;
               
                // Passes the command bytes through unchanged and writes back whatever byte array
                // the service returns.
                case TRANSACTION_transceive:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] result = this.transceive(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                
                // The local named filePath holds the string returned by appInstall. That return
                // value, not the path read from the request, is what goes into the reply.
                case TRANSACTION_appInstall: 
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = this.appInstall(data.readString());
                    reply.writeNoException();
                    reply.writeString(filePath);
                    return true;
                // Reads one package-name string and writes back the service's status string.
                case TRANSACTION_appUninstall: 
                    data.enforceInterface(DESCRIPTOR);
                    String uninstallResult = this.appUninstall(data.readString());
                    reply.writeNoException();
                    reply.writeString(uninstallResult);
                    return true;
                // Written as a bare int with no presence flag, so the caller receives 0, 1 or any
                // other value exactly as returned.
                case TRANSACTION_getTamperStatus: 
                    data.enforceInterface(DESCRIPTOR);
                    int tamperStatus = this.getTamperStatus();
                    reply.writeNoException();
                    reply.writeInt(tamperStatus);
                    return true;
                    
                // Reads int, int, string in that order, matching the servers, newEntryMode and ip
                // writes.
                case TRANSACTION_pbocProcess: {
                    data.enforceInterface(DESCRIPTOR); 
                    int pbocProcess = this.pbocProcess(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(pbocProcess);
                    return true;
                }
                // Reads two strings, the response data and then arpc, and returns an int status.
                case TRANSACTION_tradeResponse: {
                    data.enforceInterface(DESCRIPTOR); 
                    int tradeResponse=this.tradeResponse(data.readString(),data.readString());
                    reply.writeNoException();
                    reply.writeInt(tradeResponse);
                    return true;
                }
                    
                // Calls getMscDataSXF without "this.", which resolves to the same method on this
                // object. The two readByte calls must precede createByteArray, matching Proxy's
                // two writeByte calls.
                case TRANSACTION_getMscDataSXF:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = getMscDataSXF(data.readByte() , data.readByte() , data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                
                // 获取设备信息
                case TRANSACTION_getDeviceSN:
                {
                    // Writes 1 followed by the DeviceInfo, or 0 when the service returns null.
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo result = this.getDeviceSN();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The listener binder is the only argument. A null binder from a caller that
                // passed null reaches asInterface as null.
                case TRANSACTION_setMscCardListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setMscCardListener(PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setICCardListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setICCardListener(PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNFCCardListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setNFCCardListener(PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // The byte array goes back as it stands, with no presence int of its own, because
                // writeByteArray already encodes null.
                case TRANSACTION_getReportICCardStatusData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] result = this.getReportICCardStatusData();
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_getReportNFCCardStatusData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getReportNFCCardStatusData();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // The request is token-only, and the reply holds the optional CommandResponseData.
                case TRANSACTION_getEmvRandom: {
                    data.enforceInterface(DESCRIPTOR);
                    CommandResponseData result = this.getEmvRandom();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads the single application id string before calling the service.
                case TRANSACTION_startSubApplication: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.startSubApplication(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same reply layout as startSubApplication, but the request carries no argument.
                case TRANSACTION_querySubApplication: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.querySubApplication();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                /* SUBAPP COMMON */
                case TRANSACTION_subCommonUpdateMasterKey: {
                    // From here to subCommonCloseNFC each case reads plain strings, ints or bytes
                    // and replies with a presence int plus an optional object.
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonUpdateMasterKey(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonUpdateTDK: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonUpdateTDK(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonUpdatePIK: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonUpdatePIK(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonUpdateMAK: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonUpdateMAK(data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Reads string, byte, string, so the MAC key index sits between the mode and the
                // data.
                case TRANSACTION_subCommonCalculateMac: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonCalculateMac(data.readString(), data.readByte(), data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Builds the reply from CardInfo's writeToParcel, not CommandResponseData's, so
                // Proxy must use CardInfo.CREATOR to read it.
                case TRANSACTION_subCommonGetMscData: {
                    data.enforceInterface(DESCRIPTOR);
                    CardInfo result = this.subCommonGetMscData(data.readString(), data.readByte());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // The key index string is read before the track data string.
                case TRANSACTION_subCommonEncTrack2Data: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonEncTrack2Data(data.readString(), data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Reads string, int, byte, string, string in one call. Left-to-right evaluation of
                // the arguments keeps this in step with Proxy's five writes.
                case TRANSACTION_subCommonGetEncPinblock: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonGetEncPinblock(data.readString(), data.readInt(), data.readByte(), data.readString(), data.readString());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Opening and closing each have their own case, and none of them reads anything
                // beyond the token.
                case TRANSACTION_subCommonOpenMsc: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonOpenMsc();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonCloseMsc: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonCloseMsc();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonOpenIC: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonOpenIC();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonCloseIC: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonCloseIC();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonOpenNFC: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonOpenNFC();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case TRANSACTION_subCommonCloseNFC: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.subCommonCloseNFC();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // The listener is handled the same way as the three card listeners, but under code
                // 2202.
                case TRANSACTION_setSecurityChipListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setSecurityChipListener(PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // A token-only request with an optional CommandResponseData in the reply.
                case TRANSACTION_getYLDefinedTerminalSN: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.getYLDefinedTerminalSN();
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                // Reads two byte arrays, the key first and the IV second. Reversing them on either
                // side would feed the service the wrong value in each parameter.
                case TRANSACTION_getEncryptedYLDefinedTerminalSN: {
                    data.enforceInterface(DESCRIPTOR); 
                    CommandResponseData result = this.getEncryptedYLDefinedTerminalSN(data.createByteArray(),data.createByteArray());
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads the path and then the content as strings, and replies with 1 or 0.
                case TRANSACTION_saveSystemFile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = saveSystemFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                
                // The file contents come back as one string, and null stays null.
                case TRANSACTION_loadSystemFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = loadSystemFile(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // The single string read here is the date-time text the interface documents, even
                // though Proxy names its parameter path.
                case TRANSACTION_setSystemClock: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = setSystemClock(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                // Reads the int array with createIntArray, where length -1 gives null.
                case TRANSACTION_hideNavigation: {
                    data.enforceInterface(DESCRIPTOR);
                    hideNavigation(data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                // Written as a ternary int directly, with the same meaning as the other boolean
                // replies.
                case TRANSACTION_deleteSystemFile: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = deleteSystemFile(data.readString());
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                // Has the same read sequence as the process case, but it dispatches to
                // cloudposProcess.
                case TRANSACTION_cloudposProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    EMVTransData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = EMVTransData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.cloudposProcess(_arg0, PosServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // The no-exception marker is written only after reboot() returns to this case.
                case TRANSACTION_reboot: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reboot();
                    reply.writeNoException();
                    return true;
                }
                // Reads the key and then the value; the boolean reply is 1 or 0.
                case TRANSACTION_setProperties: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = setProperties(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                // Converts the binder with CcidListener.Stub.asInterface rather than
                // PosServiceListener.Stub.
                case TRANSACTION_setCcidListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCcidListener(CcidListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                
                // The IC parameter bytes are read exactly as setAIDParam reads its bytes.
                case TRANSACTION_setICAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setICAIDParam(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                // Uses the same presence-int pattern as getAIDParam, under code 2602.
                case TRANSACTION_getICAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ByteArray result = this.getICAIDParam();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Nothing is read beyond the token.
                case TRANSACTION_clearICAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearICAIDParam();
                    reply.writeNoException();
                    return true;
                }
                // The RF counterpart of setICAIDParam.
                case TRANSACTION_setRFAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.setRFAIDParam(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                // The reply layout is the same as getICAIDParam.
                case TRANSACTION_getRFAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    ByteArray result = this.getRFAIDParam();
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_clearRFAIDParam:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearRFAIDParam();
                    reply.writeNoException();
                    return true;
                }
                // _arg0 and _arg1 are declared here without braces, so they live in the switch
                // scope. The braced cases above keep their own _arg0 inside blocks, so nothing
                // clashes, but a second unbraced _arg0 anywhere in the switch would not compile.
                case TRANSACTION_switchAppEnable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg1;
                    String _arg0 = data.readString();
                    _arg1 = (0 != data.readInt());
                    boolean switchAppEnableResult = this.switchAppEnable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((switchAppEnableResult) ? (1) : (0)));
                    return true;
                // The flag is read as an int, and any non-zero value becomes true.
                case TRANSACTION_switchGPS:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean switchGPSResult = this.switchGPS(_arg2);
                    reply.writeNoException();
                    reply.writeInt(((switchGPSResult) ? (1) : (0)));
                    return true;
                // Reads the path and replies with a string array, where null is encoded as length
                // -1.
                case TRANSACTION_querySystemFiles: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] result = querySystemFiles(data.readString());
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
            }
            // Codes not listed above go to Binder's own onTransact, which deals with framework
            // codes and returns false for unknown ones. A false return is what makes Proxy try the
            // default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. It keeps no
         * per-call state, since each method obtains and recycles its own pair of parcels.
         */
        private static class Proxy implements IPosService
        {
            /**
             * The binder handed to the Stub.asInterface call that created this Proxy; every call
             * goes through its transact.
             */
            private IBinder mRemote;
            /**
             * Static, so one value serves every Proxy in the process. It is set only through
             * Stub.setDefaultImpl and read only after transact has returned false.
             */
            public static IPosService sDefaultImpl;

            /**
             * Stores the binder only; no call is made until a method is invoked.
             */
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Not part of IPosService. It returns the constant directly without any remote call.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            /**
             * Shows the pattern every Proxy method repeats. It obtains two pooled parcels, writes
             * the token and the arguments, and transacts synchronously with flags 0. On a false
             * return it delegates to the default implementation if one is set; otherwise
             * readException rethrows any exception the service reported before the result is read.
             * The finally block recycles both parcels on every path, including the early return.
             */
            @Override
            public ATR connectCPUCard() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ATR _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the receiving side did not handle the code. Only
                    // in that case is the default implementation tried, and only when one has been
                    // registered.
                    if (!mRemote.transact(Stub.TRANSACTION_connectCPUCard, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().connectCPUCard();
                    }
                    // Must come before reading the result, because the service writes its
                    // exception marker first. Skipping this call would misread the marker as the
                    // presence int.
                    _reply.readException();
                    // 0 means the service returned null; any other value means an ATR object
                    // follows.
                    if ((0 != _reply.readInt()))
                    {
                        _result = ATR.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    // Recycling returns the parcels to the pool. The result object was already
                    // built from the reply, so it remains valid after this.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setTermConfig(EMVTermConfig emvTermConfig) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written with flags 0 because it is a call argument, not a
                    // return value. The leading 1 or 0 lets Stub rebuild null faithfully.
                    if ((null != emvTermConfig))
                    {
                        _data.writeInt(1);
                        emvTermConfig.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(Stub.TRANSACTION_setTermConfig, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        // The default implementation receives the caller's original object, not
                        // anything rebuilt from the parcel.
                        Stub.getDefaultImpl().setTermConfig(emvTermConfig);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public EMVTermConfig getTermConfig() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                EMVTermConfig _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getTermConfig, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getTermConfig();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        _result = EMVTermConfig.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void process(EMVTransData emvTransData, PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != emvTransData))
                    {
                        _data.writeInt(1);
                        emvTransData.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // The listener's binder goes across so the service can call back. A null
                    // listener becomes a null binder instead of throwing.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_process, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().process(emvTransData, listener);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTLV(int tag, byte[] value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The tag int must precede the array, since Stub reads the int first.
                    _data.writeInt(tag);
                    _data.writeByteArray(value);
                    if (!mRemote.transact(Stub.TRANSACTION_setTLV, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setTLV(tag, value);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getTLVList(int[] tags) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(tags);
                    // Sends the whole tag array in one write. On a handled call, the reply holds
                    // the marker and then one byte array.
                    if (!mRemote.transact(Stub.TRANSACTION_getTLVList, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getTLVList(tags);
                    }
                    _reply.readException();
                    // createByteArray allocates a new array from the reply, and a length of -1
                    // yields null.
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getTLV(int tag) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tag);
                    if (!mRemote.transact(Stub.TRANSACTION_getTLV, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getTLV(tag);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * arg0 is the value the interface calls timeout. Proxy forwards it as it stands, and
             * the value only takes effect inside the service.
             */
            @Override
            public Balance queryECBalance(int arg0) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Balance _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    if (!mRemote.transact(Stub.TRANSACTION_queryECBalance, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().queryECBalance(arg0);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        _result = Balance.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<EMVCardLog> queryLogRecord(int arg0) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EMVCardLog> _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0);
                    if (!mRemote.transact(Stub.TRANSACTION_queryLogRecord, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().queryLogRecord(arg0);
                    }
                    _reply.readException();
                    // createTypedArrayList rebuilds each element through EMVCardLog.CREATOR. A
                    // count of -1 yields null rather than an empty list.
                    _result = _reply.createTypedArrayList(EMVCardLog.CREATOR);
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCAPKParam(byte[] param) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray sends the length and then the bytes; null becomes length -1.
                    _data.writeByteArray(param);
                    if (!mRemote.transact(Stub.TRANSACTION_setCAPKParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setCAPKParam(param);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ByteArray getCAPKParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ByteArray _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getCAPKParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getCAPKParam();
                    }
                    _reply.readException();
                    // Reads the presence int before calling ByteArray.CREATOR.
                    if ((0 != _reply.readInt()))
                    {
                        _result = ByteArray.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void clearCAPKParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token, so the call's whole meaning comes from its
                    // code.
                    if (!mRemote.transact(Stub.TRANSACTION_clearCAPKParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().clearCAPKParam();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public void setAIDParam(byte[] param) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Has the same single-array layout as setCAPKParam but is sent under code
                    // 1041.
                    _data.writeByteArray(param);
                    if (!mRemote.transact(Stub.TRANSACTION_setAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setAIDParam(param);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public ByteArray getAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ByteArray _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getAIDParam();
                    }
                    _reply.readException();
                    // Uses the same presence-int decoding as getCAPKParam.
                    if ((0 != _reply.readInt()))
                    {
                        _result = ByteArray.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public void clearAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1043; a token-only request.
                    if (!mRemote.transact(Stub.TRANSACTION_clearAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().clearAIDParam();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public byte[] getTlvValue(int tag) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tag);
                    // The tag goes out as one int. The returned bytes are decoded the same way as
                    // in getTLV, though the code differs.
                    if (!mRemote.transact(Stub.TRANSACTION_getTlvValue, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getTlvValue(tag);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public void processForC(EMVTransData emvTransData, PosServiceListener listener, int method) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != emvTransData))
                    {
                        _data.writeInt(1);
                        emvTransData.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    // Written after the listener binder, because Stub reads this int last.
                    _data.writeInt(method);
                    if (!mRemote.transact(Stub.TRANSACTION_processForC, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().processForC(emvTransData, listener, method);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public List<EMVCardLog> getEmvCardLog(int type, PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EMVCardLog> _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // The type int comes before the listener binder, in the order Stub reads them.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_getEmvCardLog, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getEmvCardLog(type, listener);
                    }
                    _reply.readException();
                    // The returned list is rebuilt the same way as in queryLogRecord.
                    _result = _reply.createTypedArrayList(EMVCardLog.CREATOR);
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

			@Override
			public void generateKeyPair(String keyUsage, int keyIndex, int keySize) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            // Writes a string, int, int sequence, with keyUsage as text even though
		            // getCertificate sends its usage as an int.
		            _data.writeString(keyUsage);
		            _data.writeInt(keyIndex);
		            _data.writeInt(keySize);
		            if ((!mRemote.transact(Stub.TRANSACTION_generateKeyPair, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              Stub.getDefaultImpl().generateKeyPair(keyUsage, keyIndex, keySize);
		              return;
		            }
		            _reply.readException();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
				
			}

			@Override
			public boolean injectPublicKeyCertificate(String keyUsage, String pin, byte[] certificate,
					int keyParentIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          // Starts as false, but every path that reaches the final return has either
		          // returned early, thrown, or assigned it from the reply.
		          boolean _result = false;
		          try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeString(keyUsage);
		            _data.writeString(pin);
		            _data.writeByteArray(certificate);
		            _data.writeInt(keyParentIndex);
		            if ((!mRemote.transact(Stub.TRANSACTION_injectPublicKeyCertificate, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().injectPublicKeyCertificate(keyUsage, pin, certificate, keyParentIndex);
		            }
		            _reply.readException();
		            // Any non-zero reply int becomes true, so a reply of 1 gives true and 0 gives
		            // false.
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public boolean injectRootCertificate(int index, String pin, byte[] certificate, int keyParentIndex)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The index int is written first, then the pin, the certificate bytes and
			            // the parent index.
			            _data.writeInt(index);
			            _data.writeString(pin);
			            _data.writeByteArray(certificate);
			            _data.writeInt(keyParentIndex);
		            if ((!mRemote.transact(Stub.TRANSACTION_injectRootCertificate, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().injectRootCertificate(index, pin, certificate, keyParentIndex);
		            }
		            _reply.readException();
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public byte[] getCertificate(int keyUsage, String pin, int index) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          byte[] _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The int, string, int order here must match the getCertificate case in
			            // onTransact.
			            _data.writeInt(keyUsage);
			            _data.writeString(pin);
			            _data.writeInt(index);
		            if ((!mRemote.transact(Stub.TRANSACTION_getCertificate, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().getCertificate(keyUsage, pin, index);
		            }
		            _reply.readException();
		            _result = _reply.createByteArray();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public boolean deleteCertificate(int type, String pin) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // Sends the type int and then the pin, and reads a 1-or-0 result.
			            _data.writeInt(type);
			            _data.writeString(pin);
		            if ((!mRemote.transact(Stub.TRANSACTION_deleteCertificate, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().deleteCertificate(type, pin);
		            }
		            _reply.readException();
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public String[] queryCertificates(int type) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          String[] _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            _data.writeInt(type);
		            if ((!mRemote.transact(Stub.TRANSACTION_queryCertificates, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().queryCertificates(type);
		            }
		            _reply.readException();
		            // createStringArray returns null for a length of -1, so a null from the
		            // service stays null.
		            _result = _reply.createStringArray();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public boolean deleteKeyPair(String pin) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            // The pin is the only argument written after the token.
		            _data.writeString(pin);
		            if ((!mRemote.transact(Stub.TRANSACTION_deleteKeyPair, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().deleteKeyPair(pin);
		            }
		            _reply.readException();
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public byte[] generateCSR(String keyUsage, X500Principal subject) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          byte[] _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            _data.writeString(keyUsage);
		            // The subject is written after the keyUsage string, behind its own presence
		            // int. A null subject sends just 0 and no subject fields.
		            if (null != subject) {
		              _data.writeInt(1);
		              subject.writeToParcel(_data, 0);
		            } else {
		              _data.writeInt(0);
		            }
		            if ((!mRemote.transact(Stub.TRANSACTION_generateCSR, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().generateCSR(keyUsage, subject);
		            }
		            _reply.readException();
		            _result = _reply.createByteArray();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public byte[] encrypt(int mode, String keyUsage, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          byte[] _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The mode int goes first, then keyUsage and the data bytes. decrypt
			            // writes the identical layout.
			            _data.writeInt(mode);
			            _data.writeString(keyUsage);
			            _data.writeByteArray(data);
		            if ((!mRemote.transact(Stub.TRANSACTION_encrypt, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().encrypt(mode, keyUsage, data);
		            }
		            _reply.readException();
		            _result = _reply.createByteArray();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public byte[] decrypt(int mode, String keyUsage, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          byte[] _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // Only the code, 1063, separates this request from encrypt's.
			            _data.writeInt(mode);
			            _data.writeString(keyUsage);
			            _data.writeByteArray(data);
		            if ((!mRemote.transact(Stub.TRANSACTION_decrypt, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().decrypt(mode, keyUsage, data);
		            }
		            _reply.readException();
		            _result = _reply.createByteArray();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public boolean injectPrivateKey(byte[] privKey, int privKeyIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The key bytes come before the index, matching the read order in
			            // onTransact.
			            _data.writeByteArray(privKey);
			            _data.writeInt(privKeyIndex);
		            if ((!mRemote.transact(Stub.TRANSACTION_injectPrivateKey, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().injectPrivateKey(privKey, privKeyIndex);
		            }
		            _reply.readException();
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

            @Override
            public void setLed(int ledType, boolean open) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ledType);
                    // true is written as 1 and false as 0, so setLed(2, true) sends the ints 2 and
                    // 1.
                    _data.writeInt(open ? 1 : 0);
                    if (!mRemote.transact(Stub.TRANSACTION_setLed, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setLed(ledType, open);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                
            }

            @Override
            public boolean updateUserKey(int pIndex, int pGroupIndex, byte[] pNewKey, int cIndex, byte[] cCheckData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Five fields in order: two ints, the new key bytes, an int, then the check
                    // bytes.
                    _data.writeInt(pIndex);
                    _data.writeInt(pGroupIndex);
                    _data.writeByteArray(pNewKey);
                    _data.writeInt(cIndex);
                    _data.writeByteArray(cCheckData);
                    if (!mRemote.transact(Stub.TRANSACTION_updateUserKey, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().updateUserKey(pIndex, pGroupIndex, pNewKey, cIndex, cCheckData);
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public boolean checkPermission(String permission) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single string argument; the result is read as a 1-or-0 int.
                    _data.writeString(permission);
                    if (!mRemote.transact(Stub.TRANSACTION_checkPermission, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().checkPermission(permission);
                    }
                    _reply.readException();
                    result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

			@Override
			public boolean switchScreenControlToK21(String[] packageNames, int mode, int interval, int loop) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The package-name array goes first, then the mode, interval and loop
			            // ints. A null array travels as null.
			            _data.writeStringArray(packageNames);
			            _data.writeInt(mode);
			            _data.writeInt(interval);
			            _data.writeInt(loop);
		            if ((!mRemote.transact(Stub.TRANSACTION_switchScreenControlToK21, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().switchScreenControlToK21(packageNames, mode, interval, loop);
		            }
		            _reply.readException();
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			
			}

			@Override
			public GetSignResponseEntity getSignNum() throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          GetSignResponseEntity _result = null;
		          try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            if (!mRemote.transact(Stub.TRANSACTION_getSignNum, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
		              return Stub.getDefaultImpl().getSignNum();
		            }
		            _reply.readException();
		            // A 0 yields null; otherwise GetSignResponseEntity.CREATOR reads the object.
		            if ((0 != _reply.readInt())) {
		              _result = GetSignResponseEntity.CREATOR.createFromParcel(_reply);
		            } else {
		              _result = null;
		            }
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;
			}

			@Override
			public void cancel() throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            // Even with no result to read, readException still runs, so a failure inside
		            // the service reaches the caller as an exception.
		            if ((!mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              Stub.getDefaultImpl().cancel();
		              return;
		            }
		            _reply.readException();
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }		
			}

			@Override
			public boolean releaseK21ScreenControl() throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          boolean _result = false;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
		            if ((!mRemote.transact(Stub.TRANSACTION_releaseK21ScreenControl, _data, _reply, 0)) && (Stub.getDefaultImpl() != null)) {
		              return Stub.getDefaultImpl().releaseK21ScreenControl();
		            }
		            _reply.readException();
		            // Converts the reply int to a boolean, with any non-zero value meaning true.
		            _result = (0 != _reply.readInt());
		          } finally {
		            _reply.recycle();
		            _data.recycle();
		          }
		          return _result;			
			}

            @Override
            public String getManufacturer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getManufacturer, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getManufacturer();
                    }
                    _reply.readException();
                    // readString returns null if the service wrote null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getModel, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getModel();
                    }
                    _reply.readException();
                    // Has the same decoding as getManufacturer, under code 1210.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOSVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getOSVersion, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOSVersion();
                    }
                    _reply.readException();
                    // The version comes back as a string, exactly as the service produced it.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAPILevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getAPILevel, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAPILevel();
                    }
                    _reply.readException();
                    // The API level is read as a string, not as an int.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] transceive(byte[] cmdBuffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The command bytes are sent as they stand, and the response is read with
                    // createByteArray.
                    _data.writeByteArray(cmdBuffer);
                    if (!mRemote.transact(Stub.TRANSACTION_transceive, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().transceive(cmdBuffer);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String appInstall(String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    if (!mRemote.transact(Stub.TRANSACTION_appInstall, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().appInstall(filePath);
                    }
                    _reply.readException();
                    // The reply string is the service's status text, not the path that was passed
                    // in.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public String appUninstall(String packName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packName);
                    if (!mRemote.transact(Stub.TRANSACTION_appUninstall, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().appUninstall(packName);
                    }
                    _reply.readException();
                    // Reads the status string returned for the uninstall.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            
            @Override
            public int getTamperStatus() throws RemoteException {
                
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // The initial 0 is replaced by the reply int whenever the call completes normally.
                int _result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getTamperStatus, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTamperStatus();
                    }
                    _reply.readException();
                    // Read as a bare int, because the service writes no presence flag for this
                    // result.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
                
            }

            @Override
            public int pbocProcess(int servers, int newEntryMode,String ip) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes int, int, string, the order in which Stub reads servers, newEntryMode
                    // and ip.
                    _data.writeInt(servers);
                    _data.writeInt(newEntryMode);
                    _data.writeString(ip);
                    if (!mRemote.transact(Stub.TRANSACTION_pbocProcess, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().pbocProcess(servers,newEntryMode,ip);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            
            

            @Override
            public int tradeResponse(String respData,String arpc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The response data string precedes arpc.
                    _data.writeString(respData);
                    _data.writeString(arpc);
                    if (!mRemote.transact(Stub.TRANSACTION_tradeResponse, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().tradeResponse(respData,arpc);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            // 获取卡号认证数据
            @Override
            public byte[] getMscDataSXF(byte type, byte authenticationMethod, byte[] data)throws RemoteException 
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The two single bytes are written with writeByte, matching readByte in Stub,
                    // and the data array follows.
                    _data.writeByte(type);
                    _data.writeByte(authenticationMethod);
                    _data.writeByteArray(data);
                    if (!mRemote.transact(Stub.TRANSACTION_getMscDataSXF, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getMscDataSXF(type , authenticationMethod , data);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            // 获取设备信息
            @Override
            public DeviceInfo getDeviceSN() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getDeviceSN, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceSN();
                    }
                    _reply.readException();
                    // A 0 yields null; otherwise DeviceInfo.CREATOR builds the result.
                    if ((0 != _reply.readInt()))
                    {
                        _result = DeviceInfo.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public void setMscCardListener(PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder; null becomes a null binder.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_setMscCardListener, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setMscCardListener(listener);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
 
            @Override
            public void setICCardListener(PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Has the same layout as setMscCardListener under code 2008.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_setICCardListener, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setICCardListener(listener);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
 
            @Override
            public void setNFCCardListener(PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Has the same layout under code 2009.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_setNFCCardListener, _data, _reply, 0) && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setNFCCardListener(listener);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
 
            @Override
            public byte[] getReportICCardStatusData() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getReportICCardStatusData, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getReportICCardStatusData();
                    }
                    _reply.readException();
                    // Reads the service's bytes as they are; null stays null.
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
 
            @Override
            public byte[] getReportNFCCardStatusData() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getReportNFCCardStatusData, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getReportNFCCardStatusData();
                    }
                    _reply.readException();
                    // The NFC status bytes are decoded the same way as the IC ones.
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
			@Override
            public CommandResponseData getEmvRandom() throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          CommandResponseData _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            if (!mRemote.transact(Stub.TRANSACTION_getEmvRandom, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
			              return Stub.getDefaultImpl().getEmvRandom();
			            }
			            _reply.readException();
			            // Reads the presence int before CommandResponseData.CREATOR.
			            if ((0 != _reply.readInt())) {
			              _result = CommandResponseData.CREATOR.createFromParcel(_reply);
			            } else {
			              _result = null;
			            }
			          } finally {
			            _reply.recycle();
			            _data.recycle();
			          }
			          return _result;
			}

			@Override
			public CommandResponseData startSubApplication(String pchSubAppID) throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          CommandResponseData _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // The id string is the only argument.
			            _data.writeString(pchSubAppID);
			            if (!mRemote.transact(Stub.TRANSACTION_startSubApplication, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
			              return Stub.getDefaultImpl().startSubApplication(pchSubAppID);
			            }
			            _reply.readException();
			            if ((0 != _reply.readInt())) {
                            _result = CommandResponseData.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			@Override
            public CommandResponseData querySubApplication() throws RemoteException {
				Parcel _data = Parcel.obtain();
		          Parcel _reply = Parcel.obtain();
		          CommandResponseData _result = null;
		          try {
			            _data.writeInterfaceToken(DESCRIPTOR);
			            // A token-only request under code 2015.
			            if (!mRemote.transact(Stub.TRANSACTION_querySubApplication, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
			              return Stub.getDefaultImpl().querySubApplication();
			            }
			            _reply.readException();
			            if ((0 != _reply.readInt())) {
                            _result = CommandResponseData.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

            @Override
            public CommandResponseData subCommonUpdateMasterKey(String oldMasterKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single string argument; the reply holds a presence int and an optional
                    // CommandResponseData.
                    _data.writeString(oldMasterKey);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonUpdateMasterKey, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonUpdateMasterKey(oldMasterKey);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonUpdateTDK(String pinKeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the string under code 2102 for the TDK update.
                    _data.writeString(pinKeyIndex);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonUpdateTDK, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonUpdateTDK(pinKeyIndex);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonUpdatePIK(String pinKeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Identical to subCommonUpdateTDK except for the code, 2103.
                    _data.writeString(pinKeyIndex);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonUpdatePIK, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonUpdatePIK(pinKeyIndex);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonUpdateMAK(String macKeyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single string argument under code 2104.
                    _data.writeString(macKeyIndex);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonUpdateMAK, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonUpdateMAK(macKeyIndex);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonCalculateMac(String macCalcMode, byte macKeyIndex, String macData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(macCalcMode);
                    // The key index byte goes between the two strings, just where Stub reads it.
                    _data.writeByte(macKeyIndex);
                    _data.writeString(macData);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonCalculateMac, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonCalculateMac(macCalcMode, macKeyIndex, macData);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CardInfo subCommonGetMscData(String pMode, byte needTimes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CardInfo result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pMode);
                    // The byte follows the mode string. The reply is decoded with
                    // CardInfo.CREATOR, not CommandResponseData.CREATOR.
                    _data.writeByte(needTimes);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonGetMscData, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonGetMscData(pMode, needTimes);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CardInfo.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
 
            @Override
            public CommandResponseData subCommonEncTrack2Data(String macKeyIndex, String track2Data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The first string, named macKeyIndex here and keyIndex in the interface,
                    // precedes the track data.
                    _data.writeString(macKeyIndex);
                    _data.writeString(track2Data);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonEncTrack2Data, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonEncTrack2Data(macKeyIndex, track2Data);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonGetEncPinblock(String macKeyIndex, int keyType, byte needTimes, String pan, String disptext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Five fields in a fixed order: string, int, byte, string, string.
                    _data.writeString(macKeyIndex);
                    _data.writeInt(keyType);
                    _data.writeByte(needTimes);
                    _data.writeString(pan);
                    _data.writeString(disptext);
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonGetEncPinblock, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonGetEncPinblock(macKeyIndex, keyType, needTimes, pan, disptext);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonOpenMsc() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written. The open and close methods that follow differ
                    // only by code.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonOpenMsc, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonOpenMsc();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonCloseMsc() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2110; the request holds only the token.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonCloseMsc, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonCloseMsc();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
     
                   _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonOpenIC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2111; a token-only request.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonOpenIC, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonOpenIC();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonCloseIC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2112.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonCloseIC, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonCloseIC();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonOpenNFC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2113.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonOpenNFC, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonOpenNFC();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData subCommonCloseNFC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2114.
                    if (!mRemote.transact(Stub.TRANSACTION_subCommonCloseNFC, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().subCommonCloseNFC();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public void setSecurityChipListener(PosServiceListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A listener binder under code 2202, written the same way as the card
                    // listeners.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() :null));
                    if (!mRemote.transact(Stub.TRANSACTION_setSecurityChipListener, _data, _reply, 0) 
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setSecurityChipListener(listener);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public CommandResponseData getYLDefinedTerminalSN() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A token-only request under code 2302.
                    if (!mRemote.transact(Stub.TRANSACTION_getYLDefinedTerminalSN, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getYLDefinedTerminalSN();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
            
            @Override
            public CommandResponseData getEncryptedYLDefinedTerminalSN(byte[] pinKey,byte[] iv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CommandResponseData result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key bytes go first, then the IV, the order Stub reads them.
                    _data.writeByteArray(pinKey);
                    _data.writeByteArray(iv);
                    if (!mRemote.transact(Stub.TRANSACTION_getEncryptedYLDefinedTerminalSN, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getEncryptedYLDefinedTerminalSN(pinKey,iv);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt()))
                    {
                        result = CommandResponseData.CREATOR.createFromParcel(_reply);
                    }else {
                        result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public boolean saveSystemFile(String path, String content) throws RemoteException { 
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(content);
                    if (!mRemote.transact(Stub.TRANSACTION_saveSystemFile, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().saveSystemFile(path, content);
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            } 
             
             public String loadSystemFile(String path) throws RemoteException { 
                Parcel _data = Parcel.obtain(); 
                Parcel _reply = Parcel.obtain(); 
                String result = null; 
                try 
                { 
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    _data.writeString(path); 
                    if (!mRemote.transact(Stub.TRANSACTION_loadSystemFile, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().loadSystemFile(path);
                    }
                    _reply.readException(); 
                    // Returns the file content string; null stays null.
                    result = _reply.readString();
                } 
                finally 
                { 
                    _reply.recycle(); 
                    _data.recycle(); 
                } 
                return result; 
             }

            /**
             * The parameter named path carries the date-time string that the interface documents
             * for setSystemClock.
             */
            public boolean setSystemClock(String path) throws RemoteException {
                Parcel _data = Parcel.obtain(); 
                Parcel _reply = Parcel.obtain(); 
                boolean	 result = false; 
                try 
                { 
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    _data.writeString(path); 
                    if (!mRemote.transact(Stub.TRANSACTION_setSystemClock, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().setSystemClock(path);
                    }
                    _reply.readException(); 
                    result = 0 != _reply.readInt();
                } 
                finally 
                { 
                    _reply.recycle(); 
                    _data.recycle(); 
                } 
                return result; 
            }

            public void hideNavigation(int[] intArray) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int array is written with its length; null becomes -1.
                    _data.writeIntArray(intArray);
                    if (!mRemote.transact(Stub.TRANSACTION_hideNavigation, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().hideNavigation(intArray);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

             /** 
             * 删除文件 
             * 
             * @param path 文件路径 
             * @return 是否删除成功 
             */ 
            public boolean deleteSystemFile(String path) throws RemoteException { 
                // Reads a 1-or-0 result after sending the path string.
                Parcel _data = Parcel.obtain(); 
                Parcel _reply = Parcel.obtain(); 
                boolean	result = false; 
                try 
                { 
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    _data.writeString(path); 
                    if (!mRemote.transact(Stub.TRANSACTION_deleteSystemFile, _data, _reply, 0) 
                            && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().deleteSystemFile(path);
                    }
                    _reply.readException(); 
                    result = 0 != _reply.readInt();
                } 
                finally 
                { 
                    _reply.recycle(); 
                    _data.recycle(); 
                } 
                return result; 
            }

            public void cloudposProcess(EMVTransData emvTransData, PosServiceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != emvTransData)) {
                        _data.writeInt(1);
                        emvTransData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Has the same layout as process: the presence int and data first, then the
                    // listener binder, here under code 2407.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() : null));
                    if (!mRemote.transact(Stub.TRANSACTION_cloudposProcess, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cloudposProcess(emvTransData, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void reboot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Waits for the reply like every other call here.
                    if (!mRemote.transact(Stub.TRANSACTION_reboot, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reboot();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean setProperties(String propertyKey, String propertyValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key string is written before the value string.
                    _data.writeString(propertyKey);
                    _data.writeString(propertyValue);
                    if (!mRemote.transact(Stub.TRANSACTION_setProperties, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setProperties(propertyKey, propertyValue);
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public void setCcidListener(CcidListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the CcidListener's binder; Stub rebuilds it with CcidListener.Stub.
                    _data.writeStrongBinder((null != listener ? listener.asBinder() : null));
                    if (!mRemote.transact(Stub.TRANSACTION_setCcidListener, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCcidListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setICAIDParam(byte[] aidParams) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Has the same single-array layout as setAIDParam, under code 2601.
                    _data.writeByteArray(aidParams);
                    if (!mRemote.transact(Stub.TRANSACTION_setICAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setICAIDParam(aidParams);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ByteArray getICAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ByteArray _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getICAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getICAIDParam();
                    }
                    _reply.readException();
                    // Reads the presence int before ByteArray.CREATOR.
                    if ((0 != _reply.readInt()))
                    {
                        _result = ByteArray.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void clearICAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A token-only request under code 2603.
                    if (!mRemote.transact(Stub.TRANSACTION_clearICAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().clearICAIDParam();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setRFAIDParam(byte[] aidParams) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The RF parameter bytes are sent under code 2604.
                    _data.writeByteArray(aidParams);
                    if (!mRemote.transact(Stub.TRANSACTION_setRFAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().setRFAIDParam(aidParams);
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ByteArray getRFAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ByteArray _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getRFAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        return Stub.getDefaultImpl().getRFAIDParam();
                    }
                    _reply.readException();
                    // Decoded the same way as getICAIDParam.
                    if ((0 != _reply.readInt()))
                    {
                        _result = ByteArray.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        _result = null;
                    }
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void clearRFAIDParam() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2606; a token-only request.
                    if (!mRemote.transact(Stub.TRANSACTION_clearRFAIDParam, _data, _reply, 0)
                            && Stub.getDefaultImpl()!= null)
                    {
                        Stub.getDefaultImpl().clearRFAIDParam();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean switchAppEnable(String packageName, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    _data.writeString(packageName);
                    // The package name goes first, then the flag as 1 or 0.
                    _data.writeInt(enable ? 1 : 0);
                    if (!mRemote.transact(Stub.TRANSACTION_switchAppEnable, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().switchAppEnable(packageName, enable);
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public boolean switchGPS(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    // The only argument is the flag, encoded as 1 or 0.
                    _data.writeInt(enable ? 1 : 0); 
                    if (!mRemote.transact(Stub.TRANSACTION_switchGPS, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().switchGPS(enable);
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public String[] querySystemFiles(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR); 
                    _data.writeString(path);
                    if (!mRemote.transact(Stub.TRANSACTION_querySystemFiles, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().querySystemFiles(path);
                    }
                    _reply.readException();
                    // createStringArray yields null for a length of -1.
                    result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }

        /**
         * Registers the process-wide fallback that Proxy uses when transact returns false. The
         * first non-null impl is stored and true is returned. A null impl stores nothing and
         * returns false, so a real registration can still follow. Any call after a successful one
         * throws IllegalStateException, so the fallback cannot be swapped within a process.
         */
        public static boolean setDefaultImpl(IPosService impl) {
            // Checked before the null test, so even setDefaultImpl(null) throws once an
            // implementation is stored.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl leaves sDefaultImpl unchanged and reports false.
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the default implementation of IPosService.
         */
        public static IPosService getDefaultImpl() {
            // Returns null until setDefaultImpl has stored an implementation, which makes every
            // Proxy fallback test fail until then.
            return Proxy.sDefaultImpl;
        }

    }

    /**
     * Default implementation of IPosService that does nothing.
     */
    public static class Default implements IPosService
    {
        /**
         * Every method here does nothing or returns null, false or 0, the values Proxy's result
         * locals start with. Passing a Default to setDefaultImpl makes unhandled calls return
         * these values.
         */
        @Override
        public ATR connectCPUCard() throws RemoteException {
            return null;
        }

        @Override
        public void setTermConfig(EMVTermConfig config) throws RemoteException {
        }

        @Override
        public EMVTermConfig getTermConfig() throws RemoteException {
            return null;
        }

        @Override
        public void process(EMVTransData transData, PosServiceListener listener) throws RemoteException {
        }

        @Override
        public void setTLV(int tag, byte[] tlv) throws RemoteException {
        }

        @Override
        public byte[] getTLVList(int[] tags) throws RemoteException {
            return null;
        }

        @Override
        public byte[] getTLV(int tag) throws RemoteException {
            return null;
        }

        @Override
        public Balance queryECBalance(int timeout) throws RemoteException {
            return null;
        }

        @Override
        public List<EMVCardLog> queryLogRecord(int timeout) throws RemoteException {
            return null;
        }

        @Override
        public void setAIDParam(byte[] param) throws RemoteException {
        }

        @Override
        public ByteArray getAIDParam() throws RemoteException {
            return null;
        }

        @Override
        public void clearAIDParam() throws RemoteException {
        }

        @Override
        public void setCAPKParam(byte[] capk) throws RemoteException {
        }

        @Override
        public ByteArray getCAPKParam() throws RemoteException {
            return null;
        }

        @Override
        public void clearCAPKParam() throws RemoteException {
        }

        @Override
        public byte[] getTlvValue(int tag) throws RemoteException {
            return null;
        }

        @Override
        public void processForC(EMVTransData data, PosServiceListener listener, int mode) throws RemoteException {
        }

        @Override
        public List<EMVCardLog> getEmvCardLog(int type, PosServiceListener listener) throws RemoteException {
            return null;
        }

        @Override
        public void generateKeyPair(String keyUsage, int index, int keyLen) throws RemoteException {
        }

        @Override
        public boolean injectPublicKeyCertificate(String keyUsage, String pin, byte[] pubKeyCert, int parentIndex)
                throws RemoteException {
            // The boolean methods all return false, so a caller of a Default gets false from every
            // operation that reports success.
            return false;
        }

        @Override
        public boolean injectRootCertificate(int index, String pin, byte[] pubKeyCert, int parentIndex)
                throws RemoteException {
            return false;
        }

        @Override
        public byte[] getCertificate(int keyUsage, String pin, int index) throws RemoteException {
            return null;
        }

        @Override
        public boolean deleteCertificate(int type, String pin) throws RemoteException {
            return false;
        }

        @Override
        public String[] queryCertificates(int type) throws RemoteException {
            return null;
        }

        @Override
        public boolean deleteKeyPair(String pin) throws RemoteException {
            return false;
        }

        @Override
        public byte[] generateCSR(String keyUsage, X500Principal subject) throws RemoteException {
            return null;
        }

        @Override
        public byte[] encrypt(int mode, String keyUsage, byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public byte[] decrypt(int mode, String keyUsage, byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public boolean injectPrivateKey(byte[] privateKey, int index) throws RemoteException {
            return false;
        }

        @Override
        public void setLed(int led, boolean value) throws RemoteException {
        }

        @Override
        public boolean updateUserKey(int pIndex, int pGroupIndex, byte[] pNewKey, int cIndex, byte[] cCheckData) throws RemoteException {
            return false;
        }

        @Override
        public boolean checkPermission(String permission) throws RemoteException {
            return false;
        }

        @Override
        public boolean switchScreenControlToK21(String[] packageNames, int mode, int interval, int loop) throws RemoteException {
            return false;
        }

        @Override
        public GetSignResponseEntity getSignNum() throws RemoteException {
            return null;
        }

        @Override
        public void cancel() throws RemoteException {
        }

        @Override
        public boolean releaseK21ScreenControl() throws RemoteException {
            return false;
        }

        @Override
        public String getManufacturer() throws RemoteException {
            return null;
        }

        @Override
        public String getModel() throws RemoteException {
            return null;
        }

        @Override
        public String getOSVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getAPILevel() throws RemoteException {
            return null;
        }

        @Override
        public byte[] transceive(byte[] cmdBuffer) throws RemoteException {
            return null;
        }

        @Override
        public String appInstall(String filePath) throws RemoteException {
            return null;
        }

        @Override
        public String appUninstall(String packageName) throws RemoteException {
            return null;
        }

        /**
         * Every int-returning method here returns 0.
         */
        @Override
        public int getTamperStatus() throws RemoteException {
            return 0;
        }

        /**
         * Returns 0, which the interface documents as success for pbocProcess and tradeResponse,
         * so a caller cannot tell a Default answer from a real one by its value.
         */
        @Override
        public int pbocProcess(int servers, int newEntryMode, String ip) throws RemoteException {
            return 0;
        }

        @Override
        public int tradeResponse(String respondData, String arpc) throws RemoteException {
            return 0;
        }

        @Override
        public byte[] getMscDataSXF(byte type, byte authenticationMethod, byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public DeviceInfo getDeviceSN() throws RemoteException {
            return null;
        }

        @Override
        public void setMscCardListener(PosServiceListener l) throws RemoteException {
        }

        @Override
        public void setICCardListener(PosServiceListener l) throws RemoteException {
        }

        @Override
        public void setNFCCardListener(PosServiceListener l) throws RemoteException {
        }

        @Override
        public byte[] getReportICCardStatusData() throws RemoteException {
            return null;
        }

        @Override
        public byte[] getReportNFCCardStatusData() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData getEmvRandom() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData startSubApplication(String appId) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData querySubApplication() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonUpdateMasterKey(String oldMasterKey) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonUpdateTDK(String pinKeyIndex) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonUpdatePIK(String pinKeyIndex) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonUpdateMAK(String macKeyIndex) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonCalculateMac(String calcMode, byte macKeyIndex, String macData) throws RemoteException {
            return null;
        }

        @Override
        public CardInfo subCommonGetMscData(String track, byte needTimes) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonEncTrack2Data(String keyIndex, String track2Data) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonGetEncPinblock(String keyIndex, int keyType, byte needTimes, String pan, String disptext) throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonOpenMsc() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonCloseMsc() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonOpenIC() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonCloseIC() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonOpenNFC() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData subCommonCloseNFC() throws RemoteException {
            return null;
        }

        @Override
        public void setSecurityChipListener(PosServiceListener l) throws RemoteException {
        }

        @Override
        public CommandResponseData getYLDefinedTerminalSN() throws RemoteException {
            return null;
        }

        @Override
        public CommandResponseData getEncryptedYLDefinedTerminalSN(byte[] pinKey, byte[] iv) throws RemoteException {
            return null;
        }

        @Override
        public boolean saveSystemFile(String path, String content) throws RemoteException {
            return false;
        }

        @Override
        public String loadSystemFile(String path) throws RemoteException {
            return null;
        }

        @Override
        public boolean setSystemClock(String datetime) throws RemoteException {
            return false;
        }

        @Override
        public void hideNavigation(int[] ids) throws RemoteException {
        }

        @Override
        public boolean deleteSystemFile(String path) throws RemoteException {
            return false;
        }

        @Override
        public void cloudposProcess(EMVTransData transData, PosServiceListener listener) throws RemoteException {
        }

        @Override
        public void reboot() throws RemoteException {
        }

        @Override
        public boolean setProperties(String key, String value) throws RemoteException {
            return false;
        }

        @Override
        public void setCcidListener(CcidListener l) throws RemoteException {
        }

        @Override
        public void setICAIDParam(byte[] param) throws RemoteException {
        }

        @Override
        public ByteArray getICAIDParam() throws RemoteException {
            return null;
        }

        @Override
        public void clearICAIDParam() throws RemoteException {
        }

        @Override
        public void setRFAIDParam(byte[] param) throws RemoteException {
        }

        @Override
        public ByteArray getRFAIDParam() throws RemoteException {
            return null;
        }

        @Override
        public void clearRFAIDParam() throws RemoteException {
        }

        @Override
        public boolean switchAppEnable(String packageName, boolean enable) throws RemoteException {
            return false;
        }

        @Override
        public boolean switchGPS(boolean enable) throws RemoteException {
            return false;
        }

        @Override
        public String[] querySystemFiles(String path) throws RemoteException {
            return null;
        }

        /**
         * Default is not backed by any binder, so asBinder returns null; writing it into a Parcel
         * as a binder would send null.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
