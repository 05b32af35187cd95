package com.cylalix.smartpos.tysmartposapi.ccid.port;

import java.util.Arrays;

/**
 * CCID端口私有命令列表
 * 每条命令由类(cls)和指令(ins)两个字节组成。
 */
public enum PrivateCmd {
    /*
     * 设备固件命令
     */
    CmdGetDevInfo((byte) 0xFE, (byte) 0x01),//获取硬件信息

    /**
     * CCID/CPDU/RPDU/SE
     */
    CmdOpenXfrChannel((byte) 0xF0, (byte) 0xB1),// 打开apdu传输通道
    /**
     * This entry and the one above share their cls/ins pairs (F0 B1, F0 B2) with OpenNfcChannel
     * and CloseNfcChannel, so these bytes alone cannot tell the names apart.
     */
    CmdCloseXfrChannel((byte) 0xF0, (byte) 0xB2),// 关闭apdu传输通道

    /*
     * 刷卡类命令
     */
    CmdSearchCard((byte) 0xFB, (byte) 0x00),// 搜索磁卡/IC卡
    CmdStopSearchCard((byte) 0xFB, (byte) 0x01),// 停止搜索磁卡/IC卡
    CmdMscOpen((byte) 0xFB, (byte) 0x13),// 打开磁卡模块
    CmdMscClose((byte) 0xFB, (byte) 0x14),// 关闭磁卡模块
    /**
     * FB 15 is also ReadTagData's pair.
     */
    CmdMscGetTrackError((byte) 0xFB, (byte) 0x15),// 获取磁道错误信息
    /**
     * FB 16 is also WriteTagData's pair.
     */
    CmdMscGetTrackDataLenth((byte) 0xFB, (byte) 0x16),// 获取磁道数据长度
    CmdMscGetTrackData((byte) 0xFB, (byte) 0x17),// 获取磁道数据
    CmdIsCardExists((byte) 0xFB, (byte) 0x22),// 判断卡座是否有卡

    /*
     * IC卡类命令
     */
    CmdInitIcReader((byte) 0xFB, (byte) 0x24),// 初始化IC卡读卡器
    CmdQueryMaxNumber((byte) 0xFB, (byte) 0x25),// 获取支持读卡器数量

    CmdIcOpen((byte) 0xFB, (byte) 0x26),// 打开IC卡模块(卡座)
    CmdIcClose((byte) 0xFB, (byte) 0x27),// 关闭IC卡模块
    CmdIcPowerOn((byte) 0xFB, (byte) 0x28),//Power on IC卡
    CmdIcPowerOff((byte) 0xFB, (byte) 0x29),//Power off iC卡

    CmdIcSet((byte) 0xFB, (byte) 0x2A),
    CmdIcTransmit((byte) 0xFB, (byte) 0x2B),

    CmdExchangeAPDUCmd((byte) 0xFB, (byte) 0x34),// 与磁卡/IC卡交互APDU命令
    CmdNfcHalt((byte) 0xFB, (byte) 0x35),// 将NFC卡置为HALT状态
    CmdNfcActive((byte) 0xFB, (byte) 0x36),// 激活卡

    /*
     * NFC&&M&IC 模块
     */
    CmdNfcOpen((byte) 0xFB, (byte) 0x37),// 打开NFC模块
    CmdNfcClose((byte) 0xFB, (byte) 0x38),// 关闭NFC模块
    CmdNfcSearch((byte) 0xFB, (byte) 0x39),// 搜索NFC卡
    CmdNfcStopSearch((byte) 0xFB, (byte) 0x3A),// 停止搜索NFC卡
    CmdNfcAttach((byte) 0xFB, (byte) 0x3B),// Attach NFC卡
    CmdNfcDeAttach((byte) 0xFB, (byte) 0x3C),// DeAttach NFC卡
    CmdNfcSendCmd((byte) 0xFB, (byte) 0x3D),// 发送NFC命令

    /*
     * Pinpad&&Aes&&Des&&MAC&&Ecb&Cbc&&ZMK&&ZPK
     */
    CmdInitPinPad((byte) 0xFB, (byte) 0x40),// 初始化密码键盘
    CmdCalcMac((byte) 0xFB, (byte) 0x48),// 计算MAC
    CmdPinPadGetRandom((byte) 0xFB, (byte) 0x4D),// 获取安全芯片随机数
    CmdppDispText((byte) 0xFB, (byte) 0x53),// 在安全芯片的键盘上显示文本
    CmdSetSupportPinLen((byte) 0xFB, (byte) 0x55),// 设置安全芯片允许输入pin的长度
    CmdPinPadOpen((byte) 0xFB, (byte) 0x56),// 打开键盘设备
    CmdPinPadClose((byte) 0xFB, (byte) 0x57),// 关闭键盘设备
    CmdPinPadSelectKey((byte) 0xFB, (byte) 0x58),// 选择芯片密钥
    CmdPinPadEncryptData((byte) 0xFB, (byte) 0x59),// 用指定密钥加解密数据
    CmdPinPadUpdateUserKey((byte) 0xFB, (byte) 0x5A),// 用户密钥更新
    CmdPinPadUpdateMasterKey((byte) 0xFB, (byte) 0x5B),// 主密钥更新
    CmdPinPadCalcPinBlock((byte) 0xFB, (byte) 0x5C),// 根据卡号和密码计算PIN BLOCK
    /**
     * FB 5D is also CommonSubCmdOpenCloseCardPipe's pair.
     */
    CmdGetSN((byte) 0xFB, (byte) 0x5D),// 获取安全芯片序列号信息
    /**
     * Class is F0, not FB like its neighbours, so it differs from CmdPinPadSelectKey (FB 58) only
     * by class.
     */
    CmdPinPadSelectKeyGroup((byte) 0xF0, (byte) 0x58),// 选择主密钥组
    CmdEmvTerParamManage((byte) 0xFB, (byte) 0x60),// EMV终端参数设置
    CmdEmvAidParamManage((byte) 0xFB, (byte) 0x61),// EMV-AID参数设置
    CmdEmvCapkParamManage((byte) 0xFB, (byte) 0x62),// EMV-CAPK参数设置
    CmdEmvCapkBlackManage((byte) 0xFB, (byte) 0x63),// CA黑名单设置
    CmdEmvPanBlackManage((byte) 0xFB, (byte) 0x64),// pan黑名单设置
    CmdEmvGetRandom((byte) 0xFB, (byte) 0x65),// 请求随机数
    CmdEmvGetSha1Hash((byte) 0xFB, (byte) 0x66),// 获取smac散列值
    CmdEmvGetSm3Hash((byte) 0xFB, (byte) 0x67),// 获取国密smac散列值
    CmdEmvGetRsaDecrypt((byte) 0xFB, (byte) 0x68),// RSA解密数据
    CmdEmvGetSm2VerifySign((byte) 0xFB, (byte) 0x69), // 获取国密验签

    /*
     * HSM
     */
    CmdHSMIsTampered((byte) 0xFB, (byte) 0x90),//digital is tampered
    CmdHSMGenerateRandom((byte) 0xFB, (byte) 0x91),//digital random
    CmdHSMGenerateKeyPair((byte) 0xFB, (byte) 0x92),//generate key pair
    CmdHSMInjectPublicKeyCertificate((byte) 0xFB, (byte) 0x93),// inject public key certificate
    CmdHSMInjectRootCertificate((byte) 0xFB, (byte) 0x94),// inject root CA certificate
    CmdHSMGetCertificate((byte) 0xFB, (byte) 0x95), // get alias certificate
    CmdHSMDeleteCertificate((byte) 0xFB, (byte) 0x96),// delete alias certificate
    CmdHSMQueryCertificates((byte) 0xFB, (byte) 0x97),// query existed aliases
    CmdHSMDeleteKeyPair((byte) 0xFB, (byte) 0x98),// delete key pair by alias
    CmdHSMGenerateCSR((byte) 0xFB, (byte) 0x99),// generate CSR
    CmdHSMEncrypt((byte) 0xFB, (byte) 0x9A),// encrypt
    CmdHSMDecrypt((byte) 0xFB, (byte) 0x9B),// decrypt
    CmdHSMGetFreeSpace((byte) 0xFB, (byte) 0x9C),// the free space of hsm
    CmdHSMGetAlgorithms((byte) 0xFB, (byte) 0x9D),// the algorithms of hsm

    /*
     * 显示类命令
     */
    CmdSwitchScreenControlToK21((byte) 0xF0, (byte) 0xAA),
    CmdReleaseK21ScreenControl((byte) 0xF0, (byte) 0xAD),
    /**
     * F0 AB is also CommonSubCmdDataEncryptionDecryption's pair.
     */
    CmdGetSignNum((byte) 0xF0, (byte) 0xAB),

    /*
     * M1 卡操作类命令
     */
    CmdVerifyKey((byte) 0xFB, (byte) 0xA0),// m1卡认证密钥
    CmdReadBlock((byte) 0xFB, (byte) 0xA1),// m1卡读块
    CmdWriteBlock((byte) 0xFB, (byte) 0xA2),// m1卡写块
    CmdWriteValue((byte) 0xFB, (byte) 0xA3),// 初始化m1卡的值
    CmdReadValue((byte) 0xFB, (byte) 0xA4),// m1卡读值
    CmdIncreaseValue((byte) 0xFB, (byte) 0xA5),// m1卡增加值
    CmdDecreaseValue((byte) 0xFB, (byte) 0xA6),// m1卡减少值

    CmdUltralightRead((byte) 0xFB, (byte) 0xA7),// mifare ultralight读块
    /**
     * FB A8 is also CardReaderMode's pair.
     */
    CmdUltralightWrite((byte) 0xFB, (byte) 0xA8),// mifare ultralight写块

    /**
     * FC
     */
    SearchCardRes((byte) 0xFC, (byte) 0x00),// SEARCH CARD RES(FC 00 ...)res of search card cmd
    //NFC&M&IC
    NFCSearchResult((byte) 0xFC, (byte) 0x04),//NFC SEARCH RES(FC 04 ...)
    MagSearchResult((byte) 0xFC, (byte) 0x02),//MSC SEARCH RES(FC 02 ...)
    IcSearchResult((byte) 0xFC, (byte) 0x03),//ICC SEARCH RES(FC 03 ...)
    //TamPers
    TamperTrigger((byte) 0xFC, (byte) 0xA0),//TAM INFO
    //Firmware
    FirmwareSelfCheck((byte) 0xFC, (byte) 0xB0),//SELF CHECK(FC B0 ...)
    FirmwareUpdate((byte) 0xFC, (byte) 0xC0),//DOWNLOAD(FC C0 ...)
    ClearAll((byte) 0xFC, (byte) 0xFF),
    SendEncrytedTrackData((byte) 0xFC, (byte) 0x05),
    SecurityChipStartedNotification((byte) 0xFC, (byte) 0xA1),
    DebugInfoBackup((byte) 0xFC, (byte) 0xA2),

    /**
     * F0 common sub command
     */
    CommonSubCmdMscData((byte) 0xF0, (byte) 0xE9),// F0 E9 查询磁道信息数据
    CommonSubCmdGetPinBlock((byte) 0xF0, (byte) 0xEA),// F0 EA 获取pin密文
    CommonSubCmdClcMac((byte) 0xF0, (byte) 0xA6),// F0 A6 计算mac
    /**
     * F0 00 is also ChoiceSubApplication's pair.
     */
    CommonSubCmdUpdateMasterKey((byte) 0xF0, (byte) 0x00),// F0 00 更新主密钥
    CommonSubCmdBatchAndFlowNum((byte) 0xF0, (byte) 0xA4),// F0 A4 设置/获取 批次/流水号
    CommonSubCmdCustomCacheStorage((byte) 0xF0, (byte) 0xEC),// F0 EC 自定义缓存空间数据的写入/读取
    CommonSubCmdDownloadMerAndTerNum((byte) 0xF0, (byte) 0xF8),// F0 F8 设置  或 读取 商户号/终端号
    CommonSubCmdUpdateWorkingKey((byte) 0xF0, (byte) 0xA5),// F0 A5 更新工作密钥
    CommonSubCmdDataEncryptionDecryption((byte) 0xF0, (byte) 0xAB),// F0 AB 数据加解密
    CommonSubCmdGetCmdConfigParam((byte) 0xF0, (byte) 0x8A),// F0 8A 获取指令配置信息
    /**
     * This entry and CommonSubCmdOpenCloseCardPipe use class FB, though they sit in the F0 group.
     */
    CommonSubCmdEncrytedTrackAndIcData((byte) 0xFB, (byte) 0xC2), // FB C2

    CommonSubCmdOpenCloseCardPipe((byte) 0xFB, (byte) 0x5D), // FB 5D
    CommonSubCmdEncryptData((byte) 0xF0, (byte) 0xBB),//f0 bb
    CommonSubCmdEncryptDataCbc((byte) 0xF0, (byte) 0xBC),//f0 bc
    CommonSubCmdUpdateTransKey((byte) 0xF0, (byte) 0xED),//f0 ed 数据加密用密钥

    CommonSubCmdDukptUpdate((byte) 0xF0, (byte) 0x5E), // F0 5E
    CommonSubCmdUpdateTransferKey((byte) 0xF0, (byte) 0x60),// F0 60
    CommonSubCmdUpdateMainKey((byte) 0xF0, (byte) 0x61),
    CommonSubCmdUpdateWorkKey((byte) 0xF0, (byte) 0x62),
    CommonSubCmdEncrypt((byte) 0xF0, (byte) 0x63),
    CommonSubCmdUpdateClearKey((byte) 0xF0, (byte) 0x64),
    CommonSubCmdUpdateDukpt((byte) 0xF0, (byte) 0x5D),
    CommonSubCmdUpdateDukptEncrypt((byte) 0xF0, (byte) 0x66),

    CommonSubCmdUpdateCipher((byte) 0xF0, (byte) 0x65), // f0 65

    /**
     * 0xF0 private command list
     */
    SwitchCommMode((byte) 0xF0, (byte) 0xC4),//F0 C4 打开固件显示通道
    SwitchTrackEncryptMode((byte) 0xF0, (byte) 0x8B), // F0 8B 设置或获取加密轨道模式
    ChoiceSubApplication((byte) 0xF0, (byte) 0x00),//F0 00 支付宝/微信/银行卡/尊宝子应用选中
    EmvGetSha1Hash((byte) 0xF0, (byte) 0xE2),//F0 E2 获取smac散列值
    EmvGetRsaDecrypt((byte) 0xF0, (byte) 0xE4),//F0 E4 RSA解密数据
    EMVIcCardPassThrough((byte) 0xF0, (byte) 0xE6),//F0 E6 EMV IC卡通道透传
    EMVNfcPassThrough((byte) 0xF0, (byte) 0xE7),// F0 E7  NFC通道透传
    PSAMPassThrough((byte) 0xF0, (byte) 0xE8),//f0 e8 psam通道透传

    GetEmvRandom((byte) 0xF0, (byte) 0xE1), // F0 E1 获取随机数

    /**
     * FE common secondly sub cmd
     */
    GetKSN((byte) 0xFE, (byte) 0x01), // FE 01

    /**
     * GetKSN above is FE 01, the same pair as CmdGetDevInfo. This entry uses class FB inside the
     * FE group.
     */
    GetEncryptedKSN((byte) 0xFB, (byte) 0x5E), // FB 5E

    GetMerAndTerNum((byte) 0xF0, (byte) 0xB0), // F0 B0

    /**
     * F0 C2 is also CardReset's pair.
     */
    CmdCardReset((byte) 0xF0, (byte) 0xC2),// f0 c2 重置卡片

    /**
     * fe sub cmd
     */
    CmdGetRandom((byte) 0xFE, (byte) 0x84), // fe 84

    /**
     * 0xFB 类的子命令
     */
    ReadTagUid((byte) 0xFB, (byte) 0x10),
    TagSwitch((byte) 0xFB, (byte) 0x11),
    ReadTagData((byte) 0xFB, (byte) 0x15),
    WriteTagData((byte) 0xFB, (byte) 0x16),

    CardReaderMode((byte) 0xFB, (byte) 0xA8),// FB A8 设置磁卡读卡模式

    /**
     * Same pairs as CmdOpenXfrChannel and CmdCloseXfrChannel.
     */
    OpenNfcChannel((byte) 0xF0, (byte) 0xB1),//f0 b1
    CloseNfcChannel((byte) 0xF0, (byte) 0xB2),//f0 b2
    CardReset((byte) 0xF0, (byte) 0xC2),// F0 C2 重置卡片
    TamperStatus((byte) 0xF0, (byte) 0x07),//F0 07 安全状态

    CmdUpdateRsaKey((byte) 0xF0, (byte) 0x20), //F0 20 更新rsa密钥

    CmdEncDecRsaData((byte) 0xF0, (byte) 0x21), //F0 21 rsa加解密

    UpdateCertificationKey((byte) 0xF0, (byte) 0x6F), //f0 6f 证书密钥

    GetCertificationRandom((byte) 0xF0, (byte) 0xBD), //F0 BD 取得证书更新用随机数

    CertificateInsert((byte) 0xF0, (byte) 0x67); //F0 67 证书更新

    private final byte cls;
    private final byte ins;

    PrivateCmd(byte cls, byte ins) {
        this.cls = cls;
        this.ins = ins;
    }

    public byte getCls() {
        return cls;
    }

    public byte getIns() {
        return ins;
    }

    /**
     * Returns cls, ins, P1 and P2. Arrays.copyOfRange pads with zeros when data is shorter than
     * four bytes, so a 2-byte input gives {cls, ins, 0, 0}. A null input throws
     * NullPointerException.
     */
    private static byte[] getClsInsP1P2FromData(byte[] data) {
        return Arrays.copyOfRange(data, 0, 4);
    }

    /**
     * Zero-padded like the method above: a 1-byte input gives {cls, 0} and an empty one gives {0,
     * 0}.
     */
    private static byte[] getClsInsFromData(byte[] data) {
        return Arrays.copyOfRange(data, 0, 2);
    }
}
