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
    CmdGetDevInfo((byte) -2, (byte) 1),//获取硬件信息

    /**
     * CCID/CPDU/RPDU/SE
     */
    CmdOpenXfrChannel((byte) -16, (byte) -79),// 打开apdu传输通道
    /**
     * This entry and the one above share their cls/ins pairs (F0 B1, F0 B2) with OpenNfcChannel
     * and CloseNfcChannel, so these bytes alone cannot tell the names apart.
     */
    CmdCloseXfrChannel((byte) -16, (byte) -78),// 关闭apdu传输通道

    /*
     * 刷卡类命令
     */
    CmdSearchCard((byte) -5, (byte) 0),// 搜索磁卡/IC卡
    CmdStopSearchCard((byte) -5, (byte) 1),// 停止搜索磁卡/IC卡
    CmdMscOpen((byte) -5, (byte) 19),// 打开磁卡模块
    CmdMscClose((byte) -5, (byte) 20),// 关闭磁卡模块
    /**
     * FB 15 is also ReadTagData's pair.
     */
    CmdMscGetTrackError((byte) -5, (byte) 21),// 获取磁道错误信息
    /**
     * FB 16 is also WriteTagData's pair.
     */
    CmdMscGetTrackDataLenth((byte) -5, (byte) 22),// 获取磁道数据长度
    CmdMscGetTrackData((byte) -5, (byte) 23),// 获取磁道数据
    CmdIsCardExists((byte) -5, (byte) 34),// 判断卡座是否有卡

    /*
     * IC卡类命令
     */
    CmdInitIcReader((byte) -5, (byte) 36),// 初始化IC卡读卡器
    CmdQueryMaxNumber((byte) -5, (byte) 37),// 获取支持读卡器数量

    CmdIcOpen((byte) -5, (byte) 38),// 打开IC卡模块(卡座)
    CmdIcClose((byte) -5, (byte) 39),// 关闭IC卡模块
    CmdIcPowerOn((byte) -5, (byte) 40),//Power on IC卡
    CmdIcPowerOff((byte) -5, (byte) 41),//Power off iC卡

    CmdIcSet((byte) -5, (byte) 42),
    CmdIcTransmit((byte) -5, (byte) 43),

    CmdExchangeAPDUCmd((byte) -5, (byte) 52),// 与磁卡/IC卡交互APDU命令
    CmdNfcHalt((byte) -5, (byte) 53),// 将NFC卡置为HALT状态
    CmdNfcActive((byte) -5, (byte) 54),// 激活卡

    /*
     * NFC&&M&IC 模块
     */
    CmdNfcOpen((byte) -5, (byte) 55),// 打开NFC模块
    CmdNfcClose((byte) -5, (byte) 56),// 关闭NFC模块
    CmdNfcSearch((byte) -5, (byte) 57),// 搜索NFC卡
    CmdNfcStopSearch((byte) -5, (byte) 58),// 停止搜索NFC卡
    CmdNfcAttach((byte) -5, (byte) 59),// Attach NFC卡
    CmdNfcDeAttach((byte) -5, (byte) 60),// DeAttach NFC卡
    CmdNfcSendCmd((byte) -5, (byte) 61),// 发送NFC命令

    /*
     * Pinpad&&Aes&&Des&&MAC&&Ecb&Cbc&&ZMK&&ZPK
     */
    CmdInitPinPad((byte) -5, (byte) 64),// 初始化密码键盘
    CmdCalcMac((byte) -5, (byte) 72),// 计算MAC
    CmdPinPadGetRandom((byte) -5, (byte) 77),// 获取安全芯片随机数
    CmdppDispText((byte) -5, (byte) 83),// 在安全芯片的键盘上显示文本
    CmdSetSupportPinLen((byte) -5, (byte) 85),// 设置安全芯片允许输入pin的长度
    CmdPinPadOpen((byte) -5, (byte) 86),// 打开键盘设备
    CmdPinPadClose((byte) -5, (byte) 87),// 关闭键盘设备
    CmdPinPadSelectKey((byte) -5, (byte) 88),// 选择芯片密钥
    CmdPinPadEncryptData((byte) -5, (byte) 89),// 用指定密钥加解密数据
    CmdPinPadUpdateUserKey((byte) -5, (byte) 90),// 用户密钥更新
    CmdPinPadUpdateMasterKey((byte) -5, (byte) 91),// 主密钥更新
    CmdPinPadCalcPinBlock((byte) -5, (byte) 92),// 根据卡号和密码计算PIN BLOCK
    /**
     * FB 5D is also CommonSubCmdOpenCloseCardPipe's pair.
     */
    CmdGetSN((byte) -5, (byte) 93),// 获取安全芯片序列号信息
    /**
     * Class is F0, not FB like its neighbours, so it differs from CmdPinPadSelectKey (FB 58) only
     * by class.
     */
    CmdPinPadSelectKeyGroup((byte) -16, (byte) 88),// 选择主密钥组
    CmdEmvTerParamManage((byte) -5, (byte) 96),// EMV终端参数设置
    CmdEmvAidParamManage((byte) -5, (byte) 97),// EMV-AID参数设置
    CmdEmvCapkParamManage((byte) -5, (byte) 98),// EMV-CAPK参数设置
    CmdEmvCapkBlackManage((byte) -5, (byte) 99),// CA黑名单设置
    CmdEmvPanBlackManage((byte) -5, (byte) 100),// pan黑名单设置
    CmdEmvGetRandom((byte) -5, (byte) 101),// 请求随机数
    CmdEmvGetSha1Hash((byte) -5, (byte) 102),// 获取smac散列值
    CmdEmvGetSm3Hash((byte) -5, (byte) 103),// 获取国密smac散列值
    CmdEmvGetRsaDecrypt((byte) -5, (byte) 104),// RSA解密数据
    CmdEmvGetSm2VerifySign((byte) -5, (byte) 105), // 获取国密验签

    /*
     * HSM
     */
    CmdHSMIsTampered((byte) -5, (byte) -112),//digital is tampered
    CmdHSMGenerateRandom((byte) -5, (byte) -111),//digital random
    CmdHSMGenerateKeyPair((byte) -5, (byte) -110),//generate key pair
    CmdHSMInjectPublicKeyCertificate((byte) -5, (byte) -109),// inject public key certificate
    CmdHSMInjectRootCertificate((byte) -5, (byte) -108),// inject root CA certificate
    CmdHSMGetCertificate((byte) -5, (byte) -107), // get alias certificate
    CmdHSMDeleteCertificate((byte) -5, (byte) -106),// delete alias certificate
    CmdHSMQueryCertificates((byte) -5, (byte) -105),// query existed aliases
    CmdHSMDeleteKeyPair((byte) -5, (byte) -104),// delete key pair by alias
    CmdHSMGenerateCSR((byte) -5, (byte) -103),// generate CSR
    CmdHSMEncrypt((byte) -5, (byte) -102),// encrypt
    CmdHSMDecrypt((byte) -5, (byte) -101),// decrypt
    CmdHSMGetFreeSpace((byte) -5, (byte) -100),// the free space of hsm
    CmdHSMGetAlgorithms((byte) -5, (byte) -99),// the algorithms of hsm

    /*
     * 显示类命令
     */
    CmdSwitchScreenControlToK21((byte) -16, (byte) -86),
    CmdReleaseK21ScreenControl((byte) -16, (byte) -83),
    /**
     * F0 AB is also CommonSubCmdDataEncryptionDecryption's pair.
     */
    CmdGetSignNum((byte) -16, (byte) -85),

    /*
     * M1 卡操作类命令
     */
    CmdVerifyKey((byte) -5, (byte) -96),// m1卡认证密钥
    CmdReadBlock((byte) -5, (byte) -95),// m1卡读块
    CmdWriteBlock((byte) -5, (byte) -94),// m1卡写块
    CmdWriteValue((byte) -5, (byte) -93),// 初始化m1卡的值
    CmdReadValue((byte) -5, (byte) -92),// m1卡读值
    CmdIncreaseValue((byte) -5, (byte) -91),// m1卡增加值
    CmdDecreaseValue((byte) -5, (byte) -90),// m1卡减少值

    CmdUltralightRead((byte) -5, (byte) -89),// mifare ultralight读块
    /**
     * FB A8 is also CardReaderMode's pair.
     */
    CmdUltralightWrite((byte) -5, (byte) -88),// mifare ultralight写块

    /**
     * FC
     */
    SearchCardRes((byte) -4, (byte) 0),// SEARCH CARD RES(FC 00 ...)res of search card cmd
    //NFC&M&IC
    NFCSearchResult((byte) -4, (byte) 4),//NFC SEARCH RES(FC 04 ...)
    MagSearchResult((byte) -4, (byte) 2),//MSC SEARCH RES(FC 02 ...)
    IcSearchResult((byte) -4, (byte) 3),//ICC SEARCH RES(FC 03 ...)
    //TamPers
    TamperTrigger((byte) -4, (byte) -96),//TAM INFO
    //Firmware
    FirmwareSelfCheck((byte) -4, (byte) -80),//SELF CHECK(FC B0 ...)
    FirmwareUpdate((byte) -4, (byte) -64),//DOWNLOAD(FC C0 ...)
    /**
     * ins -1 is 0xFF.
     */
    ClearAll((byte) -4, (byte) -1),
    SendEncrytedTrackData((byte) -4, (byte) 5),
    SecurityChipStartedNotification((byte) -4, (byte) -95),
    DebugInfoBackup((byte) -4, (byte) -94),

    /**
     * F0 common sub command
     */
    CommonSubCmdMscData((byte) -16, (byte) -23),// F0 E9 查询磁道信息数据
    CommonSubCmdGetPinBlock((byte) -16, (byte) -22),// F0 EA 获取pin密文
    CommonSubCmdClcMac((byte) -16, (byte) -90),// F0 A6 计算mac
    /**
     * F0 00 is also ChoiceSubApplication's pair.
     */
    CommonSubCmdUpdateMasterKey((byte) -16, (byte) 0),// F0 00 更新主密钥
    CommonSubCmdBatchAndFlowNum((byte) -16, (byte) -92),// F0 A4 设置/获取 批次/流水号
    CommonSubCmdCustomCacheStorage((byte) -16, (byte) -20),// F0 EC 自定义缓存空间数据的写入/读取
    CommonSubCmdDownloadMerAndTerNum((byte) -16, (byte) -8),// F0 F8 设置  或 读取 商户号/终端号
    CommonSubCmdUpdateWorkingKey((byte) -16, (byte) -91),// F0 A5 更新工作密钥
    CommonSubCmdDataEncryptionDecryption((byte) -16, (byte) -85),// F0 AB 数据加解密
    CommonSubCmdGetCmdConfigParam((byte) -16, (byte) -118),// F0 8A 获取指令配置信息
    /**
     * This entry and CommonSubCmdOpenCloseCardPipe use class FB, though they sit in the F0 group.
     */
    CommonSubCmdEncrytedTrackAndIcData((byte) -5, (byte) -62), // FB C2

    CommonSubCmdOpenCloseCardPipe((byte) -5, (byte) 93), // FB 5D
    CommonSubCmdEncryptData((byte) -16, (byte) -69),//f0 bb
    CommonSubCmdEncryptDataCbc((byte) -16, (byte) -68),//f0 bc
    CommonSubCmdUpdateTransKey((byte) -16, (byte) -19),//f0 ed 数据加密用密钥

    CommonSubCmdDukptUpdate((byte) -16, (byte) 94), // F0 5E
    CommonSubCmdUpdateTransferKey((byte) -16, (byte) 96),// F0 60
    CommonSubCmdUpdateMainKey((byte) -16, (byte) 97),
    CommonSubCmdUpdateWorkKey((byte) -16, (byte) 98),
    CommonSubCmdEncrypt((byte) -16, (byte) 99),
    CommonSubCmdUpdateClearKey((byte) -16, (byte) 100),
    CommonSubCmdUpdateDukpt((byte) -16, (byte) 93),
    CommonSubCmdUpdateDukptEncrypt((byte) -16, (byte) 102),

    CommonSubCmdUpdateCipher((byte) -16, (byte) 101), // f0 65

    /**
     * 0xF0 private command list
     */
    SwitchCommMode((byte) -16, (byte) -60),//F0 C4 打开固件显示通道
    SwitchTrackEncryptMode((byte) -16, (byte) -117), // F0 8B 设置或获取加密轨道模式
    ChoiceSubApplication((byte) -16, (byte) 0),//F0 00 支付宝/微信/银行卡/尊宝子应用选中
    EmvGetSha1Hash((byte) -16, (byte) -30),//F0 E2 获取smac散列值
    EmvGetRsaDecrypt((byte) -16, (byte) -28),//F0 E4 RSA解密数据
    EMVIcCardPassThrough((byte) -16, (byte) -26),//F0 E6 EMV IC卡通道透传
    EMVNfcPassThrough((byte) -16, (byte) -25),// F0 E7  NFC通道透传
    PSAMPassThrough((byte) -16, (byte) -24),//f0 e8 psam通道透传

    GetEmvRandom((byte) -16, (byte) -31), // F0 E1 获取随机数

    /**
     * FE common secondly sub cmd
     */
    GetKSN((byte) -2, (byte) 1), // FE 01

    /**
     * GetKSN above is FE 01, the same pair as CmdGetDevInfo. This entry uses class FB inside the
     * FE group.
     */
    GetEncryptedKSN((byte) -5, (byte) 94), // FB 5E

    GetMerAndTerNum((byte) -16, (byte) -80), // F0 B0

    /**
     * F0 C2 is also CardReset's pair.
     */
    CmdCardReset((byte) -16, (byte) -62),// f0 c2 重置卡片

    /**
     * fe sub cmd
     */
    CmdGetRandom((byte) -2, (byte) -124), // fe 84

    /**
     * 0xFB 类的子命令
     */
    ReadTagUid((byte) -5, (byte) 16),
    TagSwitch((byte) -5, (byte) 17),
    ReadTagData((byte) -5, (byte) 21),
    WriteTagData((byte) -5, (byte) 22),

    CardReaderMode((byte) -5, (byte) -88),// FB A8 设置磁卡读卡模式

    /**
     * Same pairs as CmdOpenXfrChannel and CmdCloseXfrChannel.
     */
    OpenNfcChannel((byte) -16, (byte) -79),//f0 b1
    CloseNfcChannel((byte) -16, (byte) -78),//f0 b2
    CardReset((byte) -16, (byte) -62),// F0 C2 重置卡片
    TamperStatus((byte) -16, (byte) 7),//F0 07 安全状态

    CmdUpdateRsaKey((byte) -16, (byte) 32), //F0 20 更新rsa密钥

    CmdEncDecRsaData((byte) -16, (byte) 33), //F0 21 rsa加解密

    UpdateCertificationKey((byte) -16, (byte) 111), //f0 6f 证书密钥

    GetCertificationRandom((byte) -16, (byte) -67), //F0 BD 取得证书更新用随机数

    CertificateInsert((byte) -16, (byte) 103); //F0 67 证书更新

    /**
     * Wire bytes are kept as signed Java bytes: -5 is 0xFB (256 - 5 = 251), -16 is 0xF0, -4 is
     * 0xFC and -2 is 0xFE, matching the hex in the comments above.
     */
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
