/*
 * Drives a card-reader and key-management module through APDU-style commands. Most public methods
 * build a CommandApdu from a PrivateCmd class/instruction pair plus P1, P2 and an optional data
 * field or expected length. They send it through cmdResponse, which serialises it and passes it to
 * PosServiceSupport.transceive, then shape the raw reply, whose last two bytes are the status word
 * (0x9000 on success). A reply comes back as a boolean from an exact 90 00 match, as raw bytes, as
 * a CommandResponseData with status code and hex data, or as a parsed object such as CardInfo.
 * Some commands depend on shared static state: getCommonSubAppConfigParam fills
 * CommonSubAppConfigParams (instruction codes, random lengths, track format), which getMscData,
 * updateMainKey(String, String) and encryptTrack2Data consult, and startSubApplication records
 * CURRENT_SUBAPP_ID. MAC helpers chain several encryptData calls, and large payloads are cut into
 * 1024-byte or 256-byte pieces.
 */
package com.cylalix.smartpos.tysmartposapi.inner.api;

import com.cylalix.smartpos.support.posservice.PosServiceSupport;
import com.cylalix.smartpos.tysmartposapi.ccid.model.CommandApdu;
import com.cylalix.smartpos.tysmartposapi.ccid.model.ResponseApdu;
import com.cylalix.smartpos.tysmartposapi.ccid.port.CommonSubAppConfigParams;
import com.cylalix.smartpos.tysmartposapi.ccid.port.PrivateCmd;
import com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.utils.CertificateUtils;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Description:设备控制模块
 */
public class DeviceApi {
    private static final String TAG = "DeviceApi";
    /**
     * The only transport used here: every command reaches the module through its transceive, and
     * cancel() is forwarded to the same object. It is set once in the constructor and never
     * replaced.
     */
    private final PosServiceSupport mPosServiceSupport;
    /**
     * Chunk size for sendSubpackageData. Payloads up to 1024 bytes go in one command with P1 0x00.
     * Longer ones are cut into 1024-byte pieces whose position is flagged in P1.
     */
    private static final int MAX_DATA_LENGTH = 1024;//子包最大值为1024字节
    /**
     * Chunk size for sendCertificateSubpackageData, which numbers its 256-byte pieces in P2
     * instead of flagging them in P1.
     */
    private static final int CERTIFICATE_MAX_DATA_LENGTH = 256;//证书子包最大值为256字节
    /**
     * -0x16 is -22. Methods that reject input, such as getEncryptedUnionDefinedTerminalSN,
     * getMscData and updateTDK, write the literal -0x16 as their status code, which is the same
     * value as this constant.
     */
    private static final int INVALID_ARGUMENT = -0x16;//输入无效参数
    /**
     * The two status bytes 90 00. isCmdExcuteSuccess compares the whole reply with this array, so
     * a reply that carries data in front of 90 00 does not count as success there.
     */
    private static final byte[] RESPONSE_SUCCESS = new byte[]{(byte) 0x90, (byte) 0x00};
    public static final String DEFAULT_SUBAPP_ID = "A000000000";//默认子应用id
    /**
     * Static and mutable, so every DeviceApi instance sees the same value. startSubApplication
     * stores the id here only after the module answers 0x9000, and the field stays null until that
     * first success.
     */
    public static String CURRENT_SUBAPP_ID;//当前子应用id

    public DeviceApi(PosServiceSupport posServiceSupport) {
        this.mPosServiceSupport = posServiceSupport;
    }

    /**
     * 与贴片模块进行交互
     *
     * @param src
     * @return
     */
    public byte[] transceive(byte[] src) {
        // Raw pass-through: the bytes go to the module unchanged and the reply comes back
        // unchanged, status word included. Every APDU built in this class goes through here, as do
        // the hand-built frames of updateTDK, updatePIK and updateMAK.
        TYLog.i(TAG, "--->>> call transceive");
        return mPosServiceSupport.transceive(src);
    }

    /**
     * 与贴片模块进行交互
     *
     * @param cmd
     * @return
     */
    public CommandResponseData transmit(byte[] cmd) {
        // Wraps the raw reply with getCommandResponseData. The caller gets the status word, plus
        // the data as a hex string only when the status is success.
        TYLog.i(TAG, "--->>> call transmit");
        return getCommandResponseData(transceive(cmd));
    }

    /**
     * 取消贴片模块操作
     */
    public void cancel() {
        // Forwarded directly to PosServiceSupport; no command is built or sent from this class.
        mPosServiceSupport.cancel();
    }

    /**
     * 获取设备TamperStatus状态
     *
     * @return 返回值byte是无符号型数，对应char类型，0x00不会碰触，0x01会碰触
     * 如果失败会返回-1
     */
    public byte getTamperStatus() {
        // P1 and P2 are zero and the expected length is 1, so a normal reply is one byte followed
        // by the two status-word bytes.
        CommandApdu cmd = new CommandApdu(PrivateCmd.TamperStatus.getCls(), PrivateCmd.TamperStatus.getIns(), (byte) 0x00, (byte) 0x00, 1);
        byte[] response = cmdResponse(cmd);
        if (response == null || response.length == 0) {
            TYLog.d(TAG, "getTamperStatus:response null");
            return (byte) (-1);
        } else if (response.length < 3) {
            TYLog.d(TAG, "getTamperStatus:length error");
            return (byte) (-1);
        } else {
            // Takes the byte just before the status word without checking that word. For a reply
            // 01 90 00 the result is 0x01. Replies that are null, empty or shorter than three
            // bytes were already turned into -1 above, which as a byte is 0xFF.
            return response[response.length - 3];
        }
    }

    /**
     * 执行寻卡指令
     *
     * @param cardtype IC 表示(0x02)有盘寻卡 ,(0x01)无盘寻卡
     *                 NFC 表示(B x0A) PAYPASS, (B x14)PAYWAVE
     * @param seTtime  寻卡超时时间，单位：ms。超时值为0 则表示使用默认值。
     * @return boolean true 成功 false失败
     */
    public boolean readCard(byte cardtype, int seTtime) {
        TYLog.i(TAG, "call readCard ");
        // cardtype goes in P2, and the timeout converted by timeout2HexByte forms a two-byte data
        // field; 3000 ms gives 0B B8.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdSearchCard.getCls(), PrivateCmd.CmdSearchCard.getIns(),
                (byte) 0x00, cardtype, timeout2HexByte(seTtime));
        TYLog.i(TAG, "final cmd send to K81:" + GPMethods.bytesToHexString(cmd.toByteArray()));
        byte[] data = cmdResponse(cmd);
        TYLog.i(TAG, "K81 response data：" + GPMethods.bytesToHexString(data));
        if (data == null) {
            TYLog.e(TAG, "cmd receive is null");
            return false;
        } else {
            ResponseApdu resp = new ResponseApdu(data);
            // Success depends only on ResponseApdu.isSuccess. The returned data is logged and then
            // discarded, so the caller learns nothing beyond true or false.
            if (resp.isSuccess()) {
                TYLog.i(TAG, "ResponseApdu getData：" + GPMethods.bytesToHexString(resp.getData()));
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * 开启磁卡(复位)
     *
     * @return boolean true 成功 false失败
     */
    public boolean mscOpen() {
        TYLog.i(TAG, "call mscOpen ");
        // Like mscClose, initIcReader and the other boolean commands here, the result comes from
        // isCmdExcuteSuccess. That is true only when the module replies with exactly 90 00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdMscOpen.getCls(), PrivateCmd.CmdMscOpen.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 关闭磁卡
     *
     * @return boolean true 成功 false失败
     */
    public boolean mscClose() {
        TYLog.i(TAG, "call mscClose ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdMscClose.getCls(), PrivateCmd.CmdMscClose.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 磁卡读状态
     *
     * @param track
     * @return bye 有效数据
     */
    public byte[] mscGetTrackError(byte track) {
        TYLog.i(TAG, "call mscGetTrackError ");
        // track goes in P2. getValidDataFromResponse returns the reply unchanged, so callers
        // receive the data followed by the two status bytes, or null when the transport returned
        // nothing.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdMscGetTrackError.getCls(),
                PrivateCmd.CmdMscGetTrackError.getIns(), (byte) 0x00, track, 0);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获得磁道数据长度
     *
     * @param track
     * @return byte 响应数据
     */
    public byte[] mscGetTrackDataLenth(byte track) {
        TYLog.i(TAG, "call mscGetTrackDataLenth ");
        // Same shape as mscGetTrackError: the track number goes in P2 and the raw reply, status
        // word included, is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdMscGetTrackDataLenth.getCls(),
                PrivateCmd.CmdMscGetTrackDataLenth.getIns(), (byte) 0x00, track, 0);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获得磁道数据
     *
     * @param track
     * @return byte 响应数据
     */
    public byte[] mscGetTrackData(byte track) {
        TYLog.i(TAG, "call mscGetTrackData ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdMscGetTrackData.getCls(),
                PrivateCmd.CmdMscGetTrackData.getIns(), (byte) 0x00, track, 0);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 判断卡槽中是否有相应类型的卡
     *
     * @param indata
     * 2磁卡 4接触式IC卡 20非接触式IC/NFC卡
     * @return 响应数据
     */
    public CommandResponseData isCardExists(byte indata) {
        TYLog.i(TAG, "call isCardExists ");
        // indata selects the card kind in P2. The reply is converted with getCommandResponseData,
        // so callers read presence from the status code and, on success, from the hex data.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIsCardExists.getCls(),
                PrivateCmd.CmdIsCardExists.getIns(), (byte) 0x00, indata, 0);

        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * Sends the same instruction as isCardExists with P2 0x00 and returns its parsed reply.
     */
    public CommandResponseData getRfCardATR() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIsCardExists.getCls(),
                PrivateCmd.CmdIsCardExists.getIns(), (byte) 0x00, (byte) 0x00, 0);

        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * 初始化IC卡读写设备
     *
     * @return boolean
     */
    public boolean initIcReader() {
        TYLog.i(TAG, "call initIcReader ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdInitIcReader.getCls(), PrivateCmd.CmdInitIcReader.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);

    }

    /**
     * 查询最大数量IC
     *
     * @return byte
     */
    public byte[] queryMaxNumber() {
        TYLog.i(TAG, "call queryMaxNumber ");
        // No parameters are sent. The raw reply, status word included, is returned; null means the
        // transport returned nothing.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdQueryMaxNumber.getCls(),
                PrivateCmd.CmdQueryMaxNumber.getIns(), (byte) 0x00, (byte) 0x00, 0);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 开启IC卡读写设备
     *
     * @param indata 需要打开的IC卡类型
     * @return boolean
     */
    public boolean icOpen(byte indata) {
        TYLog.i(TAG, "call icOpen ");
        // The card type from the caller travels in P2; P1 is always zero for the IC commands in
        // this group.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcOpen.getCls(), PrivateCmd.CmdIcOpen.getIns(), (byte) 0x00,
                indata, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 关闭IC读卡设备
     *
     * @param indata 需要关闭的卡槽
     * @return boolean
     */
    public boolean icClose(byte indata) {
        TYLog.i(TAG, "call icClose ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcClose.getCls(), PrivateCmd.CmdIcClose.getIns(),
                (byte) 0x00, indata, 0);
        return isCmdExcuteSuccess(cmd);

    }

    /**
     * IC卡上电激活，获取ATR信息
     *
     * @param indata 卡槽号
     * @return byte
     */
    public CommandResponseData icPowerOn(byte indata) {

        TYLog.i(TAG, "call icPowerOn ");
        // On success the bytes the module returns after power-on come back hex-encoded in the data
        // of the CommandResponseData. On failure only the status code is set.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcPowerOn.getCls(), PrivateCmd.CmdIcPowerOn.getIns(),
                (byte) 0x00, indata, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * IC卡掉电
     *
     * @param indata 卡槽号
     * @return byte
     */
    public CommandResponseData icPowerOff(byte indata) {
        TYLog.i(TAG, "call icPowerOff ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcPowerOff.getCls(), PrivateCmd.CmdIcPowerOff.getIns(),
                (byte) 0x00, indata, 0);
        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * 设置IC卡属性
     *
     * @param index  P2
     * @param indata 数据域
     * @return boolean
     */
    public boolean icSet(byte index, byte[] indata) {
        TYLog.i(TAG, "call icSet ");
        // index becomes P2 and indata the data field. Success means the module answered exactly 90
        // 00, so a reply with extra bytes reads as false.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcSet.getCls(), PrivateCmd.CmdIcSet.getIns(), (byte) 0x00,
                index, indata);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * ICCARD communication using T=0 or T=1 protocol
     *
     * @param indata 用命令APDU格式
     * @return byte
     */
    public byte[] icTransmit(byte[] indata) {
        TYLog.i(TAG, "call icTransmit ");
        // The caller's complete card APDU is wrapped as the data field of this module command. The
        // reply is returned raw, with the status word still attached.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIcTransmit.getCls(), PrivateCmd.CmdIcTransmit.getIns(),
                (byte) 0x00, (byte) 0x00, indata);

        return getValidDataFromResponse(cmdResponse(cmd));

    }

    /**
     * ICCARD communication using equipment defined protocols
     *
     * @param index  卡槽号
     * @param indata 用命令APDU格式
     * @return byte
     */
    public byte[] exchangeAPDUCmd(byte index, byte[] indata) {
        TYLog.i(TAG, "call exchangeAPDUCmd ");
        // Differs from icTransmit only in carrying the slot number in P2 instead of a fixed 0x00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdExchangeAPDUCmd.getCls(),
                PrivateCmd.CmdExchangeAPDUCmd.getIns(), (byte) 0x00, index, indata);
        return getValidDataFromResponse(cmdResponse(cmd));

    }

    /**
     * NFC通用命令，非接触卡进入HALT模式
     *
     * @return byte
     */
    public CommandResponseData nfcHalt() {
        TYLog.i(TAG, "call nfcHalt ");
        // Built with the four-byte constructor, so neither a data field nor an expected length is
        // supplied.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcHalt.getCls(), PrivateCmd.CmdNfcHalt.getIns(), (byte) 0x00,
                (byte) 0x00);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Same framing as nfcHalt but with the activation instruction; the reply is parsed into status
     * and hex data.
     */
    public CommandResponseData nfcActive() {

        TYLog.i(TAG, "call nfcHalt ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcActive.getCls(), PrivateCmd.CmdNfcActive.getIns(),
                (byte) 0x00, (byte) 0x00);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 打开NFC卡寻卡设备
     *
     * @param indata 卡槽号 01
     *               indata仅做一个参数,此处传入数值:01
     * @return boolean
     */
    public boolean nfcOpen(byte indata) {
        TYLog.i(TAG, "call nfcOpen ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcOpen.getCls(), PrivateCmd.CmdNfcOpen.getIns(), (byte) 0x00,
                indata, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 关闭NFC卡寻卡设备
     *
     * @param indata
     * @return boolean
     */
    public boolean nfcClose(byte indata) {
        TYLog.i(TAG, "call nfcClose ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcClose.getCls(), PrivateCmd.CmdNfcClose.getIns(),
                (byte) 0x00, indata, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 寻找NFC卡
     *
     * @param index    寻卡设备名称
     * @param cardtype NFC卡 PAYPASS(B x0A), PAYWAVE(B x14)
     * @param stag     寻卡类型
     * @return boolean
     */
    public boolean nfcSearch(byte index, byte cardtype, byte stag, int seTtime) {
        TYLog.i(TAG, "call nfcSearch ");
        // The four data bytes are card type, search tag and the two timeout bytes, in that order.
        // A 5000 ms timeout gives 13 88, so the field becomes cardtype, stag, 13, 88.
        byte[] time = timeout2HexByte(seTtime);
        byte[] indata = new byte[4];
        indata[0] = cardtype;
        indata[1] = stag;
        indata[2] = time[0];
        indata[3] = time[1];
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcSearch.getCls(), PrivateCmd.CmdNfcSearch.getIns(),
                (byte) 0x00, index, indata);
        return isCmdExcuteSuccess(cmd);

    }

    /**
     * 停止寻卡
     *
     * @param index 寻卡设备  declare the function by Index 01
     * @return boolean
     */
    public boolean nfcStopSearch(byte index) {
        TYLog.i(TAG, " call nfcStopSearch ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcStopSearch.getCls(), PrivateCmd.CmdNfcStopSearch.getIns(),
                (byte) 0x00, index, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 启动激活寻到的NFC卡
     *
     * @param index 寻卡设备
     * @return byte
     */
    public byte[] nfcAttach(byte index) {
        TYLog.i(TAG, " call nfcAttach ");
        // Returns the raw reply with its status word, or null when the transport returned nothing.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcAttach.getCls(), PrivateCmd.CmdNfcAttach.getIns(),
                (byte) 0x00, index, 0);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 关闭NFC设备
     *
     * @param index 卡槽号
     * @return boolean
     */
    public boolean nfcDeAttach(byte index) {
        TYLog.i(TAG, " call nfcDeAttach ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcDeAttach.getCls(), PrivateCmd.CmdNfcDeAttach.getIns(),
                (byte) 0x00, index, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 发送NFC卡命令。
     *
     * @param index 卡槽号
     * @return boolean
     */
    public boolean nfcSendCmd(byte index, byte[] indata) {
        TYLog.i(TAG, "call nfcSendCmd ");
        // Only the status decides the result. Any reply data makes isCmdExcuteSuccess return
        // false, because the reply must be exactly 90 00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdNfcSendCmd.getCls(), PrivateCmd.CmdNfcSendCmd.getIns(),
                (byte) 0x00, index, indata);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 校验寻卡区域密钥(M1卡密钥核对)
     *
     * @param p1 表示扇区号
     * @param p2 密码类型
     *           p2=0 A 密钥
     *           p2=1 B 密钥
     * @param indata 数据域
     * @return
     */
    public CommandResponseData verifyKey(byte p1, byte p2, byte[] indata) {
        TYLog.i(TAG, "call verifyKey");
        // Sector and key type go straight into P1 and P2, and the key bytes into the data field.
        // Nothing here checks their length.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdVerifyKey.getCls(), PrivateCmd.CmdVerifyKey.getIns(), p1, p2,
                indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 读取寻卡区域块数据(M1卡块读取)
     * <p>
     * p1 表示扇区号
     * p2 的高半部表示所在扇区的块序号，块序号从低到高（0, 1, 2……）增加,
     * 第0块数据中第0~4字节存储卡号（4字节），第5字节存储校验位（4字节卡号的异或校验），第6字节存储卡类型（1字节）。
     * <p>
     * p2的低半部表示密钥类型，
     * 0xA 表示采用密钥A 进行读取，
     * 0xB 表示采用密钥B 进行读取。
     *
     * @param p1 表示扇区号
     * @param p2 表示所在扇区的块序号及密钥类型
     * @return 读取的数据最大为16
     */
    public CommandResponseData readBlock(byte p1, byte p2) {
        TYLog.i(TAG, " call readBlock ");
        // An expected length of 0 is passed. The block bytes return hex-encoded in the response
        // data when the status is success.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdReadBlock.getCls(), PrivateCmd.CmdReadBlock.getIns(), p1, p2,
                0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 写寻卡区域块数据
     *
     * @param p1     区块号
     * @param p2     密钥类型
     * @param indata 需要写入的数据，长度16 字节
     * @return
     */
    public CommandResponseData writeBlock(byte p1, byte p2, byte[] indata) {

        TYLog.i(TAG, "call writeBlock");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdWriteBlock.getCls(), PrivateCmd.CmdWriteBlock.getIns(), p1, p2,
                indata);
        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * M1 钱包写值
     *
     * @param p1 区块号
     * @param p2 块类型
     *           Bit[7:2] ：扇区号
     *           Bit[1:0] ：块号
     * @param indata
     * @return
     */
    public CommandResponseData writeValue(byte p1, byte p2, byte[] indata) {

        TYLog.i(TAG, "call writeValue");
        // The wallet commands pass P1, P2 and the caller's bytes through unchanged. How the amount
        // in indata is encoded is left to the caller.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdWriteValue.getCls(), PrivateCmd.CmdWriteValue.getIns(), p1, p2,
                indata);

        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * M1 钱包读值
     *
     * @param p1 区块号
     * @param p2 块类型
     *           Bit[7:2] ：扇区号
     *           Bit[1:0] ：块号
     * @return
     */
    public CommandResponseData readValue(byte p1, byte p2) {
        TYLog.i(TAG, " call readValue");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdReadValue.getCls(), PrivateCmd.CmdReadValue.getIns(), p1, p2,
                0);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * M1 钱包增值
     *
     * @param p1 区块号
     * @param p2 块类型
     *           Bit[7:2] ：扇区号
     *           Bit[1:0] ：块号
     * @param indata
     * @return
     */
    public CommandResponseData increaseValue(byte p1, byte p2, byte[] indata) {

        TYLog.i(TAG, "call increaseValue");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdIncreaseValue.getCls(), PrivateCmd.CmdIncreaseValue.getIns(), p1,
                p2, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * M1 钱包减值
     *
     * @param p1     区块号
     * @param p2     块类型
     * @param indata
     */
    public CommandResponseData decreaseValue(byte p1, byte p2, byte[] indata) {
        TYLog.i(TAG, "call decreaseValue");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdDecreaseValue.getCls(), PrivateCmd.CmdDecreaseValue.getIns(), p1,
                p2, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 读UL 卡数据(M0卡块读取)
     *
     * @param p2 表示M0 卡块地址,参数范围0x00 ～ 0x0F.
     * @return QESP 按回复信息包接收
     */
    public CommandResponseData readMifareUltralightCard(byte p2) {
        TYLog.i(TAG, " call readMifareUltralightCard");
        // The block address goes in P2 and P1 is fixed at zero. The block bytes come back as hex
        // only on success.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdUltralightRead.getCls(), PrivateCmd.CmdUltralightRead.getIns(),
                (byte) 0x00, p2, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 写UL 卡数据(M0卡块写入)
     *
     * @param p2
     * @param indata
     */
    public CommandResponseData writeMifareUltralightCard(byte p2, byte[] indata) {
        TYLog.i(TAG, "call writeMifareUltralightCard");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdUltralightWrite.getCls(), PrivateCmd.CmdUltralightWrite.getIns(),
                (byte) 0x00, p2, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 初始化密码键盘
     *
     * @param deviceid 设备标志   "01"
     * @return boolean
     */
    public boolean initPinPad(byte deviceid) {
        TYLog.i(TAG, " call initPinPad ");
        // deviceid goes in P2 and no data follows.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdInitPinPad.getCls(), PrivateCmd.CmdInitPinPad.getIns(),
                (byte) 0x00, deviceid, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 选择并设置密钥组
     * 这里的密钥组通俗来讲类似于密码键盘的组号
     */
    public CommandResponseData selectKeyGroup(int keyGroup) {
        // selectKeyGroup, getKeyGroup, setEnAlgorithm and getEnAlgorithm share one instruction. P1
        // 0x00 addresses the key group and P1 0x01 the algorithm, while P2 0x00 sets and P2 0x01
        // reads. The group number is cut to one byte, so 256 would be sent as 0.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadSelectKeyGroup.getCls(), PrivateCmd.CmdPinPadSelectKeyGroup.getIns(),
                (byte) 0x00, (byte) 0x00, new byte[]{(byte) keyGroup});
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Reads with P1 0x00 and P2 0x01 and parses the returned hex in base 16, so a data byte 0x0A
     * gives 10.
     */
    public int getKeyGroup() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadSelectKeyGroup.getCls(), PrivateCmd.CmdPinPadSelectKeyGroup.getIns(),
                (byte) 0x00, (byte) 0x01, 0);
        CommandResponseData commandResponseData = getCommandResponseData(cmdResponse(cmd));
        // The group comes back as hex. On a non-success status, getData() is null and parseInt
        // throws NumberFormatException.
        return Integer.parseInt((String) commandResponseData.getData(), 16);
    }

    /**
     * PinPad Calculate Mac
     *
     * @param p2
     * @param indata
     * @return
     */
    public byte[] calcMac(byte p2, byte[] indata) {
        // Goes through sendSubpackageData, so data over 1024 bytes is sent in flagged pieces. Only
        // the reply to the last piece is returned, raw and with its status word.
        return sendSubpackageData(PrivateCmd.CmdCalcMac.getCls(), PrivateCmd.CmdCalcMac.getIns(), p2, indata);
    }

    /**
     * PinPad display text
     *
     * @param line      行数 1 第一行;2 第二行
     * @param soundFlag 声音提示
     * @param indata    ASCII文本信息，最多显示 16 个字符
     * @return boolean
     */
    public boolean ppDispText(byte line, byte soundFlag, byte[] indata) {
        TYLog.i(TAG, "call ppDispText ");
        // line and soundFlag become P1 and P2. The text bytes are sent as given, with no length
        // check here.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdppDispText.getCls(), PrivateCmd.CmdppDispText.getIns(), line, soundFlag,
                indata);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * PinPad set support pin
     *
     * @return boolean
     */
    public boolean setSupportPinLen(byte length, byte maxflag) {
        TYLog.i(TAG, "call setSupportPinLen ");
        // length and maxflag become P1 and P2, and no data follows.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdSetSupportPinLen.getCls(),
                PrivateCmd.CmdSetSupportPinLen.getIns(), length, maxflag, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 获得设备ID
     *
     * @return getSN
     */
    public byte[] getSN() {
        // The raw reply is returned with its status word; callers strip it themselves.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdGetSN.getCls(), PrivateCmd.CmdGetSN.getIns(), (byte) 0x00,
                (byte) 0x00, 0);

        return getValidDataFromResponse(cmdResponse(cmd));

    }

    /**
     * 获得随机数
     * 最大8字节
     *
     * @return byte
     */
    public byte[] getRandom(byte[] indata) {

        // Uses the PIN-pad random instruction with the caller's bytes as data and returns the raw
        // reply. The no-argument overload below uses a different instruction and asks for 8 bytes.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadGetRandom.getCls(), PrivateCmd.CmdPinPadGetRandom.getIns(),
                (byte) 0x00, (byte) 0x00, indata);

        return getValidDataFromResponse(cmdResponse(cmd));

    }

    /**
     * PinPad get Random
     *
     * @return byte
     */
    public CommandResponseData getRandom() {

        // Expects 8 bytes. On success they come back as a 16-character hex string in the data.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdGetRandom.getCls(), PrivateCmd.CmdGetRandom.getIns(),
                (byte) 0x00, (byte) 0x00, 8);

        return getCommandResponseData(cmdResponse(cmd));

    }

    /**
     * 打开密码键盘
     *
     * @return byte
     */
    public boolean pinPadOpen() {
        TYLog.i(TAG, "call pinPadOpen ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadOpen.getCls(), PrivateCmd.CmdPinPadOpen.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 关闭密码键盘
     *
     * @return boolean
     */
    public boolean pinPadClose() {
        TYLog.i(TAG, " call pinPadClose ");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadClose.getCls(), PrivateCmd.CmdPinPadClose.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * PIN pad select pin key
     *
     * @return boolean
     */
    public boolean pinPadSelectKey(byte keyType, byte desType, byte[] indata) {
        // keyType becomes P1 and desType P2, with indata as the data field.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadSelectKey.getCls(), PrivateCmd.CmdPinPadSelectKey.getIns(), keyType, desType,
                indata);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 更新TransKey
     *
     * @param tk
     * @return boolean
     */
    public CommandResponseData updateTransKey(String tk) {
        // tk is a hex string turned into bytes by str2bytes. No length or format check is made
        // here.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateTransKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateTransKey.getIns(), (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(tk));
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 设置传输密钥
     *
     * @param index
     * @param transferKey
     * @return boolean
     */
    public CommandResponseData updateTransKey(int index, String transferKey) {
        // Uses a separate instruction from the one-argument overload. The key slot is cut to one
        // byte in P2.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateTransferKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateTransferKey.getIns(), (byte) 0x00, (byte) index, GPMethods.str2bytes(transferKey));

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 设置密码算法
     * 目前分类：
     * 0：619 DES； 1：国密；2：20世纪 DES；
     * 3：现代 国际 CALC_TYPE_GUOJI_MODERN
     * 4：AES-256
     */
    public CommandResponseData setEnAlgorithm(int enAlgorithm) {
        // Writes with P1 0x01 and P2 0x00. The algorithm number is one byte in the data field.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadSelectKeyGroup.getCls(), PrivateCmd.CmdPinPadSelectKeyGroup.getIns(),
                (byte) 0x01, (byte) 0x00, new byte[]{(byte) enAlgorithm});
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Reads with P1 0x01 and P2 0x01 through the four-byte constructor. The hex data is parsed in
     * base 10, so data byte 0x04 arrives as 04 and returns 4. A non-success status leaves the data
     * null and parseInt throws.
     */
    public int getEnAlgorithm() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdPinPadSelectKeyGroup.getCls(), PrivateCmd.CmdPinPadSelectKeyGroup.getIns(),
                (byte) 0x01, (byte) 0x01);
        CommandResponseData commandResponseData = getCommandResponseData(cmdResponse(cmd));
        return Integer.parseInt((String) commandResponseData.getData());
    }

    /**
     * PINPAD 数据加密运算
     *
     * @param keyIndex
     * @param srcData
     * @param flag     位置8 CBC
     *                 位置7 Encrypt OR Decrypt  程序层不关注
     *                 位置6 0 Content OR 1 Key Control
     *                 位置5 0 原始密钥OR 1 DUKPT衍生密钥
     *                 位置4 0 双密钥（16）OR 1 三密钥（24）
     *                 位置3 0 非char（字符）OR 1 char（字符）
     *                 位置2 0 UNICODE OR 1 ASCII
     *                 位置1 0 get OR 1 set
     *                 位置0 特
     * @param iv
     * @return
     */
    public CommandResponseData encryptData(int keyIndex, byte[] srcData, int flag, byte[]... iv) {

        // Starts with the plain instruction and switches to the CBC one only when an IV is given;
        // the class byte comes from the plain command either way. keyIndex goes in P1 and flag in
        // P2, the reverse of the three-argument overload below.
        byte p2 = PrivateCmd.CommonSubCmdEncryptData.getIns();

        if (iv != null && iv.length > 0) {//cbc
            p2 = PrivateCmd.CommonSubCmdEncryptDataCbc.getIns();

            // Only iv[0] is used, and the buffer holds it whole, 8 bytes for DES or 16 for AES.
            byte[] ivBuf = iv[0];
            byte[] data = new byte[ivBuf.length + srcData.length];
            System.arraycopy(ivBuf, 0, data, 0, ivBuf.length);
            System.arraycopy(srcData, 0, data, ivBuf.length, srcData.length);
            // The data field is the IV followed by the data: an 8-byte IV with 16 bytes of data
            // gives a 24-byte field.
            srcData = data;
        }

        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdEncryptData.getCls(), p2, (byte) keyIndex,
                (byte) flag, srcData);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 主密钥直接加密
     *
     * @param keyIndex
     * @param flag     位置8 CBC
     *                 位置7 Encrypt OR Decrypt  程序层不关注
     *                 位置6 0 Content OR 1 Key Control
     *                 位置5 0 原始密钥OR 1 DUKPT衍生密钥
     *                 位置4 0 双密钥（16）OR 1 三密钥（24）
     *                 位置3 0 Ansi x919 OR 1 3des ecb
     *                 位置2 0 UNICODE OR 1 ASCII
     *                 位置1 0 get OR 1 set
     *                 位置0 0
     * @param srcData
     * @return
     */
    public CommandResponseData encryptData(int keyIndex, int flag, byte[] srcData) {
        // Here flag goes in P1 and keyIndex in P2. The MAC helpers below call this overload with
        // flag 0 and read each encrypted block back as a hex string from getData.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdEncrypt.getCls(),
                PrivateCmd.CommonSubCmdEncrypt.getIns(), (byte) flag,
                (byte) keyIndex, srcData);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * dukpt更新
     *
     * @param transferKeyIndex
     * @param keyIndex
     * @param keyType
     * @param keyData
     * @param ksn
     * @return
     */
    public CommandResponseData dukptUpdateKey(int transferKeyIndex, int keyIndex, int keyType, String keyData, String ksn) {
        // Both strings are hex and are converted with str2bytes before the buffer is sized from
        // their byte lengths.
        byte[] dukpt = GPMethods.str2bytes(keyData);
        byte[] ksnBuf = GPMethods.str2bytes(ksn);

        byte[] data = new byte[1 + dukpt.length + ksnBuf.length];
        data[0] = (byte) keyIndex;
        // The layout is key index, then KSN, then key. A 10-byte KSN and a 16-byte key give 27
        // bytes, with the KSN at offsets 1 to 10 and the key at 11 to 26.
        System.arraycopy(ksnBuf, 0, data, 1, ksnBuf.length);
        System.arraycopy(dukpt, 0, data, 1 + ksnBuf.length, dukpt.length);

        // keyType becomes P1 and transferKeyIndex P2. dukptKsnIncrease and dukptGetKsn use this
        // same instruction with P1 0x02 and 0x03.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateDukpt.getCls(), PrivateCmd.CommonSubCmdUpdateDukpt.getIns(), (byte) keyType,
                (byte) transferKeyIndex, data);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * dukpt 自增ksn
     *
     * @param keyIndex
     * @return
     */
    public CommandResponseData dukptKsnIncrease(int keyIndex) {

        // No data is sent. P1 0x02 selects the KSN increment and keyIndex is P2.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateDukpt.getCls(), PrivateCmd.CommonSubCmdUpdateDukpt.getIns(), (byte) 0x02,
                (byte) keyIndex, 0);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * dukpt 获取ksn
     *
     * @param keyIndex
     * @return
     */
    public CommandResponseData dukptGetKsn(int keyIndex) {
        // P1 0x03 reads the KSN for keyIndex. On success it comes back as hex in the data.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateDukpt.getCls(), PrivateCmd.CommonSubCmdUpdateDukpt.getIns(), (byte) 0x03,
                (byte) keyIndex, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    //DUKPT 数据加密
    public CommandResponseData dukptEncrypt(int keyIndex, int flag, byte[] plainData) {
        // flag goes in P1 and keyIndex in P2, the same order as the three-argument encryptData.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateDukptEncrypt.getCls(), PrivateCmd.CommonSubCmdUpdateDukptEncrypt.getIns(), (byte) flag,
                (byte) keyIndex, plainData);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 设置加解密算法
     * 目前分类：
     * （des ios9797-1 mode2）mac，pin加密算法
     * CIPHER_DEA_ECB_NOPADDING,
     * CIPHER_DEA_X919,
     * CIPHER_DEA_ECB_PAD,
     * CIPHER_DEA_CBC_NOPADDING,
     * CIPHER_DEA_3DEA_ECB_NOPADDING,
     * CIPHER_DEA_3DEA_ECB_PAD,
     * CIPHER_DEA_3DEA_CBC_NOPADDING,
     * CIPHER_DEA_3DEA_CBC_PAD,
     * CIPHER_SM4_ECB_NOPADDING,
     * CIPHER_SM4_CBC_NOPADDING,
     * CIPHER_AES_ECB_NOPADDING,
     * CIPHER_AES_CBC_NOPADDING
     */
    public CommandResponseData setCipherMode(int cipherMode) {
        // The mode number is sent in P1 with P2 0x00 and no data. setInitVector reuses this
        // instruction with P1 and P2 both 0x01.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateCipher.getCls(), PrivateCmd.CommonSubCmdUpdateCipher.getIns(), (byte) cipherMode,
                (byte) 0x00, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 设置初始向量
     *
     * @param iVector
     * @return
     */
    public CommandResponseData setInitVector(byte[] iVector) {
        // The IV is sent as given; its length is not checked against the selected mode.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateCipher.getCls(), PrivateCmd.CommonSubCmdUpdateCipher.getIns(), (byte) 0x01,
                (byte) 0x01, iVector);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * dukpt ksn
     * 参数P2
     * 0 - DUKPT ALL KEY
     * 1 - MPK KEY
     * 2 - BASE DERIVATION KEY
     * 3 - IPEK KEY
     *
     * @param mode   P2
     * @param indata BDS_key_data
     * @return boolean
     */
    public CommandResponseData dukptUpdateKSN(int mode, String... indata) {
        // Only modes 1 and 3 read indata, and only its first element; for other modes the
        // arguments are ignored. If a mode 1 or 3 string converts to no bytes, the command goes
        // without a data field, the same as for the other modes.
        byte[] data = null;
        if ((mode == 1) || (mode == 3)) {
            data = GPMethods.str2bytes(indata[0]);

        }
        CommandApdu cmd = null;
        if ((data == null) || (data.length == 0)) {
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdDukptUpdate.getCls(), PrivateCmd.CommonSubCmdDukptUpdate.getIns(),
                    (byte) 0x00, (byte) mode, 0);
        } else {
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdDukptUpdate.getCls(), PrivateCmd.CommonSubCmdDukptUpdate.getIns(),
                    (byte) 0x00, (byte) mode, data);
        }
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Dukpt Update  BDK
     *
     * @param mode   P2
     *               0 - DUKPT ALL KEY
     *               1 - MPK KEY
     *               2 - BASE DERIVATION KEY
     *               3 - IPEK KEY
     * @param indata
     * @return boolean
     */
    public CommandResponseData dukptUpdateBDK(int mode, String indata) {
        // P1 0x02 here, 0x03 in dukptUpdateIPEK and 0x00 in dukptUpdateKSN tell the module which
        // operation the shared instruction performs. mode goes in P2.
        TYLog.i(TAG, " call dukptUpdateBDK ");
        byte[] data = GPMethods.str2bytes(indata);
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdDukptUpdate.getCls(), PrivateCmd.CommonSubCmdDukptUpdate.getIns(),
                (byte) 0x02, (byte) mode, data);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Dukpt Update IPEK_Data()
     *
     * @param mode   P2
     *               0 - DUKPT ALL KEY
     *               1 - MPK KEY
     *               2 - BASE DERIVATION KEY
     *               3 - IPEK KEY
     * @param indata
     * @return boolean
     */
    public CommandResponseData dukptUpdateIPEK(int mode, String indata) {
        TYLog.i(TAG, " call dukptUpdateIPEK ");
        byte[] data = GPMethods.str2bytes(indata);
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdDukptUpdate.getCls(), PrivateCmd.CommonSubCmdDukptUpdate.getIns(),
                (byte) 0x03, (byte) mode, data);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * EMV 终端参数管理
     * 在获取部分参数时，需要指定P2对应的Tag
     *
     * @param p1     P1 bit0: 置1，无数据域; bit1: 置1,为组装交易终端推荐使用; 置0，数据域进行查找; bit2: 置1，为初始数据保存的时候使用; bit3: 置1，获取缓存数据; bit4: 置1, 获取AID的列表; bit5: 置1，获取init的列表
     * @param p2     P2 获取参数列表用 AID  bit0:置1 GetTagList 列表 bit1～bit7:保留
     * @param indata
     * @return byte
     */
    public byte[] emvTerParamManage(byte p1, byte p2, byte[] indata) {
        TYLog.d(TAG, "======emvTerParamManage======" + GPMethods.bytesToHexString(indata));
        // A null indata produces a command without a data field; a non-null array, even an empty
        // one, is sent as data. The raw reply is returned with its status word.
        CommandApdu cmd = createDiffCommandApduByDataField(PrivateCmd.CmdEmvTerParamManage.getCls(), PrivateCmd.CmdEmvTerParamManage.getIns(), p1, p2, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * EMV Aid参数管理
     *
     * @param p1     P1
     * @param p2     P2
     * @param indata
     * @return byte
     */
    public byte[] emvAidParamManage(byte p1, byte p2, byte[] indata) {
        // Same null-or-data framing as emvTerParamManage, applied to the AID instruction.
        CommandApdu cmd = createDiffCommandApduByDataField(PrivateCmd.CmdEmvAidParamManage.getCls(), PrivateCmd.CmdEmvAidParamManage.getIns(), p1, p2, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * EMV capk参数管理
     *
     * @param p1     P1
     * @param p2     P2
     * @param indata
     * @return byte
     */
    public byte[] emvCapkParamManage(byte p1, byte p2, byte[] indata) {
        CommandApdu cmd = createDiffCommandApduByDataField(PrivateCmd.CmdEmvCapkParamManage.getCls(),
                PrivateCmd.CmdEmvCapkParamManage.getIns(), p1, p2, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * EMV capkBlack参数管理
     *
     * @param p1     P1
     * @param p2     P2
     * @param indata
     * @return byte
     */
    public byte[] emvCapkBlackManage(byte p1, byte p2, byte[] indata) {
        CommandApdu cmd = createDiffCommandApduByDataField(PrivateCmd.CmdEmvCapkBlackManage.getCls(),
                PrivateCmd.CmdEmvCapkBlackManage.getIns(), p1, p2, indata);
        return getValidDataFromResponse(cmdResponse(cmd));

    }

    /**
     * EMV PanBlack参数管理
     *
     * @param p1     P1
     * @param p2     P2
     * @param indata
     * @return
     */
    public byte[] emvPanBlackManage(byte p1, byte p2, byte[] indata) {
        CommandApdu cmd = createDiffCommandApduByDataField(PrivateCmd.CmdEmvPanBlackManage.getCls(),
                PrivateCmd.CmdEmvPanBlackManage.getIns(), p1, p2, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * EMV 获取随机数
     *
     * @return byte
     */
    public byte[] emvGetRandom() {
        // No data is sent. The raw reply, including the status word, is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEmvGetRandom.getCls(), PrivateCmd.CmdEmvGetRandom.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * Calc SHA1  hash
     *
     * @param indata
     * @return byte
     */
    public byte[] emvGetSha1Hash(byte[] indata) {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEmvGetSha1Hash.getCls(), PrivateCmd.CmdEmvGetSha1Hash.getIns(),
                (byte) 0x00, (byte) 0x00, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获取SM3 Hash
     *
     * @param indata
     * @return byte
     */
    public byte[] emvGetSm3Hash(byte[] indata) {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEmvGetSm3Hash.getCls(), PrivateCmd.CmdEmvGetSm3Hash.getIns(),
                (byte) 0x00, (byte) 0x00, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获取RSA解密
     *
     * @param indata
     * @return byte
     */
    public byte[] emvGetRsaDecrypt(byte[] indata) {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEmvGetRsaDecrypt.getCls(), PrivateCmd.CmdEmvGetRsaDecrypt.getIns(),
                (byte) 0x00, (byte) 0x00, indata);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获取Sm2 验签
     *
     * @param indata
     * @return
     */
    public boolean emvGetSm2VerifySign(byte[] indata) {
        // The verification result is read only from the status. Exactly 90 00 is true; anything
        // else, including a reply with data, is false.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEmvGetSm2VerifySign.getCls(), PrivateCmd.CmdEmvGetSm2VerifySign.getIns(),
                (byte) 0x00, (byte) 0x00, indata);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 硬件是否被篡改
     *
     * @return whether HSM Tampered
     */
    public byte[] isTampered() {

        // The raw reply is returned; reading the tamper flag out of it is left to the caller.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMIsTampered.getCls(), PrivateCmd.CmdHSMIsTampered.getIns(), (byte) 0x00, (byte) 0x00, 0);

        return getValidDataFromResponse(cmdResponse(cmd));
    }
    //以下为软加密指令

    /**
     * 生成随机数
     *
     * @param length 随机数长度
     * @return 生成指定长度randomData
     */
    public byte[] generateRandom(byte length) {

        // The requested length travels in P2, not as the expected length. The raw reply is
        // returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMGenerateRandom.getCls(), PrivateCmd.CmdHSMGenerateRandom.getIns(),
                (byte) 0x00, length, 0);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 生成密钥对
     *
     * @param algorithm  算法
     * @param keyPairKey 密钥对的密钥
     * @return 响应数据
     */
    public byte[] generateKeyPair(byte algorithm, byte[] keyPairKey) {

        // algorithm goes in P2 and keyPairKey in the data field.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMGenerateKeyPair.getCls(), PrivateCmd.CmdHSMGenerateKeyPair.getIns(),
                (byte) 0x00, algorithm, keyPairKey);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 导入公钥证书
     *
     * @param keyFormat 密钥格式
     * @param keyFlag   密钥标识
     * @return boolean
     */
    public boolean injectPublicKeyCertificate(int keyFormat, int keyFlag, byte[] publicPackages) {

        // keyFlag goes in P1 and keyFormat in P2, the reverse of the parameter order.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMInjectPublicKeyCertificate.getCls(), PrivateCmd.CmdHSMInjectPublicKeyCertificate.getIns(),
                (byte) keyFlag, (byte) keyFormat, publicPackages);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 导入根证书
     *
     * @param suffix         证书类型（P1）
     * @param certPackageLen 数据格式（P2）
     * @param certPackage    证书数据
     * @return boolean
     */
    public boolean injectRootCertificate(int suffix, int certPackageLen, byte[] certPackage) {
        // certPackageLen is sent in P2 and is not checked against certPackage.length.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMInjectRootCertificate.getCls(), PrivateCmd.CmdHSMInjectRootCertificate.getIns(),
                (byte) suffix, (byte) certPackageLen, certPackage);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 获得证书信息
     *
     * @param certType   证书类型  0x01
     * @param cerPackage 证书数据包
     * @return 响应数据
     */
    public byte[] getCertificate(int certType, int cerPackageLen, byte[] cerPackage) {

        // certType and cerPackageLen become P1 and P2 and are each cut to one byte.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMGetCertificate.getCls(), PrivateCmd.CmdHSMGetCertificate.getIns(),
                (byte) certType, (byte) cerPackageLen, cerPackage);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 删除证书信息
     *
     * @param certType    证书类型    0x01
     * @param certPackage 索引     1byte
     * @return boolean
     */
    public boolean deleteCertificate(int certType, byte[] certPackage) {

        // certType goes in P1 with P2 fixed at 0x00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMDeleteCertificate.getCls(), PrivateCmd.CmdHSMDeleteCertificate.getIns(),
                (byte) certType, (byte) 0x00, certPackage);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 查询证书信息
     *
     * @param certType 证书类型  0x01
     * @return 响应数据
     */
    public byte[] queryCertificates(int certType) {
        // Built with the four-byte constructor, so neither data nor an expected length is sent.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMQueryCertificates.getCls(), PrivateCmd.CmdHSMQueryCertificates.getIns(),
                (byte) certType, (byte) 0x00);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 删除公钥或私钥
     *
     * @param keyPart 密钥公私部分
     * @return boolean
     */
    public boolean deleteKeyPair(byte[] keyPart) {
        // Uses the same instruction as deleteCertificate, with P1 and P2 both 0x00 and keyPart as
        // data.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMDeleteCertificate.getCls(), PrivateCmd.CmdHSMDeleteCertificate.getIns(),
                (byte) 0x00, (byte) 0x00, keyPart);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 生成csr
     *
     * @return 总是返回null
     */
    public byte[] generateCSR() {
        // Sends nothing to the module.
        return null;
    }

    /**
     * 加密
     *
     * @param algorithm 加密算法
     * @return 返回值
     */
    public byte[] encrypt(int algorithm, byte[] data) {

        // algorithm goes in P1 and the raw reply, status word included, is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMEncrypt.getCls(), PrivateCmd.CmdHSMEncrypt.getIns(),
                (byte) algorithm, (byte) 0x00, data);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 解密
     *
     * @param algorithm 解密算法
     * @return decrypt
     */
    public byte[] decrypt(int algorithm, byte[] data) {

        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMDecrypt.getCls(), PrivateCmd.CmdHSMDecrypt.getIns(),
                (byte) algorithm, (byte) 0x00, data);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获得可用空间
     *
     * @return 返回U16_000 U16_003 U16_004
     * 0x0010  短密钥空间 证书或密钥对
     * 0x0010  长密钥空间 证书或密钥对
     * 0x0010  数据空间
     */
    public byte[] getFreeSpace() {
        // Built with the four-byte constructor; the raw reply is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMGetFreeSpace.getCls(), PrivateCmd.CmdHSMGetFreeSpace.getIns(), (byte) 0x00, (byte) 0x00);
        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 获得算法表
     *
     * @return aAlgorithms
     */
    public byte[] getAlgorithms() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdHSMGetAlgorithms.getCls(), PrivateCmd.CmdHSMGetAlgorithms.getIns(),
                (byte) 0x00, (byte) 0x00);

        return getValidDataFromResponse(cmdResponse(cmd));
    }

    /**
     * 软加密锁定K21
     *
     * @param password
     * @return boolean
     */
    public boolean switchScreenControlToK21(byte[] password) {

        // password is the data field; the result is true only on an exact 90 00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdSwitchScreenControlToK21.getCls(), PrivateCmd.CmdSwitchScreenControlToK21.getIns(),
                (byte) 0x00, (byte) 0x00, password);
        return isCmdExcuteSuccess(cmd);

    }

    /**
     * 解锁K21
     *
     * @return boolean
     */
    public boolean releaseK21ScreenControl() {

        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdReleaseK21ScreenControl.getCls(), PrivateCmd.CmdReleaseK21ScreenControl.getIns(), (byte) 0x00, (byte) 0x00, 0);
        return isCmdExcuteSuccess(cmd);

    }

    /**
     * 获取签名认证次数
     * 设备类型	最大次数
     * K21PRO-S	6
     * K21PRO-S升级	5
     * I9000S-2	4
     * PAX-D188	3
     * K81	2
     * K86	1
     * PAX-A920	2
     * K21PRO-Nfc	0
     * GP30	0
     * 返回值：
     * 00 0f FF FF为剩余可用次数
     */
    public byte[] getSignNum() {

        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdGetSignNum.getCls(), PrivateCmd.CmdGetSignNum.getIns(),
                (byte) 0x00, (byte) 0x00, 0);
        return cmdResponse(cmd);//此指令已经带上了响应码，所有未使用getCommandResponseData
    }

    /**
     * 切换通讯协议
     *
     * @param commModel 0 传统模式 1 银联密文模式
     * @return 响应数据
     */
    public CommandResponseData switchCommMode(int commModel) {
        // commModel goes in P1 and no data is sent.
        CommandApdu cmd = new CommandApdu(PrivateCmd.SwitchCommMode.getCls(), PrivateCmd.SwitchCommMode.getIns(),
                (byte) commModel, (byte) 0x00, 0);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getDevicePN() {
        String productNo = "";
        // P1 0x01 with P2 0x03 asks for one item. The data is parsed as TLV and the value under
        // tag 3 is decoded with the platform default charset. A failure or a missing tag leaves
        // the empty string.
        CommandApdu cmd = new CommandApdu(PrivateCmd.GetKSN.getCls(), PrivateCmd.GetKSN.getIns(), (byte) 0x01, (byte) 0x03, 0);
        byte[] res = cmdResponse(cmd);
        ResponseApdu apdu = new ResponseApdu(res);
        if (apdu.isSuccess()) {
            byte[] data = apdu.getData();
            Map<Integer, byte[]> tlvs = TlvUtils.builderTlvMap(GPMethods.bytesToHexString(data));
            byte[] validData = tlvs.get(3);
            if (validData != null && validData.length > 0) {
                productNo = new String(validData);
            }
        }
        return productNo;
    }

    /**
     * 获取银联分配的终端唯一序列号
     *
     * @return
     */
    public String getUnionDefinedTerminalSN() {
        String ksn = "";
        // Same query as getDevicePN but with P2 0x09, reading the value under TLV tag 9.
        CommandApdu cmd = new CommandApdu(PrivateCmd.GetKSN.getCls(), PrivateCmd.GetKSN.getIns(), (byte) 0x01, (byte) 0x09, 0);
        byte[] res = cmdResponse(cmd);
        ResponseApdu apdu = new ResponseApdu(res);
        if (apdu.isSuccess()) {
            byte[] data = apdu.getData();
            Map<Integer, byte[]> tlvs = TlvUtils.builderTlvMap(GPMethods.bytesToHexString(data));
            byte[] validData = tlvs.get(9);
            if (validData != null && validData.length > 0) {
                ksn = new String(validData);
            }
        }
        return ksn;
    }

    /**
     * 获取银联密文SN和KSN密文   请注意，此指令调用前，需要切换到银联密文模式
     * @param YLDefinedTerminalSN   银联唯一ID
     * @param scatterFactor         离散因子
     * @return
     */
    public CommandResponseData getEncryptedUnionDefinedTerminalSN(byte[] YLDefinedTerminalSN, byte[] scatterFactor) {
        CommandResponseData mCommandResponseData = new CommandResponseData();
        // Both inputs must be non-null and non-empty; otherwise the -0x16 status is returned
        // before anything is sent.
        if (YLDefinedTerminalSN == null || YLDefinedTerminalSN.length == 0) {
            TYLog.e(TAG, "TerminalSN null.");
            mCommandResponseData.setStatusCode(-0x16);
            return mCommandResponseData;
        }
        if (scatterFactor == null || scatterFactor.length == 0) {
            TYLog.e(TAG, "scatterFactor null.");
            mCommandResponseData.setStatusCode(-0x16);
            return mCommandResponseData;
        }
        // Concatenates the SN and then the factor. array() returns the whole backing array
        // regardless of flip, and the buffer was sized to the exact total, so it holds just the
        // two inputs.
        ByteBuffer byteBuffer = ByteBuffer.allocate(YLDefinedTerminalSN.length + scatterFactor.length);
        byteBuffer.put(YLDefinedTerminalSN);
        byteBuffer.put(scatterFactor);
        byteBuffer.flip();

        CommandApdu cmd = new CommandApdu(PrivateCmd.GetEncryptedKSN.getCls(), PrivateCmd.GetEncryptedKSN.getIns(), (byte) 0x00, (byte) 0x00, byteBuffer.array());
        byte[] res = cmdResponse(cmd);

        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);

        // On success everything before the two status bytes is decoded as a String with the
        // default charset; otherwise data stays unset.
        if (statusCode == 0x9000) {
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);
            mCommandResponseData.setData(new String(data));
        }

        return mCommandResponseData;
    }


    /**
     * 获取商户号终端号
     *
     * @return
     */
    public CommandResponseData getMerchantAndTerminalNo() {
        CommandResponseData mCommandResponseData = new CommandResponseData();
        // P1 0x01 requests the stored numbers. On 0x9000 the bytes before the status word are
        // decoded as one String, so splitting the merchant number from the terminal number is left
        // to the caller.
        CommandApdu cmd = new CommandApdu(PrivateCmd.GetMerAndTerNum.getCls(), PrivateCmd.GetMerAndTerNum.getIns(),
                (byte) 0x01, (byte) 0x00, 0);
        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        if (statusCode == 0x9000) {
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);
            String resultData = new String(data);
            mCommandResponseData.setData(resultData);
        }

        return mCommandResponseData;
    }

    /**
     * 寻卡并获取磁道加密数据
     *
     * @param params 入参为其他参数，如随机数
     * @return 磁道数据
     */
    public CardInfo getMscData(Object... params) {
        // Returns null when the arguments do not fit the configuration read by
        // getCommonSubAppConfigParam. The -0x16 set on cardInfo in those branches never reaches
        // the caller, because cardInfo itself is not returned.
        CardInfo cardInfo = new CardInfo();

        //拼接可变参数
        StringBuilder dataBuilder = new StringBuilder();

        // Arguments are positional. When a random block is configured it takes params[0] and the
        // downgrade flag follows; otherwise the flag takes params[0].
        if (params != null && params.length > 0) {
            int index = 0;

            if (CommonSubAppConfigParams.getSwipeCardRandomLen() > 0) {
                // A first argument that is not a String is skipped without error: nothing is
                // appended, but index still advances.
                if (params[index] instanceof String) {
                    String randomBlock = (String) params[index];    //随机数块
                    TYLog.d(TAG, "swipe card random is " + randomBlock);
                    if (randomBlock.trim().length() % 2 != 0) {
                        cardInfo.setStatusCode(-0x16);
                        TYLog.e(TAG, "input invalid:input random number length error.");
                        return null;
                    }

                    // The hex block must be exactly twice the configured byte length. With a
                    // length of 8, a 16-character string is accepted and 14 or 18 characters are
                    // rejected.
                    if (randomBlock.trim().length() == CommonSubAppConfigParams.getSwipeCardRandomLen() * 2) {
                        dataBuilder.append(randomBlock);
                    } else {
                        TYLog.e(TAG, "input invalid:input random number length not consistent with cmd format");
                        cardInfo.setStatusCode(-0x16);
                        return null;
                    }
                }
                TYLog.e(TAG, "detect valid random number input.");

                index++;
            }

            if (CommonSubAppConfigParams.getSwipeCardDownGradeTransactionLen() > 0) {
                // A missing flag is allowed; only a flag of a type other than Byte is rejected.
                if (index + 1 > params.length) {
                    TYLog.d(TAG, "user didn't input downgrade transaction flag");
                    //不作处理
                } else if (params[index] instanceof Byte) {
                    // One Byte becomes two hex characters, so flag 0x01 appends 01 after the
                    // random block.
                    dataBuilder.append(GPMethods.bytesToHexString(new byte[]{(Byte) params[index]}));
                    TYLog.e(TAG, "detect valid downgrade flag input.");
                } else {
                    TYLog.e(TAG, "input downgrade transaction flag formate error,only byte is permitted.");
                    cardInfo.setStatusCode(-0x16);
                    return null;
                }

                index++;
            }
        } else {
            // With no arguments at all, any configured random or flag length makes the call fail.
            if (CommonSubAppConfigParams.getSwipeCardRandomLen() + CommonSubAppConfigParams.getSwipeCardDownGradeTransactionLen() > 0) {
                TYLog.e(TAG, "no random number or downgrade transaction flag input detected.");
                cardInfo.setStatusCode(-0x16);
                return null;
            }
        }

        CommandApdu cmd;
        if (dataBuilder.length() > 0) {
            // The instruction byte comes from the sub-app configuration rather than from
            // PrivateCmd. getCommonSubAppConfigParam must have run first for the configured
            // instruction to be used.
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdMscData.getCls(), CommonSubAppConfigParams.getSwipeCardIns(),
                    (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(dataBuilder.toString()));
        } else {
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdMscData.getCls(), CommonSubAppConfigParams.getSwipeCardIns(),
                    (byte) 0x00, (byte) 0x00, 0);
        }

        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        cardInfo.setStatusCode(statusCode);

        // The status is recorded on cardInfo whatever it is; only 0x9000 leads to parsing.
        if (statusCode == 0x9000) {//0x9000 success
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);

            List<Tlv> list = TlvUtils.builderTlvList(GPMethods.bytesToHexString(data));
            // Fewer than four TLV entries leaves cardInfo holding just the status code.
            if (list == null || list.size() < 4) {
                TYLog.e(TAG, "track data back is not enough！");
                return cardInfo;
            }

            for (Tlv tlv : list) {
                if (tlv.getValue() == null || tlv.getValue().length() == 0) {
                    continue;
                }
                String validData = tlv.getValue();

                // Tags are parsed as decimal integers. The configured batch/flow tag is checked
                // before the switch, so if it equals a number from 1 to 8, that number never
                // reaches its case. Tags outside 1 to 8 are ignored.
                if (Integer.parseInt(tlv.getTag()) == CommonSubAppConfigParams.getBatchflowTag()) {
                    cardInfo.setBatchFlowNum(validData);
                    TYLog.d(TAG, "checkCard batchFlowNum:" + validData);
                } else {

                    switch (Integer.parseInt(tlv.getTag())) {
                        case 1:
                            // Drops the last character whenever an f appears anywhere after the
                            // first position, to remove a padding nibble: 6222001234f becomes
                            // 6222001234.
                            if (validData.indexOf("f") > 0) {
                                validData = validData.substring(0, validData.length() - 1);
                            }
                            cardInfo.setCardNumber(validData);
                            TYLog.d(TAG, "checkCard cardNumber:" + validData);
                            break;
                        case 2:
                            // The trailing f is removed only when the configured track type is 1;
                            // otherwise the value is kept as returned.
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (validData.endsWith("f")) {
                                    validData = validData.substring(0, validData.length() - 1);
                                }
                            }
                            TYLog.d(TAG, "checkCard encTrack2Ex:" + validData);
                            cardInfo.setEncTrack2Ex(validData);
                            break;
                        case 3:
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (validData.endsWith("f")) {
                                    validData = validData.substring(0, validData.length() - 1);
                                }
                            }
                            cardInfo.setEncTrack3Ex(validData);
                            TYLog.d(TAG, "checkCard encTrack3Ex:" + validData);
                            break;
                        case 4:
                            cardInfo.setExpiryDate(validData);
                            TYLog.d(TAG, "checkCard expiryDate:" + validData);
                            break;
                        case 5:
                            cardInfo.setServiceCode(validData);
                            TYLog.d(TAG, "checkCard serviceCode:" + validData);
                            break;
                        case 6:
                            cardInfo.setRandomNum(validData);
                            TYLog.d(TAG, "checkCard randomNum:" + validData);
                            break;
                        case 7:
                            cardInfo.setBatchFlowNum(validData);
                            TYLog.d(TAG, "checkCard batchFlowNum:" + validData);
                            break;
                        case 8: {
                            //转换后的内容只用于日志，保存的是原始数据
                            String encTrack1Ex = validData;
                            // Under track type 1, each byte decoded from the hex is cast to a
                            // char, so hex 313233 logs as 123.
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (encTrack1Ex != null) {
                                    byte[] bytes = GPMethods.str2bytes(encTrack1Ex);
                                    StringBuilder sb = new StringBuilder();
                                    for (byte aByte : bytes) {
                                        char c = (char) aByte;
                                        sb.append(c);
                                    }
                                    encTrack1Ex = sb.toString();
                                }

                            }
                            cardInfo.setEncTrack1Ex(validData);
                            TYLog.d(TAG, "checkCard encTrack1Ex:" + encTrack1Ex);
                            break;
                        }
                    }
                }

            }


        }


        return cardInfo;
    }

    /**
     * 寻卡并获取磁道加密数据(新增支持银联二代加密参数)  请注意，此指令调用前，需要切换到银联密文模式
     * @param keyIndex 指令P2参数
     * @return 磁道数据
     */
    public CardInfo getMscDataEx(int keyIndex) {
        // Unlike getMscData, this uses the fixed instruction from PrivateCmd, takes no random
        // block or flag, and carries keyIndex in P2. The reply is parsed with the same tag rules.
        CardInfo cardInfo = new CardInfo();

        CommandApdu cmd;
        cmd = new CommandApdu(PrivateCmd.CommonSubCmdMscData.getCls(), PrivateCmd.CommonSubCmdMscData.getIns(),
                (byte) 0x00, (byte) keyIndex, 0);

        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        cardInfo.setStatusCode(statusCode);

        if (statusCode == 0x9000) {//0x9000 success
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);

            List<Tlv> list = TlvUtils.builderTlvList(GPMethods.bytesToHexString(data));
            if (list == null || list.size() < 4) {
                TYLog.e(TAG, "track data back is not enough！");
                return cardInfo;
            }

            for (Tlv tlv : list) {
                if (tlv.getValue() == null || tlv.getValue().length() == 0) {
                    continue;
                }
                String validData = tlv.getValue();

                // The same precedence applies as in getMscData: the configured batch/flow tag wins
                // over the numbered cases.
                if (Integer.parseInt(tlv.getTag()) == CommonSubAppConfigParams.getBatchflowTag()) {
                    cardInfo.setBatchFlowNum(validData);
                    TYLog.d(TAG, "checkCard batchFlowNum:" + validData);
                } else {

                    switch (Integer.parseInt(tlv.getTag())) {
                        case 1:
                            if (validData.indexOf("f") > 0) {
                                validData = validData.substring(0, validData.length() - 1);
                            }
                            cardInfo.setCardNumber(validData);
                            TYLog.d(TAG, "checkCard cardNumber:" + validData);
                            break;
                        case 2:
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (validData.endsWith("f")) {
                                    validData = validData.substring(0, validData.length() - 1);
                                }
                            }
                            TYLog.d(TAG, "checkCard encTrack2Ex:" + validData);
                            cardInfo.setEncTrack2Ex(validData);
                            break;
                        case 3:
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (validData.endsWith("f")) {
                                    validData = validData.substring(0, validData.length() - 1);
                                }
                            }
                            cardInfo.setEncTrack3Ex(validData);
                            TYLog.d(TAG, "checkCard encTrack3Ex:" + validData);
                            break;
                        case 4:
                            cardInfo.setExpiryDate(validData);
                            TYLog.d(TAG, "checkCard expiryDate:" + validData);
                            break;
                        case 5:
                            cardInfo.setServiceCode(validData);
                            TYLog.d(TAG, "checkCard serviceCode:" + validData);
                            break;
                        case 6:
                            cardInfo.setRandomNum(validData);
                            TYLog.d(TAG, "checkCard randomNum:" + validData);
                            break;
                        case 7:
                            cardInfo.setBatchFlowNum(validData);
                            TYLog.d(TAG, "checkCard batchFlowNum:" + validData);
                            break;
                        case 8: {
                            //转换后的内容只用于日志，保存的是原始数据
                            String encTrack1Ex = validData;
                            if (CommonSubAppConfigParams.getEncTrackType() == 1) {
                                if (encTrack1Ex != null) {
                                    byte[] bytes = GPMethods.str2bytes(encTrack1Ex);
                                    StringBuilder sb = new StringBuilder();
                                    for (byte aByte : bytes) {
                                        char c = (char) aByte;
                                        sb.append(c);
                                    }
                                    encTrack1Ex = sb.toString();
                                }

                            }
                            cardInfo.setEncTrack1Ex(validData);
                            TYLog.d(TAG, "checkCard encTrack1Ex:" + encTrack1Ex);
                            break;
                        }
                    }
                }

            }


        }


        return cardInfo;
    }

    /**
     * 设置磁道加密
     *
     * @param returnEncrypt true 返回加密数据
     *                      false 返回明文数据
     * @return true set successs
     */
    public boolean isTrackEncrypt(boolean returnEncrypt) {

        // The single data byte is 0x04 to have tracks returned encrypted and 0x01 for plain text.
        // Success requires an exact 90 00 reply.
        byte[] params = new byte[1];
        if (returnEncrypt) {
            //加密
            params[0] = 0x04;
        } else {
            //明文
            params[0] = 0x01;
        }

        CommandApdu cmd = new CommandApdu(PrivateCmd.SwitchTrackEncryptMode.getCls(), PrivateCmd.SwitchTrackEncryptMode.getIns(),
                (byte) 0x00, (byte) 0x00, params);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 获取PIN加密数据  根据当前选择的密钥组规则
     *
     * @param workingKeyIndex 工作密钥位置
     * @param plainText
     * @param primaryAccountNumber 卡号
     * @param plainFormat 类似于1Char 或者 3Des x919 等各种格式
     * @return
     */
    public CommandResponseData getEncPinBlock(int workingKeyIndex, String plainText, String primaryAccountNumber, int plainFormat) {
        //拼接可变参数
        StringBuilder dataBuilder = new StringBuilder();

        // Bit 0 of P1 says whether a 16-character plain block was supplied, and plainFormat fills
        // the bits above it. With plainText given and plainFormat 2, P1 is 1 | 4 = 5.
        int inputFlag = 0;  //输入标示

        // A plainText of any other length after trimming is dropped silently, and bit 0 stays
        // clear.
        if (plainText != null && plainText.trim().length() == 16) {
            dataBuilder.append(plainText);
            inputFlag |= (0x01 << 0);
        }

        // The account number is sent as the hex of its characters, so 62 becomes 3632 before
        // str2bytes turns the whole string into bytes.
        if (primaryAccountNumber != null && primaryAccountNumber.length() > 0) dataBuilder.append(GPMethods.str2HexStr(primaryAccountNumber));

        inputFlag |= (plainFormat << 1);

        CommandApdu cmd;
        // Without a plain block or an account number, the command goes without a data field.
        if (dataBuilder != null && dataBuilder.length() > 0) {
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdGetPinBlock.getCls(), PrivateCmd.CommonSubCmdGetPinBlock.getIns(),
                    (byte) inputFlag, (byte) workingKeyIndex, GPMethods.str2bytes(dataBuilder.toString()));
        } else {
            cmd = new CommandApdu(PrivateCmd.CommonSubCmdGetPinBlock.getCls(), PrivateCmd.CommonSubCmdGetPinBlock.getIns(),
                    (byte) inputFlag, (byte) workingKeyIndex, 0);
        }

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 计算mac（ios9797 算法二），也可使用calcMac(int keyIndex, String data, int algorithm)
     *
     * @return 返回string类型数据
     */
    public CommandResponseData calculateMac(int workingKeyIndex, String data, int macAlgorithm) {
        // macAlgorithm is P1, the key slot P2 and the hex data the data field. The module computes
        // the whole MAC in one command, unlike the calcMac helpers below.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdClcMac.getCls(), PrivateCmd.CommonSubCmdClcMac.getIns(), (byte) macAlgorithm,
                (byte) workingKeyIndex, GPMethods.str2bytes(data));

        byte[] res = cmdResponse(cmd);
        return getCommandResponseData(res);
    }

    /**
     * 计算mac
     * algorithm 0 银联 1 x9.9 2 x9.19，其他按银联算法
     *
     * @return 返回string类型数据
     */
    public CommandResponseData calcMac(int keyIndex, String data, int algorithm) {

        // Any value other than 1 or 2, including 0, uses calcMacUnion.
        if (algorithm == 0) {
            return calcMacUnion(keyIndex, data);
        } else if (algorithm == 1) {
            return calcMacX99(keyIndex, data);
        } else if (algorithm == 2) {
            return calcMacX919(keyIndex, data);
        } else {
            return calcMacUnion(keyIndex, data);
        }
    }

    /**
     * 内部算法 银联mac算法
     *
     * @param keyIndex
     * @param data
     * @return
     */
    private CommandResponseData calcMacUnion(int keyIndex, String data) {
        //step1 补齐到8字节的整数倍
        byte[] srcBuf = GPMethods.str2bytes(data);
        // Zero padding to a multiple of 8 bytes: 13 bytes need 3 more and become two blocks. tmp
        // starts zero-filled, so the padding is zeros. An empty input leaves tmp empty, and the
        // first 8-byte copy throws.
        int dataLen = srcBuf.length;
        int paddingLen = 0;
        if ((dataLen % 8) != 0) {
            paddingLen = 8 - (dataLen % 8);
        }
        int idx = 0;
        byte[] tmp = new byte[dataLen + paddingLen];
        System.arraycopy(srcBuf, 0, tmp, 0, dataLen);

        byte[] buf1 = new byte[8];
        System.arraycopy(tmp, idx, buf1, 0, 8);
        idx += 8;
        //Xor
        byte[] buf2;
        // XORs all blocks together in one pass without any device call: for blocks B1, B2 and B3
        // the result is B1 ^ B2 ^ B3.
        for (int j = 1; j < tmp.length / 8; j++) {
            buf2 = new byte[8];
            System.arraycopy(tmp, idx, buf2, 0, 8);

            byte[] xor = GPMethods.doXOR(buf1, buf2);
            buf1 = xor;
            idx += 8;
        }

        //step3
        byte[] buf3 = GPMethods.bytesToHexString(buf1).toUpperCase().getBytes();

        // buf3 holds the 16 upper-case hex characters of the 8-byte XOR result as ASCII bytes. Its
        // first 8 characters are encrypted, and the last 8 are XORed into the result below.
        byte[] buf4 = new byte[8];
        System.arraycopy(buf3, 0, buf4, 0, 8);

        byte[] buf5 = new byte[8];
        System.arraycopy(buf3, 8, buf5, 0, 8);

        // Each encryption is one device command with flag 0 under keyIndex. A null or non-0x9000
        // result is returned to the caller as is, so a failure status passes through unchanged.
        CommandResponseData encrypt = encryptData(keyIndex, 0, buf4);

        if (encrypt == null || encrypt.getStatusCode() != 0x9000) {
            return encrypt;
        }

        //step5
        byte[] encryptedBuf6 = GPMethods.str2bytes((String) encrypt.getData());

        // XORs the encrypted left half with the right half of buf3 and encrypts again, giving the
        // final block.
        byte[] buf6 = GPMethods.doXOR(encryptedBuf6, buf5);
        CommandResponseData encrypt1 = encryptData(keyIndex, 0, buf6);

        if (encrypt1 == null || encrypt1.getStatusCode() != 0x9000) {
            return encrypt1;
        }

        byte[] mac = GPMethods.str2bytes((String) encrypt1.getData());
        //step6

        byte[] buf7 = new byte[8];
        // The MAC is the first 8 characters of the final block's upper-case hex, taken as ASCII.
        // setData stores them hex-encoded, so a block starting 1A 2B 3C 4D yields
        // 3141324233433444.
        System.arraycopy(GPMethods.bytesToHexString(mac).toUpperCase().getBytes(), 0, buf7, 0, 8);

        encrypt1.setStatusCode(0x9000);
        encrypt1.setData(GPMethods.bytesToHexString(buf7));

        return encrypt1;
    }


    /**
     * 内部算法 x9.9 mac
     *
     * @param keyIndex
     * @param data
     * @return
     */
    private CommandResponseData calcMacX99(int keyIndex, String data) {
        //step1 补齐到8字节的整数倍
        byte[] srcBuf = GPMethods.str2bytes(data);
        // Same zero padding as calcMacUnion, but here each block is chained through the device.
        int dataLen = srcBuf.length;
        int paddingLen = 0;
        if ((dataLen % 8) != 0) {
            paddingLen = 8 - (dataLen % 8);
        }
        int idx = 0;
        byte[] tmp = new byte[dataLen + paddingLen];
        System.arraycopy(srcBuf, 0, tmp, 0, dataLen);

        byte[] buf1 = new byte[8];
        System.arraycopy(tmp, idx, buf1, 0, 8);
        idx += 8;
        //Xor
        byte[] buf2;
        // Chain: encrypt the running block, then XOR in the next one. For three blocks the result
        // is E(E(E(B1) ^ B2) ^ B3), which takes one device call per block.
        for (int j = 1; j < tmp.length / 8; j++) {
            buf2 = new byte[8];
            System.arraycopy(tmp, idx, buf2, 0, 8);

            CommandResponseData encryptData = encryptData(keyIndex, 0, buf1);

            if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
                return encryptData;
            }

            //step5
            byte[] xor0 = GPMethods.str2bytes((String) encryptData.getData());

            byte[] xor = GPMethods.doXOR(xor0, buf2);

            buf1 = xor;

            idx += 8;
        }

        CommandResponseData encryptData = encryptData(keyIndex, 0, buf1);

        if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
            return encryptData;
        }

        //step5
        byte[] encryptedBuf6 = GPMethods.str2bytes((String) encryptData.getData());


        //step6
        byte[] buf7 = new byte[8];
        // Only the first 8 bytes of the last ciphertext are kept, and they are stored as hex.
        System.arraycopy(encryptedBuf6, 0, buf7, 0, 8);

        encryptData.setStatusCode(0x9000);
        encryptData.setData(GPMethods.bytesToHexString(buf7));

        return encryptData;
    }

    /**
     * 内部算法 x9.19 mac
     *
     * @param data
     * @return
     */
    private CommandResponseData calcMacX919(int keyIndex, String data) {
        //step1 补齐到8字节的整数倍
        byte[] srcBuf = GPMethods.str2bytes(data);
        int dataLen = srcBuf.length;
        int paddingLen = 0;
        if ((dataLen % 8) != 0) {
            paddingLen = 8 - (dataLen % 8);
        }
        int idx = 0;
        byte[] tmp = new byte[dataLen + paddingLen];
        System.arraycopy(srcBuf, 0, tmp, 0, dataLen);

        byte[] buf1 = new byte[8];
        System.arraycopy(tmp, idx, buf1, 0, 8);
        idx += 8;
        //Xor
        byte[] buf2;
        // Builds the same chain as calcMacX99, stopping on the first failing encryption.
        for (int j = 1; j < tmp.length / 8; j++) {
            buf2 = new byte[8];
            System.arraycopy(tmp, idx, buf2, 0, 8);

            CommandResponseData encryptData = encryptData(keyIndex, 0, buf1);
            if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
                return encryptData;
            }
            //step5
            byte[] xor0 = GPMethods.str2bytes((String) encryptData.getData());

            byte[] xor = GPMethods.doXOR(xor0, buf2);

            buf1 = xor;

            idx += 8;
        }

        CommandResponseData encryptData = encryptData(keyIndex, 0, buf1);
        if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
            return encryptData;
        }
        byte[] encryptedBuf6 = GPMethods.str2bytes((String) encryptData.getData());

        // Two further encryptions under the same keyIndex and flag 0 follow the chain, so a
        // message of n blocks costs n + 2 device calls. Every step stops on the first null or
        // non-0x9000 result.
        encryptData = encryptData(keyIndex, 0, encryptedBuf6);
        if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
            return encryptData;
        }
        encryptedBuf6 = GPMethods.str2bytes((String) encryptData.getData());


        encryptData = encryptData(keyIndex, 0, encryptedBuf6);
        if (encryptData == null || encryptData.getStatusCode() != 0x9000) {
            return encryptData;
        }
        byte[] buf7 = GPMethods.str2bytes((String) encryptData.getData());


        //step6
        byte[] buf8 = new byte[8];
        System.arraycopy(buf7, 0, buf8, 0, 8);

        encryptData.setStatusCode(0x9000);
        encryptData.setData(GPMethods.bytesToHexString(buf8));

        return encryptData;
    }

    /**
     * 更新主密钥
     *
     * @param keyData
     * @param checkValue 如果是明文校验值，传入null即可。
     * @return
     */
    public CommandResponseData updateMainKey(String keyData, String checkValue) {

        String realKey = null;
        // A null checkValue means keyData is clear. The first desecb call converts it with the
        // fixed desKey constant. The second uses keyData as the key on the fixed desValue block
        // and keeps the first 8 hex characters of the result, which are appended to the converted
        // key.
        if (checkValue == null) {//明文格式
            String desKey = "ffffffffffffffffffffffffffffffff";
            String desValue = "00000000000000000000000000000000";

            String tmp0 = GPMethods.desecb(desKey, keyData, 0);
            String tmp1 = GPMethods.desecb(keyData, desValue, 0);

            String prefix = tmp1.substring(0, 8);

            realKey = tmp0 + prefix;
        } else {//经过转换的格式
            // Otherwise the caller supplies both parts already in the module's form, and they are
            // joined as hex.
            realKey = keyData + checkValue;
        }
        CommandResponseData mCommandResponseData = new CommandResponseData();
        // The instruction comes from CommonSubAppConfigParams, so getCommonSubAppConfigParam must
        // have been called for it to be set. Only the status code is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateMasterKey.getCls(),
                CommonSubAppConfigParams.getMasterKeyUpdateIns(), (byte) 0x00, (byte) 0x00,
                GPMethods.str2bytes(realKey));
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));

        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }

    /**
     * 更新主密钥
     *
     * @param transferKeyIndex 传输密钥索引
     * @param mainKeyIndex     主密钥索引
     * @param keyData          密钥
     * @param checkVal         校验值
     * @return
     */
    public CommandResponseData updateMainKey(int transferKeyIndex, int mainKeyIndex, String keyData, String checkVal) {

        // Builds the data as a length-prefixed key followed by a length-prefixed check value. A
        // 16-byte key and a 4-byte check give 1 + 16 + 1 + 4 = 22 bytes. When checkVal converts to
        // null, the check length byte is 0 and nothing follows it.
        byte[] keyBuf = GPMethods.str2bytes(keyData);
        int keyLength = keyBuf.length;

        byte[] checkBuf = GPMethods.str2bytes(checkVal);
        int checkLength = checkBuf == null ? 0 : checkBuf.length;

        byte[] xbuf = new byte[1 + keyLength + 1 + checkLength];

        xbuf[0] = (byte) keyLength;
        System.arraycopy(keyBuf, 0, xbuf, 1, keyLength);
        xbuf[1 + keyLength] = (byte) checkLength;
        if (checkLength > 0) System.arraycopy(checkBuf, 0, xbuf, 1 + keyLength + 1, checkLength);

        CommandResponseData mCommandResponseData = new CommandResponseData();
        // transferKeyIndex goes in P1 and mainKeyIndex in P2; only the status code is returned.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateMainKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateMainKey.getIns(), (byte) transferKeyIndex, (byte) mainKeyIndex,
                xbuf);
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));

        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }

    /**
     * 更新主密钥（明文）
     *
     * @param index   密钥索引
     * @param keyData 密钥
     * @return
     */
    public CommandResponseData updateMainKey(int index, String keyData) {

        // Clear-key load: P1 0x00 selects the main key, while updateWorkKey(index, keyData) sends
        // the same instruction with P1 0x01.
        byte[] keyBuf = GPMethods.str2bytes(keyData);

        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateClearKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateClearKey.getIns(), (byte) 0x00, (byte) index,
                keyBuf);
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));

        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }


    /**
     * 更新工作密钥
     *
     * @param mainKeyIndex 主密钥索引
     * @param workKeyIndex 工作密钥索引
     * @param keyData      密钥
     * @param checkVal     校验值
     * @return
     */
    public CommandResponseData updateWorkKey(int mainKeyIndex, int workKeyIndex, String keyData, String checkVal) {
        // Same length-prefixed layout as the four-argument updateMainKey, under the work-key
        // instruction with mainKeyIndex in P1 and workKeyIndex in P2.
        byte[] keyBuf = GPMethods.str2bytes(keyData);
        int keyLength = keyBuf.length;

        byte[] checkBuf = GPMethods.str2bytes(checkVal);
        int checkLength = checkBuf == null ? 0 : checkBuf.length;

        byte[] xbuf = new byte[1 + keyLength + 1 + checkLength];

        xbuf[0] = (byte) keyLength;
        System.arraycopy(keyBuf, 0, xbuf, 1, keyLength);
        xbuf[1 + keyLength] = (byte) checkLength;
        if (checkLength > 0) System.arraycopy(checkBuf, 0, xbuf, 1 + keyLength + 1, checkLength);

        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateWorkKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateWorkKey.getIns(), (byte) mainKeyIndex, (byte) workKeyIndex,
                xbuf);
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);

        return mCommandResponseData;
    }

    /**
     * 更新工作密钥
     *
     * @param index   密钥索引
     * @param keyData 密钥
     * @return
     */
    public CommandResponseData updateWorkKey(int index, String keyData) {
        // P1 0x01 marks a work key in the shared clear-key instruction.
        byte[] keyBuf = GPMethods.str2bytes(keyData);

        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdUpdateClearKey.getCls(),
                PrivateCmd.CommonSubCmdUpdateClearKey.getIns(), (byte) 0x01, (byte) index,
                keyBuf);
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);

        return mCommandResponseData;
    }

    /**
     * 支持多应用对应平台ID，用于切换子应用
     *
     * @param id ：ASCII码,A0001 00000
     * @return 成功 true（9000） 失败 false（其他）
     */
    public CommandResponseData startSubApplication(String id) {
        // The id is sent as the bytes from str2bytes. The static CURRENT_SUBAPP_ID is updated only
        // when the module answers 0x9000, so a failed switch keeps the previous id. The data holds
        // a Boolean rather than a hex string.
        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.ChoiceSubApplication.getCls(), PrivateCmd.ChoiceSubApplication.getIns(),
                (byte) 0x00, (byte) 0X00, GPMethods.str2bytes(id));
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);
        if (statusCode == 0x9000) {
            CURRENT_SUBAPP_ID = id;
            mCommandResponseData.setData(true);
        } else {
            mCommandResponseData.setData(false);
        }

        return mCommandResponseData;
    }

    /**
     * 查询底层应用指令返回数据格式
     *
     * @return 9000成功；9419 A000000000底层应用
     */
    public CommandResponseData querySubApplication() {
        CommandResponseData mCommandResponseData = new CommandResponseData();

        // P2 0x01 turns the selection instruction into a query. On success the data is the hex of
        // the whole reply, status word included.
        CommandApdu cmd = new CommandApdu(PrivateCmd.ChoiceSubApplication.getCls(), PrivateCmd.ChoiceSubApplication.getIns(),
                (byte) 0x00, (byte) 0x01, 0);
        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        if (statusCode == 0x9000) {//0x9000 success
            mCommandResponseData.setData(GPMethods.bytesToHexString(res));
        }

        return mCommandResponseData;
    }


    /**
     * Reads the sub-app configuration from the module and stores it in the static
     * CommonSubAppConfigParams, which getMscData, updateMainKey(String, String) and
     * encryptTrack2Data later consult. On a short or failing reply it returns without changing the
     * stored values.
     */
    public void getCommonSubAppConfigParam() {
        TYLog.d(TAG, "try to get sub app params");
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdGetCmdConfigParam.getCls(),
                PrivateCmd.CommonSubCmdGetCmdConfigParam.getIns(), (byte) 0x01, (byte) 0x00, 0);

        byte[] res = cmdResponse(cmd);
        String response;


        // Beyond this check, the code below needs at least 32 bytes: res[4] to res[7] are read
        // directly, and splitSubAppInfo reads up to byte 31. A shorter reply throws.
        if (res == null || res.length < 4) {
            TYLog.e(TAG, "get sub app params fail:response null or length error");
            return;
        } else {
            int statusCode = getCmdResponseStatusCode(res);

            if (statusCode != 0x9000) {
                TYLog.e(TAG, "get sub app params fail,statusCode:" + statusCode);
                return;
            }
            TYLog.d(TAG, "get sub app params success");
        }

        // Bytes 4 to 7 of the reply are the instruction codes for swipe, PIN, MAC and master-key
        // update, in that order.
        CommonSubAppConfigParams.setSwipeCardIns(res[4]);
        CommonSubAppConfigParams.setPinIns(res[5]);
        CommonSubAppConfigParams.setMacIns(res[6]);
        CommonSubAppConfigParams.setMasterKeyUpdateIns(res[7]);

        response = GPMethods.bytesToHexString(res);
        // splitSubAppInfo repacks the reply into a 26-character hex string: 8 characters of
        // instruction codes and a fixed 00. Then come one byte each for random length, downgrade
        // length, PIN timeout, random length twice, batch/flow tag, track type, and random length
        // again. Parsing below starts at offset 10, right after the fixed 00.
        String subAppInfo = splitSubAppInfo(response);

        //checkCard p2
        int startPos = 10;
        int len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        // Each field is two hex characters read in base 16 and stored as a byte, so 08 gives 8.
        CommonSubAppConfigParams.setSwipeCardRandomLen((byte) len);

        //downgrade transaction
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        CommonSubAppConfigParams.setSwipeCardDownGradeTransactionLen((byte) len);

        //pin out time
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        CommonSubAppConfigParams.setInputPinTimeoutLen((byte) len);

        //input pin random
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        CommonSubAppConfigParams.setInputPinRandomLen((byte) len);

        //calculate mac
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        CommonSubAppConfigParams.setCalculateMacRandomLen((byte) len);


        //get batchflow tag
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        // Offset 20 holds the batch/flow tag, which defaults to 07 when the reply is too short to
        // carry one.
        CommonSubAppConfigParams.setBatchflowTag((byte) len);

        //encry track type
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        CommonSubAppConfigParams.setEncTrackType((byte) len);

        //encry data type
        startPos = startPos + 2;
        len = Integer.valueOf(subAppInfo.substring(startPos, startPos + 2), 16);
        TYLog.d(TAG, "EncrytDataRandomLen:" + len);
        CommonSubAppConfigParams.setEncrytDataRandomLen((byte) len);
    }


    /**
     * 获取流水号、批次号
     *
     * @return 流水号、批次号
     */
    public CommandResponseData getBatchAndFlowNum() {
        // P1 0x00 reads and P2 0xFF is fixed. The command is sent once for the status and, on
        // 0x9000, a second time for the data. The hex stored comes from the second reply
        // unchanged, so it ends with that reply's two status bytes.
        CommandResponseData mCommandResponseData = new CommandResponseData();

        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdBatchAndFlowNum.getCls(), PrivateCmd.CommonSubCmdBatchAndFlowNum.getIns(),
                (byte) 0x00, (byte) 0xFF, 0);
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);

        if (statusCode == 0x9000) {
            byte[] data = getValidDataFromResponse(cmdResponse(cmd));
            mCommandResponseData.setData(GPMethods.bytesToHexString(data));
        }

        return mCommandResponseData;
    }

    /**
     * 更新流水号、批次号
     *
     * @param batchNo 批次号
     * @param flowNo  流水号
     * @return
     */
    public CommandResponseData updateBatchAndFlowNo(String batchNo, String flowNo) {

        CommandResponseData mCommandResponseData = new CommandResponseData();

        // The two hex strings are joined before conversion, so the split between them is fixed
        // only by their lengths. P1 0x01 writes.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdBatchAndFlowNum.getCls(), PrivateCmd.CommonSubCmdBatchAndFlowNum.getIns(),
                (byte) 0x01, (byte) 0xFF, GPMethods.str2bytes(batchNo + flowNo));
        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }

    /**
     * 自定义Cache区域支持 写入（完成后置标记）
     *
     * @param region 1：P1=0 P2=0
     *               2：P1=0 P2=1
     *               3：P1=1 P2=0
     *               4：P1=1 P2=1
     * @return 写成功true
     */
    public boolean customCacheStorage(int region, byte[] data) {

        // Regions 1 to 4 map onto P1 and P2 bits. Any other region falls back to P1 0 and P2 0,
        // the same as region 1.
        byte p1 = (byte) 0x00;
        byte p2 = (byte) 0x00;

        if (region == 0x01) {
            p1 = (byte) 0x00;
            p2 = (byte) 0x00;
        }
        if (region == 0x02) {
            p1 = (byte) 0x00;
            p2 = (byte) 0x01;
        }
        if (region == 0x03) {
            p1 = (byte) 0x01;
            p2 = (byte) 0x00;
        }
        if (region == 0x04) {
            p1 = (byte) 0x01;
            p2 = (byte) 0x01;
        }


        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(), PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(),
                p1, p2, data);

        return isCmdExcuteSuccess(cmd);
    }

    /**
     * 自定义Cache区域支持 写入
     *
     * @param dataArea 自定义加密数据区域
     * @param data     待存储的数据
     * @return 状态码
     */
    public CommandResponseData writeCustomData(int dataArea, String data) {
        CommandResponseData mCommandResponseData = new CommandResponseData();

        // dataArea goes in P1 and P2 0x01 marks a write. The text is encoded with the platform
        // default charset.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(),
                PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(), (byte) dataArea, (byte) 0x01,
                data.getBytes());

        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }

    /**
     * 自定义Cache区域支持 读取
     *
     * @param dataArea 自定义加密数据区域
     * @return 状态码及读取的数据
     */
    public CommandResponseData readCustomData(int dataArea) {

        CommandResponseData mCommandResponseData = new CommandResponseData();

        // P2 0x00 marks a read. After a 0x9000 the command is sent again, and the second reply
        // minus its last two bytes is decoded as a String. A second reply of two bytes or fewer
        // leaves data unset.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdCustomCacheStorage.getCls(),
                PrivateCmd.CommonSubCmdCustomCacheStorage.getIns(), (byte) dataArea, (byte) 0x00, 0);

        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        if (statusCode == 0x9000) {//0x9000 success
            byte[] data = getValidDataFromResponse(cmdResponse(cmd));
            if (data != null && data.length > 2) {
                mCommandResponseData.setData(new String(data, 0, data.length - 2));
            }

        }

        return mCommandResponseData;
    }

    /**
     * 更新商户号、终端号
     *
     * @param merchantNo 商户号
     * @param terminalNo 终端号
     * @return 状态码
     */
    public CommandResponseData updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        // Each string is turned into the hex of its characters and the two are joined, so 12 and
        // 34 become 31323334. A null value is skipped, which leaves the other one alone in the
        // field.
        StringBuilder sb = new StringBuilder();
        if (merchantNo != null) sb.append(GPMethods.str2HexStr(merchantNo));
        if (terminalNo != null) sb.append(GPMethods.str2HexStr(terminalNo));
        byte[] data = GPMethods.str2bytes(sb.toString());

        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdDownloadMerAndTerNum.getCls(),
                PrivateCmd.CommonSubCmdDownloadMerAndTerNum.getIns(),
                (byte) 0x00, (byte) 0x00, data);

        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        return mCommandResponseData;
    }

    /**
     * 灌装或更新TDK
     *
     * @param tdk 长度为 24 40 56 22 38 54 的十六进制字符串
     * @return boolean
     */
    public CommandResponseData updateTDK(String tdk) {

        // Accepts trimmed hex of 22, 24, 38, 40, 54 or 56 characters. Odd byte counts get FF
        // appended, so 22 characters (11 bytes) become 12 bytes, 38 become 20 and 54 become 28.
        boolean result = false;
        CommandResponseData mCommandResponseData = new CommandResponseData();

        if ((tdk == null) || (tdk.trim().length() == 0)) {
            result = false;
            TYLog.i(TAG, "tdk will not be updated.");
            mCommandResponseData.setStatusCode(-0x16);
        } else if ((tdk.trim().length() == 24) || (tdk.trim().length() == 40) || (tdk.trim().length() == 56) ||
                (tdk.trim().length() == 22) || (tdk.trim().length() == 38) || (tdk.trim().length() == 54)) {
            TYLog.i(TAG, "prepare to update TDK");
            if (((tdk.trim().length()) / 2) % 2 != 0) {
                tdk += "FF";//补齐偶数
            }

            // The frame is built by hand rather than with CommandApdu. It is 5 header bytes, the
            // last being the data length, followed by the key bytes, and it is sent straight
            // through transceive.
            int tdkLen = tdk.trim().length() / 2;
            byte[] cmd = new byte[5 + tdkLen];
//            P2:0x02 TDK 0x00	Index    "0x00"-E.g.:11+12
//            P2:0x02 TDK 0x01  Index "0x00"-E.g.:21+22
//            P2:0x02 TDK 0x02  Index "0x00"-E.g.:11+12+21+22
            byte[] cmd_head = new byte[]{PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(), PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(),
                    (byte) 0x02, 0x00, (byte) 0x00/*groupIndex*/};

            // P2 comes from the byte count: 11 or 12 bytes give 1, 19 or 20 give 0, and 27 or 28
            // give 2. After padding only 12, 20 and 28 occur. A 24-character key yields a 17-byte
            // frame with P2 1 and length 12.
            if ((tdkLen == 11) || (tdkLen == 12)) {
                cmd_head[3] = 1;
            }
            if ((tdkLen == 19) || (tdkLen == 20)) {
                cmd_head[3] = 0;
            }
            if ((tdkLen == 27) || (tdkLen == 28)) {
                cmd_head[3] = 2;
            }
            cmd_head[4] = (byte) (tdkLen);

            System.arraycopy(cmd_head, 0, cmd, 0, 5);
            //add TDK's ciphertext
            System.arraycopy(GPMethods.str2bytes(tdk), 0, cmd, 5, tdkLen);
            byte[] res = transceive(cmd);

            int statusCode = getCmdResponseStatusCode(res);
            mCommandResponseData.setStatusCode(statusCode);
            if (statusCode == 0x9000) {//0x9000 success
                result = true;
            }

        } else {
            result = false;
            TYLog.i(TAG, "Failed updating tdk:length error.");
            mCommandResponseData.setStatusCode(-0x16);
        }

        // data holds a Boolean that is true only for a 0x9000 reply. Rejected input carries -0x16
        // as its status.
        mCommandResponseData.setData(result);

        return mCommandResponseData;

    }

    /**
     * 灌装或更新PIK
     *
     * @param pik 格式：离散>主密钥（24 40 56 HEXSTRING）
     *            主密钥>灌装（22 38 54）
     * @return boolean
     */
    public CommandResponseData updatePIK(String pik) {
        // Same length rules, padding and hand-built frame as updateTDK, with P1 0x03 instead of
        // 0x02.
        boolean result = false;
        CommandResponseData mCommandResponseData = new CommandResponseData();

        if ((pik == null) || (pik.trim().length() == 0)) {
            result = false;
            TYLog.i(TAG, "pik will not be updated.");
            mCommandResponseData.setStatusCode(-0x16);
        } else if ((pik.trim().length() == 24) || (pik.trim().length() == 40) || (pik.trim().length() == 56) ||
                (pik.trim().length() == 22) || (pik.trim().length() == 38) || (pik.trim().length() == 54)) {
            TYLog.i(TAG, "prepare to update PIK");
            if (((pik.trim().length()) / 2) % 2 != 0) {
                pik += "FF";//补齐偶数
            }

            int pikLen = pik.trim().length() / 2;
            byte[] cmd = new byte[5 + pikLen];
//            P2:0x03 PIK 0x00	Index    "0x00"-E.g.:11+12
//            P2:0x03 PIK 0x01  Index "0x00"-E.g.:21+22
//            P2:0x03 PIK 0x02  Index "0x00"-E.g.:11+12+21+22
            byte[] cmd_head = new byte[]{PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(), PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(), 0x03, 0, (byte) 0x00/*groupIndex*/};

            if ((pikLen == 11) || (pikLen == 12)) {
                cmd_head[3] = 1;
            }
            if ((pikLen == 19) || (pikLen == 20)) {
                cmd_head[3] = 0;
            }
            if ((pikLen == 27) || (pikLen == 28)) {
                cmd_head[3] = 2;
            }
            cmd_head[4] = (byte) (pikLen);

            System.arraycopy(cmd_head, 0, cmd, 0, 5);
            //add PIK's ciphertext
            System.arraycopy(GPMethods.str2bytes(pik), 0, cmd, 5, pikLen);
            byte[] res = transceive(cmd);

            int statusCode = getCmdResponseStatusCode(res);
            mCommandResponseData.setStatusCode(statusCode);
            if (statusCode == 0x9000) {//0x9000 success
                result = true;
            }
        } else {
            result = false;
            TYLog.i(TAG, "Failed updating pik:length error.");
            mCommandResponseData.setStatusCode(-0x16);
        }

        mCommandResponseData.setData(result);

        return mCommandResponseData;
    }

    /**
     * 灌装或更新MAK
     *
     * @param mak 格式：离散>主密钥（24 40 56 HEXSTRING）
     *            主密钥>灌装（22 38 54）
     * @return boolean
     */
    public CommandResponseData updateMAK(String mak) {

        // Same frame as updateTDK with P1 0x04. Unlike updateTDK and updatePIK, the empty and
        // bad-length branches here set no status code, only data false.
        boolean result = false;
        CommandResponseData mCommandResponseData = new CommandResponseData();

        if ((mak == null) || (mak.trim().length() == 0)) {
            result = false;
            TYLog.i(TAG, "mak will not be updated.");
        } else if ((mak.trim().length() == 24) || (mak.trim().length() == 40) || (mak.trim().length() == 56) ||
                (mak.trim().length() == 22) || (mak.trim().length() == 38) || (mak.trim().length() == 54)) {
            TYLog.i(TAG, "prepare to update MAK");
            if (((mak.trim().length()) / 2) % 2 != 0) {
                mak += "FF";//补齐偶数
            }

            int makLen = mak.trim().length() / 2;
            byte[] cmd = new byte[5 + makLen];
            byte[] cmd_head = new byte[]{PrivateCmd.CommonSubCmdUpdateWorkingKey.getCls(), PrivateCmd.CommonSubCmdUpdateWorkingKey.getIns(), 0x04, 0, (byte) 0x00/*groupIndex*/};

            if ((makLen == 11) || (makLen == 12)) {
                cmd_head[3] = 1;
            }
            if ((makLen == 19) || (makLen == 20)) {
                cmd_head[3] = 0;
            }
            if ((makLen == 27) || (makLen == 28)) {
                cmd_head[3] = 2;
            }
            cmd_head[4] = (byte) (makLen);

            System.arraycopy(cmd_head, 0, cmd, 0, 5);
            //add MAK's ciphertext
            System.arraycopy(GPMethods.str2bytes(mak), 0, cmd, 5, makLen);
            byte[] res = transceive(cmd);

            int statusCode = getCmdResponseStatusCode(res);
            mCommandResponseData.setStatusCode(statusCode);
            if (statusCode == 0x9000) {//0x9000 success
                result = true;
            }

        } else {
            result = false;
            TYLog.i(TAG, "Failed updating mak:length error.");
        }

        mCommandResponseData.setData(result);

        return mCommandResponseData;

    }

    /**
     * Whether a random prefix is required comes from the configured random length. With no random,
     * any positive configured length rejects the call. With a random, its hex length must be twice
     * that length; a configured length of 8 needs 16 characters, which are sent in front of
     * source.
     */
    public CommandResponseData encryptTrack2Data(String random, String source) {

        CommandResponseData mCommandResponseData = new CommandResponseData();
        if (random == null) {
            if (CommonSubAppConfigParams.getEncrytDataRandomLen() > 0) {
                TYLog.e(TAG, "device param random is not null");
                mCommandResponseData.setStatusCode(-0x16);
                return mCommandResponseData;
            }

            CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getCls(), PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getIns(),
                    (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(source));
            byte[] res = cmdResponse(cmd);
            int statusCode = getCmdResponseStatusCode(res);
            mCommandResponseData.setStatusCode(statusCode);
            if (statusCode == 0x9000) {//0x9000 success
                // On success the data is the hex of the reply without its two status bytes.
                String resultData = GPMethods.bytesToHexString(res, res.length - 2);
                mCommandResponseData.setData(resultData);
            }
        } else {
            if (CommonSubAppConfigParams.getEncrytDataRandomLen() < 0) {
                TYLog.e(TAG, "device param random is null");
                mCommandResponseData.setStatusCode(-0x16);
                return mCommandResponseData;
            }
            if (random.length() != CommonSubAppConfigParams.getEncrytDataRandomLen() * 2) {
                TYLog.e(TAG, " random length error");
                mCommandResponseData.setStatusCode(-0x16);
                return mCommandResponseData;
            }

            CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getCls(), PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getIns(),
                    (byte) 0x00, (byte) 0x00, GPMethods.str2bytes(random + source));
            byte[] res = cmdResponse(cmd);
            int statusCode = getCmdResponseStatusCode(res);
            mCommandResponseData.setStatusCode(statusCode);
            if (statusCode == 0x9000) {//0x9000 success
                String resultData = GPMethods.bytesToHexString(res, res.length - 2);
                mCommandResponseData.setData(resultData);
            }
        }

        return mCommandResponseData;

    }

    /**
     * 磁条与IC卡数据加密（带通道号选择）
     *
     * @param dataArea
     * @param source
     * @return
     */
    public CommandResponseData encryptTrack2Data(int dataArea, String source) {
        // dataArea selects the channel in P2. No random prefix is added and the configuration is
        // not consulted.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getCls(), PrivateCmd.CommonSubCmdEncrytedTrackAndIcData.getIns(),
                (byte) 0x00, (byte) dataArea, GPMethods.str2bytes(source));
        byte[] res = cmdResponse(cmd);
        return getCommandResponseData(res);
    }

    /**
     * 打开sam卡
     *
     * @param port 1口 2口 3口
     * @return true false
     */
    public CommandResponseData openPSAMCard(int port) {
        CommandApdu cmd;

        // Ports 1, 2 and 3 map to P2 bits 0x08, 0x10 and 0x20, and any other port sends 0x00. P1
        // 0x00 opens; closePSAMCard sends the same P2 with P1 0x01.
        byte p2 = (byte) 0x00;
        if (port == 1) p2 = (byte) 0x08;
        if (port == 2) p2 = (byte) 0x10;
        if (port == 3) p2 = (byte) 0x20;

        cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x00, p2, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 关闭sam卡
     *
     * @param port 1口 2口 3口
     * @return true false
     */
    public CommandResponseData closePSAMCard(int port) {
        CommandApdu cmd;

        byte p2 = (byte) 0x00;
        if (port == 1) p2 = (byte) 0x08;
        if (port == 2) p2 = (byte) 0x10;
        if (port == 3) p2 = (byte) 0x20;

        cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x01, p2, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 打开磁卡CACHE区
     *
     * @return true or false
     */
    public CommandResponseData openMsc() {
        // The shared open/close instruction uses P2 bits for the channel: 0x01 magnetic stripe
        // here, 0x02 IC and 0x04 NFC below, and 0x08 to 0x20 for the PSAM ports. P1 is 0x00 to
        // open and 0x01 to close.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x00, (byte) 0x01, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 关闭磁卡
     *
     * @return true or false
     */
    public CommandResponseData closeMsc() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x01, (byte) 0x01, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));

    }

    /**
     * 打开IC卡槽口
     *
     * @return true or false
     */
    public CommandResponseData openIC() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x00, (byte) 0x02, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 关闭IC卡槽口
     *
     * @return true or false
     */
    public CommandResponseData closeIC() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x01, (byte) 0x02, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 打开NFC卡槽口
     *
     * @return true or false
     */
    public CommandResponseData openNFC() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x00, (byte) 0x04, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 关闭NFC卡槽口
     *
     * @return true or false
     */
    public CommandResponseData closeNFC() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CommonSubCmdOpenCloseCardPipe.getCls(), PrivateCmd.CommonSubCmdOpenCloseCardPipe.getIns(),
                (byte) 0x01, (byte) 0x04, 0);
        return openCloseCardPipeResult(cmdResponse(cmd));
    }

    /**
     * 将打开/关闭卡槽的响应转换为结果对象
     *
     * @param res
     * @return
     */
    private CommandResponseData openCloseCardPipeResult(byte[] res) {
        // A null or one-byte reply gives status -32 from getCmdResponseStatusCode and data false.
        // data is a Boolean that is true only for 0x9000.
        CommandResponseData mCommandResponseData = new CommandResponseData();

        int statusCode = getCmdResponseStatusCode(res);//   0x9000 success
        mCommandResponseData.setStatusCode(statusCode);

        mCommandResponseData.setData(statusCode == 0x9000);

        return mCommandResponseData;
    }

    /**
     * P1 0x01 with P2 0x06 asks for device information. The serial number is the value under TLV
     * tag 0x86, decoded with the default charset, or an empty string when the call fails or the
     * tag is absent.
     */
    public String getDeviceSN() {
        String SN = "";
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdGetDevInfo.getCls(), PrivateCmd.CmdGetDevInfo.getIns(), (byte) 0x01, (byte) 0x06, 0);
        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        if (statusCode == 0x9000) {
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);
            Map<Integer, byte[]> tlvs = TlvUtils.builderTlvMap(GPMethods.bytesToHexString(data));
            byte[] validData = tlvs.get(0x86);
            if (validData != null && validData.length > 0) {
                SN = new String(validData);
            }
        }

        return SN;
    }

    /**
     * 计算SHA1 Hash
     *
     * @return sha1 hash
     */
    public byte[] getSha1Hash(byte[] indata) {

        // Used by injectCertificate to hash the certificate together with its header.
        CommandApdu cmd = new CommandApdu(PrivateCmd.EmvGetSha1Hash.getCls(), PrivateCmd.EmvGetSha1Hash.getIns(), (byte) 0x00,
                (byte) 0x00, indata);

        byte[] res = cmdResponse(cmd);
        if (res == null) {
            TYLog.w(TAG, "getRsaDecrypt recv null");
            return null;
        }
        // The last two bytes are cut without being read, so on a failing status the caller gets
        // whatever came before the status word. A reply shorter than two bytes makes the array
        // size negative and throws.
        byte[] data = new byte[res.length - 2];
        System.arraycopy(res, 0, data, 0, res.length - 2);
        return data;
    }

    public byte[] getRsaDecrypt(byte[] indata) {

        CommandApdu cmd = new CommandApdu(PrivateCmd.EmvGetRsaDecrypt.getCls(), PrivateCmd.EmvGetRsaDecrypt.getIns(), (byte) 0x00,
                (byte) 0x00, indata);

        byte[] res = cmdResponse(cmd);
        if (res == null) {
            TYLog.w(TAG, "getRsaDecrypt recv null");
            return null;
        }
        byte[] data = new byte[res.length - 2];
        System.arraycopy(res, 0, data, 0, res.length - 2);
        return data;
    }

    /**
     * emv ic卡透传接口
     *
     * @param indata
     * @return
     */
    public byte[] emvIcCardPassThrough(byte[] indata) {

        // The caller's APDU is the data field. The card's answer is returned with the module
        // status word removed without being checked.
        CommandApdu cmd = new CommandApdu(PrivateCmd.EMVIcCardPassThrough.getCls(), PrivateCmd.EMVIcCardPassThrough.getIns(), (byte) 0x00,
                (byte) 0x00, indata);

        byte[] res = cmdResponse(cmd);
        if (res == null) {
            TYLog.w(TAG, "emvIcCardPassThrough recv null");
            return null;
        }
        byte[] data = new byte[res.length - 2];
        System.arraycopy(res, 0, data, 0, res.length - 2);
        return data;
    }

    /**
     * emv NFC卡透传接口
     *
     * @param indata
     * @return
     */
    public byte[] emvNfcPassThrough(byte[] indata) {
        TYLog.d(TAG, "准备发指令");

        CommandApdu cmd = new CommandApdu(PrivateCmd.EMVNfcPassThrough.getCls(), PrivateCmd.EMVNfcPassThrough.getIns(), (byte) 0x00,
                (byte) 0x00, indata);

        byte[] res = cmdResponse(cmd);
        if (res == null) {
            TYLog.w(TAG, "emvNfcPassThrough recv null");
            return null;
        }
        TYLog.d(TAG, "指令回复完成");

        byte[] data = new byte[res.length - 2];
        System.arraycopy(res, 0, data, 0, res.length - 2);
        return data;
    }


    //辅助接口-设置透传管道  使用前，需要调用openIC()和closeIC()设置IC管道， 需要调用openNFC()和closeNFC()设置NFC管道

    /**
     * ic卡透传
     *
     * @param indata
     * @return state code
     */
    public CommandResponseData transmitIC(byte[] indata) {
        // Same pass-through instruction as emvIcCardPassThrough, but the reply keeps its status in
        // a CommandResponseData, and data is set only on success.
        CommandApdu cmd = new CommandApdu(PrivateCmd.EMVIcCardPassThrough.getCls(), PrivateCmd.EMVIcCardPassThrough.getIns(), (byte) 0x00,
                (byte) 0x00, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * nfc卡透传
     *
     * @param indata
     * @return state code
     */
    public CommandResponseData transmitRF(byte[] indata) {
        CommandApdu cmd = new CommandApdu(PrivateCmd.EMVNfcPassThrough.getCls(), PrivateCmd.EMVNfcPassThrough.getIns(), (byte) 0x00,
                (byte) 0x00, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * Port numbers map to P2 0, 1 and 2 here, unlike the 0x08, 0x10 and 0x20 bits used to open and
     * close the same ports. Any other port sends 0.
     */
    public CommandResponseData transmitPSAM(int port, byte[] indata) {

        byte p2 = (byte) 0x00;
        if (port == 1) p2 = (byte) 0x00;
        if (port == 2) p2 = (byte) 0x01;
        if (port == 3) p2 = (byte) 0x02;

        CommandApdu cmd = new CommandApdu(PrivateCmd.PSAMPassThrough.getCls(), PrivateCmd.PSAMPassThrough.getIns(), (byte) 0x00,
                p2, indata);
        return getCommandResponseData(cmdResponse(cmd));
    }


    /**
     * Unlike most methods here, the data stored is the raw byte array from
     * cutCmdResponseStatusCode, not a hex string.
     */
    public CommandResponseData getEmvRandom() {
        CommandResponseData mCommandResponseData = new CommandResponseData();
        CommandApdu cmd = new CommandApdu(PrivateCmd.GetEmvRandom.getCls(), PrivateCmd.GetEmvRandom.getIns(), (byte) 0x00, (byte) 0x00, 0);
        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        mCommandResponseData.setStatusCode(statusCode);
        if (statusCode == 0x9000) {
            mCommandResponseData.setData(cutCmdResponseStatusCode(res));
        }

        return mCommandResponseData;
    }

    /**
     * tag switch
     *
     * @param open
     * @return
     */
    public boolean tagSwitch(int open) {
        // open travels in P2 and is cut to one byte; the result is true only on an exact 90 00.
        CommandApdu cmd = new CommandApdu(PrivateCmd.TagSwitch.getCls(), PrivateCmd.TagSwitch.getIns(), (byte) 0x00, (byte) open, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * select card reader mode
     *
     * @param mode
     * @return
     */
    public boolean selectCardReaderMode(int mode) {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CardReaderMode.getCls(), PrivateCmd.CardReaderMode.getIns(), (byte) 0x00, (byte) mode, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * open nfc channel
     *
     * @return true
     */
    public boolean openNfcChannel() {
        // openNfcChannel, closeNfcChannel and cardReset all send P2 0x03 under their own
        // instructions.
        CommandApdu cmd = new CommandApdu(PrivateCmd.OpenNfcChannel.getCls(), PrivateCmd.OpenNfcChannel.getIns(), (byte) 0x00, (byte) 0x03, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * close nfc channel
     *
     * @return true
     */
    public boolean closeNfcChannel() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CloseNfcChannel.getCls(), PrivateCmd.CloseNfcChannel.getIns(), (byte) 0x00, (byte) 0x03, 0);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * card reset
     *
     * @return cmd response
     */
    public CommandResponseData cardReset() {
        CommandApdu cmd = new CommandApdu(PrivateCmd.CardReset.getCls(), PrivateCmd.CardReset.getIns(), (byte) 0x00, (byte) 0x03, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * read tag number (ntag 424 dna)
     *
     * @return cmd response
     */
    public CommandResponseData readTagUid() {
        // P2 0x01 with no data. The identifier comes back as hex only on success.
        CommandApdu cmd = new CommandApdu(PrivateCmd.ReadTagUid.getCls(), PrivateCmd.ReadTagUid.getIns(), (byte) 0x00, (byte) 0x01, 0);
        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * write tag data (ntag 424 dna)
     *
     * @param addr 块地址
     * @param data 块数据
     * @return true
     */
    public boolean writeTagData(int addr, byte[] data) {
        // addr is cut to one byte in P2. Any reply other than exactly 90 00 gives false.
        CommandApdu cmd = new CommandApdu(PrivateCmd.WriteTagData.getCls(), PrivateCmd.WriteTagData.getIns(), (byte) 0x00, (byte) addr, data);
        return isCmdExcuteSuccess(cmd);
    }

    /**
     * read tag data (ntag 424 dna)
     *
     * @param addr   块地址
     * @param length 读取长度
     * @return cmd data
     */
    public CommandResponseData readTagData(int addr, int length) {
        // length is the expected response length and addr the block number in P2.
        CommandApdu cmd = new CommandApdu(PrivateCmd.ReadTagData.getCls(), PrivateCmd.ReadTagData.getIns(), (byte) 0x00, (byte) addr, length);
        return getCommandResponseData(cmdResponse(cmd));
    }

// ---------------------------------------------------------------------------------

    private byte[] getValidDataFromResponse(byte[] src) {

        // Logs the reply in hex and passes it back unchanged, so the status word stays on the end;
        // null stays null.
        TYLog.i(TAG, "call getValidDataFromResponse ");

        TYLog.i(TAG, "cmd response:" + GPMethods.bytesToHexString(src));

        if (src == null) {

            TYLog.e(TAG, "cmd response is null");
            return null;
        }

        return src;
    }

    /**
     * 校验数据回复格式
     *
     * @param resp
     * @return
     */
    private boolean isResponseApduValid(ResponseApdu resp) {
        // Accepts a success status or status 0x6A83.
        return resp.isSuccess() || resp.getSwValue() == 0x6a83;
    }

    /**
     * 剪除指令头
     * 空包 null
     * 有数据 数据
     *
     * @param src
     * @return
     */
    private byte[] cutCmdHead(byte[] src) {
        // Removes the first four bytes, and a reply of four bytes or fewer yields null. For 01 02
        // 03 04 AA BB the result is AA BB.
        if (src != null && src.length > 4) {
            return Arrays.copyOfRange(src, 4, src.length);
        }
        return null;
    }

    /**
     * 将超时时间转换成2字节16进制数据
     *
     * @param timeout
     * @return
     */
    public byte[] timeout2HexByte(int timeout) {

        // 3000 ms becomes the string 0BB8 and then the bytes 0B B8. A timeout of 0 becomes 00 00,
        // which the readCard javadoc describes as the default.
        String time = GPMethods.Int2HexStr(timeout, 4);// 十进制超时时间转换成4位十六进制字符串

        byte[] src = GPMethods.str2bytes(time);

        return src;
    }


//=============================== 分包方法 目的支持大于1k字节包===========================================

    /**
     * 根据是否>1024作为分包的标准
     *
     * @param cls
     * @param ins
     * @param p2
     * @param data
     * @return
     */
    private byte[] sendSubpackageData(byte cls, byte ins, byte p2, byte[] data) {
        // Splits by the 1024-byte limit. A 2500-byte payload gives num 2, so bytes 0 to 1023 go
        // with P1 0x01, 1024 to 2047 with P1 0x02, and the remaining 452 with P1 0x03. A payload
        // of exactly 2048 bytes sends its two full pieces and then an empty final piece.
        byte[] res = null;
        if (data.length <= MAX_DATA_LENGTH) {//如果不需要分包
            CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x00, p2, data);
            res = getValidDataFromResponse(cmdResponse(cmd));
        } else if (data.length > MAX_DATA_LENGTH) {//如果需要分包数据
            int num = numOfPackage(data);
            //使用P1来标记
            //start：0x01
            //cycle:0x02
            //end:0x03
            //single:0x00

            byte[] subpackageData;
            for (int i = 0; i < num; i++) {
                subpackageData = Arrays.copyOfRange(data, MAX_DATA_LENGTH * i, MAX_DATA_LENGTH * i + MAX_DATA_LENGTH);

                if (i == 0) {
                    CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x01, p2, subpackageData);
                    res = getValidDataFromResponse(cmdResponse(cmd));
                } else {
                    // Only a null reply stops the loop; the status word of each piece is not
                    // examined.
                    if (res != null) {
                        CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x02, p2, subpackageData);
                        res = getValidDataFromResponse(cmdResponse(cmd));
                    } else {
                        break;
                    }


                }
            }

            // Only the reply to the last piece is returned to the caller.
            if (res != null) {
                //剩余最后一部分
                subpackageData = Arrays.copyOfRange(data, MAX_DATA_LENGTH * num, data.length);
                CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x03, p2, subpackageData);
                res = getValidDataFromResponse(cmdResponse(cmd));
            }
        }
        return res;
    }

    /**
     * 每个包最多1k byte的基本单位，返回的是完整分包数
     *
     * @param data
     * @return
     */
    private int numOfPackage(byte[] data) {
        // Counts only full 1024-byte pieces: 1500 bytes give 1 and 2048 give 2.
        int num = (data.length / MAX_DATA_LENGTH);
        return num;
    }

    /**
     * 证书下载用，返回完整分包数
     *
     * @param data
     * @return
     */
    private int certificateNumOfPackage(byte[] data) {
        // Counts full 256-byte pieces only, so 600 bytes give 2.
        return data.length / CERTIFICATE_MAX_DATA_LENGTH;
    }


    /**
     * Compares the entire reply with 90 00, so a null reply, a failure status, or a success reply
     * carrying data all give false.
     */
    private boolean isCmdExcuteSuccess(CommandApdu cmd) {
        byte[] data = getValidDataFromResponse(cmdResponse(cmd));

        return Arrays.equals(data, RESPONSE_SUCCESS);
    }

    /**
     * Central send path: serialises the APDU, logs at most its first four bytes, and hands the
     * full bytes to transceive. The reply is returned raw.
     */
    private byte[] cmdResponse(CommandApdu cmd) {

        byte[] data;

        // 只记录指令头，避免把密钥等数据写进日志
        byte[] cmdBytes = apdu2Bytes(cmd);
        byte[] cmdHead = cmdBytes == null ? null : Arrays.copyOf(cmdBytes, Math.min(4, cmdBytes.length));
        TYLog.i(TAG, "cmd send:" + GPMethods.bytesToHexString(cmdHead));

        // apdu2Bytes runs a second time here to build the bytes actually sent.
        data = transceive(apdu2Bytes(cmd));

        return data;
    }

    private byte[] apdu2Bytes(CommandApdu cmd) {
        byte[] cmdByte;

        cmdByte = cmd.toByteArray();

        return cmdByte;
    }

    /**
     * 根据数据域是否为空创建Apdu
     *
     * @param cls
     * @param ins
     * @param p1
     * @param p2
     * @param data
     * @return
     */
    private CommandApdu createDiffCommandApduByDataField(byte cls, byte ins, byte p1, byte p2, byte[] data) {
        CommandApdu cmd;

        // A non-null empty array still takes the data form.
        if (data == null) {
            cmd = new CommandApdu(cls, ins, p1, p2, 0);
        } else {
            cmd = new CommandApdu(cls, ins, p1, p2, data);
        }

        return cmd;
    }

    /**
     * 获得响应码的状态码
     *
     * @return 状态码，响应为空或长度不足时返回-32
     */
    private int getCmdResponseStatusCode(byte[] data) {
        // The last two bytes hold the status word, and the callers compare the result with 0x9000
        // for a reply ending 90 00. -32 marks a missing or one-byte reply.
        int statusCode = -32;

        if (data != null && data.length >= 2) {
            byte[] tmp = new byte[]{data[data.length - 2], data[data.length - 1]};

            statusCode = GPMethods.bytes2Int(tmp);
        }

        return statusCode;
    }

    /**
     * 剔除后2位状态码
     *
     * @param data in
     * @return src
     */
    private byte[] cutCmdResponseStatusCode(byte[] data) {
        // Null stays null. Otherwise the last two bytes are dropped, so 12 34 90 00 becomes 12 34.
        // A one-byte input gives a negative array size and throws.
        byte[] validData = null;

        if (data == null) return validData;

        validData = new byte[data.length - 2];
        System.arraycopy(data, 0, validData, 0, data.length - 2);

        return validData;
    }

    /**
     * A null or empty reply leaves the object with its default status code. Otherwise the status
     * comes from ResponseApdu.getSwValue, and the hex-encoded data is set only when isSuccess is
     * true. Any exception during parsing is printed, and the partly filled object is still
     * returned.
     */
    private CommandResponseData getCommandResponseData(byte[] res) {
        ResponseApdu apdu = new ResponseApdu(res);
        CommandResponseData mCommandResponseData = new CommandResponseData();
        try {
            if (res != null && res.length > 0) {
                mCommandResponseData.setStatusCode(apdu.getSwValue());
                if (apdu.isSuccess()) {
                    mCommandResponseData.setData(GPMethods.bytesToHexString(apdu.getData()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCommandResponseData;
    }


    /**
     * 获取子应用数据拆分
     *
     * @param information 下载指令返回的数据
     * @return 需要的应用参数
     */
    private String splitSubAppInfo(String information) {
        // Works on the hex string of the whole reply, so every offset here is twice a byte index:
        // characters 8 to 15 are bytes 4 to 7.
        if (information == null) return null;

        String INSData = "F0E8A6EB";
        String checkCard_P2 = "00";
        String downgradeTransaction_P2 = "00";
        String pinOut_P2 = "00";
        String randomLen = "00";
        String batchflow_P2 = "07";
        String encryTrack_P2 = "01";

        // len leaves out the four status-word characters; it only decides whether the batch/flow
        // tag is present.
        int len = information.length() - 4;

        //---INS
        INSData = information.substring(8, 16);

        //---random length
        String realKsn = information.substring(18, 20);
        // The random length is found by counting. Byte 9 of the reply (characters 18 and 19) is
        // compared with each of the 16 bytes at positions 11 to 26 (characters 22 to 53), and the
        // number of matches becomes the length. If byte 9 is 00 and eight of those bytes are 00,
        // the length is 08.
        String continueKsn = information.substring(22, 54);
        int count = 0;
        for (int i = 0; i < 16; i++) {
            if (realKsn.equals(continueKsn.substring(i * 2, (i * 2) + 2))) {
                count++;
            }
        }

        // A count from 0 to 15 gets a leading 0 so it stays two characters, and a count of 16
        // gives 10.
        if (count < 16) {
            randomLen = "0" + Integer.toHexString(count);
        } else {
            randomLen = Integer.toHexString(count);
        }
        TYLog.d(TAG, "length of random in SubAppConfigParams:" + randomLen);


        //---downgradeTransaction_P2
        downgradeTransaction_P2 = information.substring(54, 56);

        //---pinOut_P2
        pinOut_P2 = information.substring(58, 60);

        //---encryTrack_P2
        encryTrack_P2 = information.substring(62, 64);

        //---get batchflow tag
        int startPos = 10;
        // The batch/flow tag is byte 110 (characters 220 and 221) and is read only when the hex
        // string has at least 226 characters; shorter replies keep 07.
        if (222 <= len) {
            batchflow_P2 = information.substring(startPos + 210, startPos + 212);
        }

        // The order here fixes the offsets that getCommonSubAppConfigParam reads. The random
        // length is repeated for the PIN, MAC and data-encryption fields.
        return INSData + checkCard_P2 + randomLen + downgradeTransaction_P2
                + pinOut_P2 + randomLen + randomLen + batchflow_P2 + encryTrack_P2 + randomLen;
    }

    /**
     * 更新证书密钥
     * 证书主密钥长度8bit  + 证书主密钥
     */
    public boolean updateCertificateKey(String key) {

        // The hex is sent exactly as given, so the caller must include the length prefix. The
        // result is true only for 0x9000.
        byte[] data_byte = GPMethods.str2bytes(key);

        CommandApdu cmd = new CommandApdu(PrivateCmd.UpdateCertificationKey.getCls(),
                PrivateCmd.UpdateCertificationKey.getIns(),
                (byte) 0x00, (byte) 0x00, data_byte);

        byte[] res = cmdResponse(cmd);
        return getCmdResponseStatusCode(res) == 0x9000;
    }

    /**
     * 获取证书随机数  8byte
     */
    public String getCertificateRandom() {
        // Asks for 8 bytes and returns them as hex, or null for a missing or non-0x9000 reply.
        CommandApdu cmd = new CommandApdu(PrivateCmd.GetCertificationRandom.getCls(),
                PrivateCmd.GetCertificationRandom.getIns(),
                (byte) 0x00, (byte) 0x00, 8);
        byte[] res = cmdResponse(cmd);
        int statusCode = getCmdResponseStatusCode(res);
        if (statusCode == 0x9000) {
            byte[] data = new byte[res.length - 2];
            System.arraycopy(res, 0, data, 0, res.length - 2);
            return GPMethods.bytesToHexString(data);
        }
        return null;
    }

    /**
     * 插入公钥证书
     *
     * @param index                     插入证书的组索引
     * @param cerPath                   证书路径
     * @param sourceCopyOfTheCHeckValue 生成的校验证据
     * @return
     */
    public boolean injectCertificate(int index, String cerPath, String sourceCopyOfTheCHeckValue) {

        // Returns false early if the file is missing, and again below if its bytes cannot be read.
        if (!new File(cerPath).exists()) {
            TYLog.e("insertCertificate", "cert not exist!");
            return false;
        }
        //从证书路径下获取字节
        byte[] data = CertificateUtils.getFileStream(cerPath);

        // The header is hex text: a fixed marker, the group index, 01, the data length plus 3, the
        // next index, and the data length. A 200-byte file gives the length fields CB and C8.
        if (data != null) {
            //组合证书头
            String header = "AAAA" + GPMethods.int2String(index, 2) + "01" +
                    GPMethods.paddingLeft0(Integer.toHexString(data.length + 3), 2)
                    + GPMethods.int2String(index + 1, 2)
                    + GPMethods.paddingLeft0(Integer.toHexString(data.length), 2);

            byte[] header_byte = GPMethods.str2bytes(header);
            //将header追加到data中形成一个新的数组
            byte[] data_header = CertificateUtils.addBytes(header_byte, data);

            //计算Sha1 Hash
            byte[] hashData = getSha1Hash(data_header);

            //计算结果 header + data + hash
            byte[] finaldata = CertificateUtils.addBytes(data_header, hashData);


            // Header, certificate and the device-computed SHA-1 travel together, cut into 256-byte
            // pieces numbered in P2.
            byte[] res = sendCertificateSubpackageData(PrivateCmd.CertificateInsert.getCls(),
                    PrivateCmd.CertificateInsert.getIns(), (byte) 0x00, finaldata
            );

            //参数为计算校验值所用的数据
            CommandApdu cmd = new CommandApdu(PrivateCmd.CertificateInsert.getCls(),
                    PrivateCmd.CertificateInsert.getIns(),
                    (byte) 0x01, (byte) 0x01, GPMethods.str2bytes(sourceCopyOfTheCHeckValue));

            // The check command with P1 and P2 0x01 is sent even when the transfer of the pieces
            // failed. The result is true only if both the last piece and this command return
            // 0x9000.
            byte[] resHint = cmdResponse(cmd);
            return getCmdResponseStatusCode(res) == 0x9000 && getCmdResponseStatusCode(resHint) == 0x9000;
        }

        return false;
    }


    /**
     * 证书数据分包发送
     *
     * @param cls
     * @param ins
     * @return
     */
    private byte[] sendCertificateSubpackageData(byte cls, byte ins, byte p2, byte[] data) {
        byte[] res = null;
        // A payload of 256 bytes or less goes in one command with the caller's p2. Longer payloads
        // ignore p2 and number the pieces 0, 1, 2 and so on in P2, with P1 always 0x00. For 600
        // bytes, 0 to 255 go as piece 0, 256 to 511 as piece 1, and 512 to 599 as piece 2.
        if (data.length <= CERTIFICATE_MAX_DATA_LENGTH) {//如果不需要分包
            CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x00, p2, data);
            res = cmdResponse(cmd);
        } else if (data.length > CERTIFICATE_MAX_DATA_LENGTH) {//如果需要分包数据
            //超过256字节处理
            int num = certificateNumOfPackage(data);
            //使用P2标记分包索引
            byte[] subpackageData;
            // Every full piece is sent regardless of earlier replies; only the final remainder
            // depends on the last reply being non-null.
            for (int i = 0; i < num; i++) {
                subpackageData = Arrays.copyOfRange(data, CERTIFICATE_MAX_DATA_LENGTH * i, CERTIFICATE_MAX_DATA_LENGTH * i + CERTIFICATE_MAX_DATA_LENGTH);

                CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x00, (byte) i, subpackageData);
                res = cmdResponse(cmd);
            }

            if (res != null) {
                //剩余最后一部分
                subpackageData = Arrays.copyOfRange(data, CERTIFICATE_MAX_DATA_LENGTH * num, data.length);
                CommandApdu cmd = new CommandApdu(cls, ins, (byte) 0x00, (byte) num, subpackageData);
                res = cmdResponse(cmd);
            }
        }

        return res;
    }

    /**
     * 加解密RSA数据
     *
     * @param index
     * @param data
     * @return
     */
    public CommandResponseData rsaEncDecData(int index, byte[] data) {
        // index goes in P1 and data in the data field; the result is hex on success.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdEncDecRsaData.getCls(),
                PrivateCmd.CmdEncDecRsaData.getIns(),
                (byte) index, (byte) 0x00, data);

        return getCommandResponseData(cmdResponse(cmd));
    }

    /**
     * 刷新RSA KEY
     *
     * @param keyType
     * @param key
     * @return
     */
    public CommandResponseData saveRSAKey(int keyType, byte[] key) {
        CommandResponseData mCommandResponseData = new CommandResponseData();

        // P1 0x00 stores the key given in the data field, with keyType in P2. clearRSAKey uses the
        // same instruction with P1 0x01 and no data.
        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdUpdateRsaKey.getCls(),
                PrivateCmd.CmdUpdateRsaKey.getIns(),
                (byte) 0x00,
                (byte) keyType, key);

        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);

        return mCommandResponseData;
    }

    /**
     * 清除RSA KEY
     *
     * @param keyType
     * @return
     */
    public CommandResponseData clearRSAKey(byte keyType) {
        CommandResponseData mCommandResponseData = new CommandResponseData();

        CommandApdu cmd = new CommandApdu(PrivateCmd.CmdUpdateRsaKey.getCls(),
                PrivateCmd.CmdUpdateRsaKey.getIns(),
                (byte) 0x01,
                keyType);

        int statusCode = getCmdResponseStatusCode(cmdResponse(cmd));
        mCommandResponseData.setStatusCode(statusCode);

        return mCommandResponseData;
    }

}
