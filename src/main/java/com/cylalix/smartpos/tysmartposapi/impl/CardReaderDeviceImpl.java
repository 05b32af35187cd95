/*
 * Exposes the POS card reader to callers: it searches for magnetic-stripe, contact IC and
 * contactless cards, reads a found card into a CardInfo, and passes APDU, PSAM and Mifare commands
 * through to CardReaderHelper. Card detection is asynchronous. A MyCardSearchedListener registered
 * on the helper sets the volatile mCardFound flag and writes the card type into the shared
 * mCardInfo, while startSearchCard or readCardInfo poll those flags every 10 ms until a card, a
 * cancel or a timeout ends the wait. cancelReadCard and stopSearchCard end that wait from another
 * thread by setting mIsReadCardCanceled and closing the reader. Most helper calls map status
 * 0x9000 to 0 and pass any other status through, while PSAM slots 3 and 4 skip the helper and send
 * text AT commands over a local socket.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.inner.helper.CardReaderHelper;
import com.cylalix.smartpos.tysmartposapi.inner.helper.EmvHelper;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PinPadHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderConstant.CardStatus;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderConstant.CardType;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderConstant.ReadCardRes;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderDevice;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * One shared instance is handed out by getInstance, so the flags, the allowed-channel switches and
 * mCardInfo below are shared by every caller and every thread using the reader.
 */
public class CardReaderDeviceImpl extends BasePos implements CardReaderDevice {

    private final String TAG = "CardReaderDeviceImpl";

    /**
     * Used only as the read timeout on the AT-command socket in the private openPSAMCard, and set
     * after the command has been written.
     */
    private final int TIME_OUT = 10000;             //10s 超时
    /**
     * Phone ids placed into the AT command text: operatePSAMCard uses PHONE_ID_FIRST for PSAM slot
     * 3 and PHONE_ID_SECOND for slot 4.
     */
    private final int PHONE_ID_FIRST = 0;
    private final int PHONE_ID_SECOND = 1;
    private final String CMD_PARAM = "miscserver";
    /**
     * Filled in the order CMD_PARAM, phone id, command; opening slot 3 therefore sends the text
     * miscserver sendAt 0 AT+SPBPSAP=1.
     */
    private final String CMD_FORMAT = "%s sendAt %d %s";
    /**
     * Prefix placed in front of the caller's payload when transmitPSAM sends to slots 3 or 4.
     */
    private final String CMD_TRANS = "AT+CSIM=";
    /**
     * CMD_SET is sent when opening PSAM slots 3 and 4 and CMD_EXIT when closing them; in both
     * cases a reply that contains OK counts as success.
     */
    private final String CMD_SET = "AT+SPBPSAP=1";
    private final String CMD_EXIT = "AT+SPBPSAP=0";
    private final String SOCKET_NAME = "hidl_common_socket";     //socket名称,对方起的socket名称

    /**
     * The helpers come from their own getInstance factories in the constructor, yet every use
     * below still checks them for null and falls back to a failure value when one is missing.
     */
    private final CardReaderHelper mCardReaderHelper;
    private final EmvHelper mEmvHelper;
    private final PinPadHelper mPinPadHelper;

    /**
     * These switches are used only by readCard, which closes and reopens the reader with them;
     * startSearchCard takes its own channel flags on each call. All three start as true.
     */
    private boolean mAllowMsr = true;
    private boolean mAllowIc = true;
    private boolean mAllowRf = true;
    /**
     * Volatile because cancel calls and listener callbacks write these flags on other threads
     * while a polling loop reads them. mIsReadCardCanceled ends a wait as cancelled, and
     * mCardFound ends it as found.
     */
    private volatile boolean mIsReadCardCanceled = false;
    private volatile boolean mCardFound = false;

    /**
     * Replaced by a new CardInfo at the start of each startSearchCard and readCard call. The
     * listener writes the found type and status into it, and getMagCardData fills in the rest.
     */
    private CardInfo mCardInfo;
    /**
     * Guards the listener callbacks so that when two channels report a card at about the same
     * time, only the first one sets mCardFound and the card type.
     */
    private final Object cardDetectLock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile CardReaderDeviceImpl cardReaderDevice;

    /**
     * Private so that getInstance is the only way to obtain the object. The helpers are built from
     * the device API, terminal API and context that BasePos provides.
     */
    private CardReaderDeviceImpl() {
        mCardReaderHelper = CardReaderHelper.getInstance(getDeviceApi(), getTerminalApi());
        mEmvHelper = EmvHelper.getInstance(getDeviceApi(), getTerminalApi(), getContext());
        mPinPadHelper = PinPadHelper.getInstance(getDeviceApi(), getTerminalApi());
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check, made
     * under the class lock, stops two threads that both saw null from each building an instance.
     */
    public static CardReaderDeviceImpl getInstance() {
        if (cardReaderDevice == null) {
            synchronized (CardReaderDeviceImpl.class) {
                if (cardReaderDevice == null) {
                    cardReaderDevice = new CardReaderDeviceImpl();
                }
            }
        }
        return cardReaderDevice;
    }

    /**
     * 配置读卡参数，设置允许和禁止的读卡类型
     * 默认配置为全部允许
     *
     * @param msr           是否允许读取磁条卡
     * @param ic            是否允许读取接触式CPU卡
     * @param contactlessIc 是否允许非接触式CPU卡
     */
    @Override
    public void setReadCardConfig(boolean msr, boolean ic, boolean contactlessIc) {
        // The new values take effect on the next readCard, which closes and reopens the reader
        // with these three flags. A search that is already running is not changed.
        this.mAllowMsr = msr;
        this.mAllowIc = ic;
        this.mAllowRf = contactlessIc;
    }

    /**
     * 读取磁条卡、CPU卡信息（必须放入线程中执行）
     *
     * @param amount       交易金额
     * @param tradeTime    交易时间
     * @param tradeType    交易类型
     * @param swipeTimeout 超时时间
     * @param listener     监听
     * @param otherParams  备用参数
     * @return 返回读到的卡信息
     */
    @Override
    public CardInfo readCard(String amount, String tradeTime, byte tradeType, byte swipeTimeout, CardReaderListener listener, Object... otherParams) {
        // Delegates to readCardInfo, which is synchronized, so a second readCard call blocks until
        // the first one has returned.
        return readCardInfo(amount, tradeTime, tradeType, swipeTimeout, listener, otherParams);
    }

    /**
     * 取消读卡（可在需要的时候取消）
     *
     * @return true or false
     */
    @Override
    public boolean cancelReadCard() {
        // Returns true even when there is no helper, and false only when closeReader throws. The
        // flag is set before the reader closes, so a waiting startSearchCard or readCard loop ends
        // as cancelled on its next 10 ms check.
        try {
            if (mCardReaderHelper != null) {
                mIsReadCardCanceled = true;
                mCardReaderHelper.closeReader(true, true, true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int startSearchCard(boolean msr, boolean ic, boolean contactlessIc, int timeout) {
        // A new CardInfo is created before the listener is registered, so a callback from this
        // search writes into this object and not into the previous one.
        mCardInfo = new CardInfo();
        if (mCardReaderHelper != null) {
            mCardReaderHelper.setCardSearchedListener(new MyCardSearchedListener());
        }
        // Both flags are cleared before openReader, so a card reported right after the reader
        // opens is not wiped out.
        mCardFound = false;
        mIsReadCardCanceled = false;
        if (mCardReaderHelper != null) {
            mCardReaderHelper.openReader(msr, ic, contactlessIc);
        }
        // elapsedRealtime is used because it does not jump when the wall clock is changed.
        long startTimestamp = SystemClock.elapsedRealtime();

        while (true) {

            long currentTimestamp = SystemClock.elapsedRealtime();

            // timeout is in seconds, and 0 or less waits with no limit; a timeout of 5 ends the
            // search once 5000 ms have passed. The timeout test runs before the found test, so a
            // card found in the same pass as the limit is reported as a timeout.
            if (timeout > 0 && (currentTimestamp - startTimestamp >= timeout * 1000)) {
                return CardStatus.SEARCH_CARD_TIME_OUT;
            }

            // The reader is left open here, and stopSearchCard or cancelReadCard closes it later.
            // Before setting mCardFound, the listener has already closed the channels that did not
            // report the card.
            if (mCardFound) {
                return checkCardStatus(mCardInfo.getCardType(),mCardInfo.getCardStatus());
            }

            // The flag is set by stopSearchCard, by cancelReadCard, or by a readCard call that
            // starts while this loop is still waiting.
            if (mIsReadCardCanceled) {
                return CardStatus.SEARCH_CARD_CANCEL;
            }

            try {
                // An interrupt is only logged and the loop goes on, so interrupting the calling
                // thread does not end the search.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAtr() {
        // Returns null when there is no helper; otherwise it returns whatever ATR the helper
        // holds.
        String atr = null;
        if (mCardReaderHelper != null) {
            atr = mCardReaderHelper.getAtr();
        }
        return atr;
    }

    @Override
    public int stopSearchCard() {
        // Returns 0 only when closeReader reports success, and 1 when closing fails or there is no
        // helper.
        mIsReadCardCanceled = true;
        boolean isSucess = false;
        int res = 1;
        if (mCardReaderHelper != null) {
            isSucess = mCardReaderHelper.closeReader(true, true, true);
        }

        if (isSucess) {
            res = 0;
        }

        return res;
    }

    /**
     * 获取磁条卡数据(卡数据加密)
     *
     * @return 卡信息
     */
    @Override
    public CardInfo getMagCardData() {
        // The results are written into mCardInfo, so startSearchCard or readCard must have created
        // it first. A missing card number counts as a failed read even if other fields came back.
        com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo cardInfo = null;
        if (mCardReaderHelper != null) {
            cardInfo = mCardReaderHelper.subCommonGetMscData();
        }
        if (cardInfo != null && cardInfo.getCardNumber() != null) {
            TYLog.d(TAG, "成功获取磁条卡数据");
            mCardInfo.setCardNo(cardInfo.getCardNumber());
            mCardInfo.setCardValidThru(cardInfo.getExpiryDate());
            mCardInfo.setEncTrack1(cardInfo.getEncTrack1Ex());
            mCardInfo.setEncTrack2(cardInfo.getEncTrack2Ex());
            mCardInfo.setEncTrack3(cardInfo.getEncTrack3Ex());
            // Response code 00 marks success and 01 marks failure, the same codes readCard uses.
            mCardInfo.setResponseCode("00");
            mCardInfo.setResponseStatus(ReadCardRes.READ_CARD_SUCCESS);
            mCardInfo.setServiceCode(cardInfo.getServiceCode());
        } else {
            TYLog.e(TAG, "磁条卡信息读取失败");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus(ReadCardRes.CARD_MAGNETIC_FAILED);
        }
        return mCardInfo;
    }

    /**
     * 获取磁条卡数据(使用指定密钥索引)
     *
     * @param keyIndex 密钥索引
     * @return 卡信息
     */
    @Override
    public CardInfo getMagCardData(int keyIndex){
        // Same as the version without arguments, except that the helper is given keyIndex.
        // readCard takes the indexed helper call when its first extra parameter is an Integer.
        com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo cardInfo = null;
        if (mCardReaderHelper != null) {
            cardInfo = mCardReaderHelper.subCommonGetMscData(keyIndex);
        }
        if (cardInfo != null && cardInfo.getCardNumber() != null) {
            TYLog.d(TAG, "成功获取磁条卡数据");
            mCardInfo.setCardNo(cardInfo.getCardNumber());
            mCardInfo.setCardValidThru(cardInfo.getExpiryDate());
            mCardInfo.setEncTrack1(cardInfo.getEncTrack1Ex());
            mCardInfo.setEncTrack2(cardInfo.getEncTrack2Ex());
            mCardInfo.setEncTrack3(cardInfo.getEncTrack3Ex());
            mCardInfo.setResponseCode("00");
            mCardInfo.setResponseStatus(ReadCardRes.READ_CARD_SUCCESS);
            mCardInfo.setServiceCode(cardInfo.getServiceCode());
        } else {
            TYLog.e(TAG, "磁条卡信息读取失败");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus(ReadCardRes.CARD_MAGNETIC_FAILED);
        }
        return mCardInfo;
    }

    /**
     * 磁道数据加密设置
     *
     * @param isEncrypt 是否加密
     * @return 操作结果，读卡助手为空时返回false
     */
    @Override
    public boolean isTrackEncrypt(boolean isEncrypt){
        // Returns the helper's answer, or false when there is no helper.
        if(mCardReaderHelper != null){
            return mCardReaderHelper.isTrackEncrypt(isEncrypt);
        }
        return false;
    }

    /**
     * 激活接触式IC卡
     *
     * @return OperationResult，成功时数据为ATR
     */
    @Override
    public OperationResult powerOn() {
        // When there is no helper or no response, the result is returned as it was constructed,
        // with no status set here.
        OperationResult operationResult = new OperationResult();
        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.powerOn();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            // 0x9000 is mapped to 0, and any other status is passed through.
            if (statusCode == 0x9000) {
                // On success the ATR comes back as a String in the response data.
                String atr = (String) commandResponseData.getData();
                TYLog.d(TAG, "atr = " + atr);
                operationResult.setStatusCode(0);
                operationResult.setData(atr);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }
        return operationResult;
    }

    /**
     * 去激活接触式IC卡
     * @return statusCode
     */
    @Override
    public int powerOff() {
        CommandResponseData commandResponseData = null;
        // The method returns 1 when there is no helper or no response, 0 on 0x9000, and otherwise
        // the raw status. The power, halt, active, PSAM, key, block and value calls below follow
        // the same mapping.
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.powerOff();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 停止非接卡
     * @return statusCode
     */
    @Override
    public int halt() {
        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.halt();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 非接触式卡激活
     * @return statusCode
     */
    @Override
    public int active() {
        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.active();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 检测接触式卡是否存在
     * @return statusCode
     */
    @Override
    public int isCardExists() {
        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.isCardExists();
            // 27265 is 0x6A81. On that status the contact IC channel is opened, the check is
            // repeated and the channel is closed again, and the second response is the one mapped
            // to the result.
            if (commandResponseData != null && commandResponseData.getStatusCode() == 27265) {
                // openReader and closeReader take their flags in the order msr, ic, rf, so (false,
                // true, false) touches only the contact IC channel.
                mCardReaderHelper.openReader(false, true, false);
                commandResponseData = mCardReaderHelper.isCardExists();
                mCardReaderHelper.closeReader(false, true, false);
            }
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    /**
     * 检测非接触式卡是否存在
     * @return statusCode
     */
    @Override
    public int isRfCardExists() {
        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            // Only the RF channel is opened for this check. A successful ATR read (0x9000) means a
            // card is present and returns 0.
            mCardReaderHelper.openReader(false, false, true);
            commandResponseData = mCardReaderHelper.getRfCardATR();
            mCardReaderHelper.closeReader(false, false, true);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * IC卡接触式命令传输
     *
     * @param data APDU
     * @return OperationResult
     */
    @Override
    public OperationResult transmitIC(byte[] data) {
        OperationResult operationResult = new OperationResult();

        // Null or empty input returns status 2 without reaching the helper. The parameter checks
        // in the calls below use the same code 2.
        if (data == null || data.length == 0) {
            operationResult.setStatusCode(2);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.transmitIC(data);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0);
                // The response data is cast to String. On any status other than 0x9000 no data is
                // set, only the raw status.
                operationResult.setData((String) commandResponseData.getData());
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }
        return operationResult;
    }

    /**
     * 非接触式卡命令传输
     *
     * @param data APDU
     * @return OperationResult
     */
    @Override
    public OperationResult transmitRF(byte[] data) {
        // Same flow as transmitIC, but the APDU goes out over the contactless channel.
        OperationResult operationResult = new OperationResult();

        if (data == null || data.length == 0) {
            operationResult.setStatusCode(2);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.transmitRF(data);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0);
                operationResult.setData((String) commandResponseData.getData());
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }
        return operationResult;
    }

    /**
     * 接触式PSAM卡上电
     *
     * @param id 卡槽标识（1、2走读卡器，3、4走AT指令）
     * @return statusCode
     */
    @Override
    public int openPSAMCard(final int id) {
        // Slots 3 and 4 go through operatePSAMCard as AT commands and succeed only when the reply
        // contains OK. Slots 1 and 2 use the helper with the usual 0x9000 mapping, and any other
        // id returns 2.
        if (id == 3 || id == 4) {
            String result = operatePSAMCard(id, CMD_SET);
            if (result != null && result.contains("OK")) {
                return 0;
            } else {
                return 1;
            }
        } else if (id == 1 || id == 2) {
            CommandResponseData commandResponseData = null;
            int res = 1;
            if (mCardReaderHelper != null) {
                commandResponseData = mCardReaderHelper.openPSAMCard(id);
            }

            if (commandResponseData != null) {
                int statusCode = commandResponseData.getStatusCode();
                if (statusCode == 0x9000) {
                    res = 0;
                } else {
                    res = statusCode;
                }
            }
            return res;
        } else {
            TYLog.e(TAG, "openPSAMCard param error !");
            return 2;
        }

    }

    /**
     * 关闭接触式PSAM卡
     *
     * @param id 卡槽标识（1、2走读卡器，3、4走AT指令）
     * @return statusCode
     */
    @Override
    public int closePSAMCard(final int id) {
        // Mirrors openPSAMCard, except that slots 3 and 4 send CMD_EXIT instead of CMD_SET.
        if (id == 3 || id == 4) {
            String result = operatePSAMCard(id, CMD_EXIT);
            if (result != null && result.contains("OK")) {
                return 0;
            } else {
                return 1;
            }
        } else if (id == 1 || id == 2) {
            CommandResponseData commandResponseData = null;
            int res = 1;
            if (mCardReaderHelper != null) {
                commandResponseData = mCardReaderHelper.closePSAMCard(id);
            }

            if (commandResponseData != null) {
                int statusCode = commandResponseData.getStatusCode();
                if (statusCode == 0x9000) {
                    res = 0;
                } else {
                    res = statusCode;
                }
            }
            return res;
        } else {
            TYLog.e(TAG, "closePSAMCard param error !");
            return 2;
        }

    }

    /**
     * 接触式PSAM卡命令传输
     * 卡槽3、4的数据以AT+CSIM指令发送
     *
     * @param id   卡槽标识
     * @param data 数据
     * @return 响应数据
     */
    @Override
    public OperationResult transmitPSAM(final int id, byte[] data) {
        OperationResult operationResult = new OperationResult();
        if (data == null || data.length == 0) {
            TYLog.e(TAG, "transmitPSAM param error !");
            operationResult.setStatusCode(2);
            return operationResult;
        }
        if (id == 3 || id == 4) {
            // For slots 3 and 4 the bytes are decoded as UTF-8 text and appended after AT+CSIM=,
            // so the payload travels as characters rather than as raw bytes.
            String dataStr = new String(data, StandardCharsets.UTF_8);
            TYLog.d(TAG, "dataStr = " + dataStr);
            String result = operatePSAMCard(id, CMD_TRANS + dataStr);

            if (result != null && result.contains("OK")) {
                operationResult.setStatusCode(0);
            } else {
                operationResult.setStatusCode(1);
            }
            // The raw reply text is returned as data whether the call succeeded or failed, and it
            // is null when the socket exchange failed.
            operationResult.setData(result);
            return operationResult;
        } else if (id == 1 || id == 2) {
            CommandResponseData commandResponseData = null;
            if (mCardReaderHelper != null) {
                // For slots 1 and 2 the bytes are passed to the helper unchanged, and the status
                // follows the 0x9000 mapping.
                commandResponseData = mCardReaderHelper.transmitPSAM(id, data);
            }

            if (commandResponseData != null) {
                int statusCode = commandResponseData.getStatusCode();
                if (statusCode == 0x9000) {
                    operationResult.setStatusCode(0);
                    operationResult.setData((String) commandResponseData.getData());
                } else {
                    operationResult.setStatusCode(statusCode);
                }
            }
            return operationResult;
        } else {
            TYLog.e(TAG, "transmitPSAM param error !");
            operationResult.setStatusCode(2);
            return operationResult;
        }
    }

    /**
     * mifare one S50,S70卡A密钥验证
     *
     * @param sectorIndex 扇区号
     * @param key         密钥数据
     * @return statusCode
     */
    @Override
    public int verifyKeyA(final int sectorIndex, byte[] key) {
        // Only a negative sector and a null or empty key are refused here; any upper sector bound
        // and the key length are left to the helper.
        if (sectorIndex < 0 || key == null || key.length == 0) {
            TYLog.e(TAG, "verifyKeyA params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            // The last argument selects the key: 0 is key A here, and verifyKeyB passes 1 for key
            // B.
            commandResponseData = mCardReaderHelper.verifyKey(sectorIndex, key, 0);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * mifare one S50,S70卡B密钥验证
     *
     * @param sectorIndex 扇区号
     * @param key         密钥数据
     * @return 执行结果
     */
    @Override
    public int verifyKeyB(final int sectorIndex, byte[] key) {
        if (sectorIndex < 0 || key == null || key.length == 0) {
            TYLog.e(TAG, "verifyKeyB params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.verifyKey(sectorIndex, key, 1);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * mifare one S50,S70卡块数据读取
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @return OperationResult
     */
    @Override
    public OperationResult readBlock(final int sectorIndex, final int blockOfSector) {
        OperationResult operationResult = new OperationResult();

        // A negative sector or block returns 2 before the helper is called.
        if (sectorIndex < 0 || blockOfSector < 0) {
            TYLog.e(TAG, "readBlock params error !");
            operationResult.setStatusCode(2);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.readBlock(sectorIndex, blockOfSector);
        }

        if (commandResponseData != null) {
            // Unlike the write calls, the status is passed through unchanged, so success shows as
            // 0x9000 rather than 0. readValue and readMifareUltralightCard behave the same way.
            operationResult.setStatusCode(commandResponseData.getStatusCode());
            operationResult.setData((String) commandResponseData.getData());
        }
        return operationResult;
    }

    /**
     * mifare one S50,S70卡块数据写入
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @param buffer        数据
     * @return statusCode
     */
    @Override
    public int writeBlock(final int sectorIndex, final int blockOfSector, byte[] buffer) {


        // Only a negative index and a null or empty buffer are refused; the buffer length is
        // otherwise passed to the helper unchecked.
        if (sectorIndex < 0 || blockOfSector < 0 || buffer == null || buffer.length == 0) {

            TYLog.e(TAG, "writeBlock params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.writeBlock(sectorIndex, blockOfSector, buffer);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 块数据初始化为值
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @param money         金额
     * @return statusCode
     */
    @Override
    public int writeValue(final int sectorIndex, final int blockOfSector, byte[] money) {
        // The money bytes are passed on as they are; only null or empty input is refused here.
        if (sectorIndex < 0 || blockOfSector < 0 || money == null || money.length == 0) {
            TYLog.e(TAG, "writeValue params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.writeValue(sectorIndex, blockOfSector, money);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 读块,变量值
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @return OperationResult
     */
    @Override
    public OperationResult readValue(final int sectorIndex, final int blockOfSector) {
        OperationResult operationResult = new OperationResult();

        if (sectorIndex < 0 || blockOfSector < 0) {
            TYLog.e(TAG, "readValue params error !");
            operationResult.setStatusCode(2);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.readValue(sectorIndex, blockOfSector);
        }

        if (commandResponseData != null) {
            operationResult.setStatusCode(commandResponseData.getStatusCode());
            operationResult.setData((String) commandResponseData.getData());
        }
        return operationResult;
    }

    /**
     * 块数据增值
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @param value         数值
     * @return statusCode
     */
    @Override
    public int increaseValue(final int sectorIndex, final int blockOfSector, int value) {
        // A value of 0 is accepted; only negative values, together with negative indexes, return
        // 2.
        if (sectorIndex < 0 || blockOfSector < 0 || value < 0) {
            TYLog.e(TAG, "increaseValue params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.increaseValue(sectorIndex, blockOfSector, value);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * 块数据减值
     *
     * @param sectorIndex   扇区号
     * @param blockOfSector 扇区块号
     * @param value         数值
     * @return statusCode
     */
    @Override
    public int decreaseValue(final int sectorIndex, final int blockOfSector, int value) {
        // Same checks as increaseValue, and value reaches the helper as the non-negative amount
        // given.
        if (sectorIndex < 0 || blockOfSector < 0 || value < 0) {
            TYLog.e(TAG, "decreaseValue params error !");
            return 2;
        }

        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.decreaseValue(sectorIndex, blockOfSector, value);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        return res;
    }

    /**
     * mifare ultralight 读卡
     * @param blockIndex 块号
     * @return OperationResult
     */
    @Override
    public OperationResult readMifareUltralightCard(final int blockIndex) {
        OperationResult operationResult = new OperationResult();
        // Only a blockIndex below 0 is refused here. As with readBlock, a successful read returns
        // status 0x9000 rather than 0.
        if (blockIndex < 0) {
            TYLog.e(TAG, "readMifareUltralightCard params error !");
            operationResult.setStatusCode(2);
            return operationResult;
        }
        CommandResponseData commandResponseData = null;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.readMifareUltralightCard(blockIndex);
        }
        if (commandResponseData != null) {
            operationResult.setStatusCode(commandResponseData.getStatusCode());
            operationResult.setData((String) commandResponseData.getData());
        }
        return operationResult;
    }

    /**
     * mifare ultralight 写卡
     * @param blockIndex 块号
     * @param data       写入的数据
     * @return statusCode
     */
    @Override
    public int writeMifareUltralightCard(final int blockIndex, byte[] data) {
        // A negative block and null or empty data return 2; on a response, the status follows the
        // 0x9000-to-0 mapping.
        if (blockIndex < 0 || data == null || data.length == 0) {
            TYLog.e(TAG, "writeMifareUltralightCard params error !");
            return 2;
        }
        CommandResponseData commandResponseData = null;
        int res = 1;
        if (mCardReaderHelper != null) {
            commandResponseData = mCardReaderHelper.writeMifareUltralightCard(blockIndex, data);
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    /**
     * 解析得到cmd，调用socket发送AT指令
     *
     * @param id  卡槽标识
     * @param cmd 指令
     * @return 结果字符串
     */
    private String operatePSAMCard(final int id, final String cmd) {
        // Slot 3 uses phone id 0 and slot 4 uses phone id 1. Any other id leaves cmdResult null
        // and the method returns null, which every caller treats as failure.
        String cmdResult = null;
        if (id == 3) {
            cmdResult = getAtCmd(cmd, PHONE_ID_FIRST);
        } else if (id == 4) {
            cmdResult = getAtCmd(cmd, PHONE_ID_SECOND);
        }

        if (cmdResult == null) {
            Log.e(TAG, "cmd is null, ERROR ID");
            return null;
        } else {
            // This calls the private socket overload of openPSAMCard, not the public slot method
            // of the same name.
            return openPSAMCard(SOCKET_NAME, cmdResult);
        }
    }

    /**
     * With cmd AT+SPBPSAP=0 and phone id 1, this yields miscserver sendAt 1 AT+SPBPSAP=0.
     */
    private String getAtCmd(final String cmd, final int phoneId) {
        return String.format(CMD_FORMAT, CMD_PARAM, phoneId, cmd);
    }

    /**
     * 发送AT指令socket实现
     *
     * @param socketName socket名称
     * @param cmd        指令
     * @return 结果字符串
     */
    private String openPSAMCard(final String socketName, final String cmd) {
        Log.d(TAG, "cmd = " + cmd);

        // The socket connects in the abstract namespace, where the name is not a file path. A
        // failed connect closes the socket and returns null.
        LocalSocket socketClient = new LocalSocket();
        LocalSocketAddress mSocketAddress = new LocalSocketAddress(socketName,
                LocalSocketAddress.Namespace.ABSTRACT);
        try {
            socketClient.connect(mSocketAddress);
        } catch (IOException e) {
            Log.e(TAG, "connect to " + socketName + " failed", e);
            try {
                socketClient.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        OutputStream ops = null;
        InputStream ins = null;
        String result = null;
        int count;
        byte[] buf = new byte[2048];

        try {
            Log.d(TAG, "connect " + socketName + " success");
            ops = socketClient.getOutputStream();
            ins = socketClient.getInputStream();
            // The command is written as UTF-8 bytes with no terminator and no length prefix.
            ops.write(cmd.getBytes(StandardCharsets.UTF_8));
            ops.flush();
            Log.d(TAG, " write cmd and flush done");

            // The timeout is set after the write, so it limits only the wait for the reply. A
            // reply that does not arrive within 10 s raises an IOException, which is caught, and
            // the method returns null.
            socketClient.setSoTimeout(TIME_OUT);
            // Only one read is made, so the result is whatever arrived in that read, at most 2048
            // bytes.
            count = ins.read(buf, 0, buf.length);
            Log.d(TAG, " result read done");
            // A count of -1 means the peer closed without replying, and result stays null.
            if (count != -1) {
                byte[] temp = new byte[count];
                System.arraycopy(buf, 0, temp, 0, count);
                result = new String(temp, StandardCharsets.UTF_8);
            } else {
                Log.e(TAG, " read failed");
            }
            Log.d(TAG, "count = " + count + ", result is: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams and the socket are closed whether or not the exchange succeeded.
            try {
                if (ops != null) {
                    ops.close();
                }
                if (ins != null) {
                    ins.close();
                }
                socketClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "handle over");
        return result;
    }

    /**
     * 读取卡信息
     *
     * @param transAmount 交易金额
     * @param transTime   交易时间
     * @param transType   交易类型
     * @param timeout     超时时间
     * @param listener    监听
     * @param otherParams 备用参数
     * @return 卡信息
     */
    private synchronized CardInfo readCardInfo(final String transAmount, final String transTime, byte transType, byte timeout, CardReaderListener listener, Object... otherParams) {
        // The synchronized modifier makes readCard calls on this instance run one at a time. A new
        // CardInfo is created for each call, and it is also the object returned and passed to the
        // listener.
        mCardInfo = new CardInfo();
        // transAmount and transTime must not be null, because length() is called on them before
        // the try block. These two checks return at once, without notifying the listener and
        // without touching the reader.
        if (transAmount.length() > 12) {
            TYLog.e(TAG, "传入的交易金额长度不对！");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus(ReadCardRes.AMOUNT_LENGTH_ERROR);
            return mCardInfo;
        }

        // Exactly 14 characters are required; the content of the time string is not checked here.
        if (transTime.length() != 14) {
            TYLog.e(TAG, "传入的交易时间不对！");
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus(ReadCardRes.TRADE_TIME_ERROR);
            return mCardInfo;
        }

        try {
            // The cancel flag is set while the reader is closed, so any other loop still waiting
            // on this object, such as startSearchCard, ends as cancelled before the reader is set
            // up again.
            mCardFound = false;
            mIsReadCardCanceled = true;
            if (mCardReaderHelper != null) {
                // Closing first resets the channels left by an earlier search, before the listener
                // is replaced and the reader is reopened with the allowed channels.
                mCardReaderHelper.closeReader(mAllowMsr, mAllowIc, mAllowRf);
            }
            if (mCardReaderHelper != null) {
                mCardReaderHelper.setCardSearchedListener(new MyCardSearchedListener());
            }
            // If the reader fails to open, the listener is told and the method returns at once.
            // This skips the closing steps at the end and leaves mIsReadCardCanceled true.
            if (mCardReaderHelper != null && !mCardReaderHelper.openReader(mAllowMsr, mAllowIc, mAllowRf)) {
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus(ReadCardRes.OPEN_CARD_READER_FAIL);
                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
                return mCardInfo;
            }
            // The flag is cleared only after the reader has opened, so a cancel made from this
            // point on ends the wait.
            mIsReadCardCanceled = false;
            long start = System.currentTimeMillis();
            boolean isTimeout = false;
            // timeout is a byte holding seconds, so at most 127 s; a timeout of 60 gives a total
            // of 60000 ms. A value of 0 or less ends the wait as a timeout within about one 10 ms
            // step.
            long total = timeout * 1000;
            while (true) {
                // Once isTimeout is set, the next pass breaks. The result chain below tests
                // isTimeout first, so a card found in that same interval is still reported as a
                // timeout.
                if (isTimeout || mCardFound || mIsReadCardCanceled)
                    break;
                long now = System.currentTimeMillis();
                if (now - start > total) {
                    isTimeout = true;
                } else {
                    Thread.sleep(10);
                }
            }
            if (isTimeout) {
                /* 读卡超时 */
                TYLog.e(TAG, "刷卡超时");
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus(ReadCardRes.CARD_TIME_OUT);
                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            } else if (mIsReadCardCanceled) {
                /* 读卡取消 */
                TYLog.e(TAG, "刷卡取消");
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus(ReadCardRes.CARD_CANCEL);
                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            } else if (!mCardFound) {
                /* 出现异常情况,或者其他情况 */
                TYLog.d(TAG, "未知情况");
                // Fallback for leaving the loop with no timeout, no cancel and no card found; it
                // reports status 09.
                mCardInfo.setResponseCode("01");
                mCardInfo.setResponseStatus("09");
                if (listener != null) {
                    listener.onReadCard(mCardInfo);
                }
            } else {
                // An Integer as the first extra parameter is taken as a key index and selects the
                // indexed helper calls for magnetic data and for track 2 encryption. -1 means no
                // index was given.
                int index = -1;
                if (otherParams != null && otherParams.length > 0 && otherParams[0] instanceof Integer) {
                    index = (int) otherParams[0];
                }
                String cardType = mCardInfo.getCardType();
                TYLog.i(TAG, "寻到卡");
                if (listener != null) {
                    // The listener learns the card type before any data is read. A cancelReadCard
                    // made during this callback is caught by the check right after it and reported
                    // as a cancel.
                    listener.onReadCardType(mCardInfo);
                }
                if (mIsReadCardCanceled) {
                    /* 读卡取消 */
                    TYLog.e(TAG, "刷卡取消");
                    mCardInfo.setResponseCode("01");
                    mCardInfo.setResponseStatus(ReadCardRes.CARD_CANCEL);
                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                    // This return skips the closing steps at the end of the method; cancelReadCard
                    // closes the reader itself.
                    return mCardInfo;
                }
                // When no card type was recorded, the read fails with status 03.
                if (cardType == null) {
                    TYLog.e(TAG, "获取卡片类型失败");
                    mCardInfo.setResponseCode("01");
                    mCardInfo.setResponseStatus("03");
                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                } else if (cardType.equals(CardType.CARD_TYPE_MAG)) {
                    TYLog.i(TAG, "准备读取磁条卡信息");
                    com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo cardInfo = null;
                    if (mCardReaderHelper != null) {
                        if (index != -1) {
                            cardInfo = mCardReaderHelper.subCommonGetMscData(index);
                        } else {
                            cardInfo = mCardReaderHelper.subCommonGetMscData();
                        }
                    }
                    if (cardInfo != null && cardInfo.getCardNumber() != null) {
                        TYLog.i(TAG, "成功获取磁条卡数据");
                        mCardInfo.setCardNo(cardInfo.getCardNumber());
                        mCardInfo.setCardValidThru(cardInfo.getExpiryDate());
                        mCardInfo.setEncTrack1(cardInfo.getEncTrack1Ex());
                        mCardInfo.setEncTrack2(cardInfo.getEncTrack2Ex());
                        mCardInfo.setEncTrack3(cardInfo.getEncTrack3Ex());
                        mCardInfo.setResponseCode("00");
                        mCardInfo.setResponseStatus(ReadCardRes.READ_CARD_SUCCESS);
                        mCardInfo.setServiceCode(cardInfo.getServiceCode());
                    } else {
                        TYLog.e(TAG, "磁条卡信息读取失败");
                        mCardInfo.setResponseCode("01");
                        mCardInfo.setResponseStatus(ReadCardRes.CARD_MAGNETIC_FAILED);
                    }
                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                } else if (cardType.equals(CardType.CARD_TYPE_IC) || cardType.equals(CardType.CARD_TYPE_RF)) {
                    if (cardType.equals(CardType.CARD_TYPE_IC)) {
                        TYLog.i(TAG, "准备读取IC卡信息");
                    } else if (cardType.equals(CardType.CARD_TYPE_RF)) {
                        TYLog.i(TAG, "准备读取非接卡信息");
                    }
                    int pbocResult = -1;
                    TYLog.i(TAG, "before process");
                    TYLog.i(TAG, "cardType:" + cardType + "\namount:" + transAmount + "\ntradeTime:" + transTime);
                    if (mEmvHelper != null) {
                        // The EMV helper gets 0 for a contact card and 1 for a contactless one.
                        // transAmount is parsed as a decimal int, so a 12-digit amount such as
                        // 999999999999, or any non-digit text, throws and ends in the exception
                        // branch with READ_CARD_EXCEPTION.
                        int ct = cardType.equals(CardType.CARD_TYPE_IC) ? 0 : 1;
                        pbocResult = mEmvHelper.emvProcess(ct, Integer.parseInt(transAmount), transTime, transType);
                    } else {
                        TYLog.e(TAG, "EmvHelper is null!");
                    }
                    TYLog.i(TAG, "emv result:" + pbocResult);
                    TYLog.i(TAG, "after process");
                    // Both 0 and 1 from emvProcess count as success. Any other value fails with
                    // CARD_PBOC_FAILED, including the -1 left in place when there is no EmvHelper.
                    if (pbocResult == 0 || pbocResult == 1) {

                        // After the EMV process, the tag list is read back as one byte array and
                        // stored as hex in IcData55. The tags 0x57, 0x5A, 0x5F34 and 0x5F20 supply
                        // the track 2 data, card number, sequence number and holder name used
                        // below.
                        byte[] data55Result = getEMVDevice().getTlvList(new int[]{0x9F26, 0x9F37, 0x9F36, 0x82, 0x9F10, 0x95, 0x9F33, 0x9F02, 0x9A, 0x9C, 0x5F2A, 0x9F27, 0x9F1A, 0x9F03});
                        byte[] track2Data = getEMVDevice().getTlv(0x57);
                        byte[] cardSequence = getEMVDevice().getTlv(0x5F34);
                        byte[] cardNo = getEMVDevice().getTlv(0x5A);
                        byte[] name = getEMVDevice().getTlv(0x5F20);
                        String tracks2;
                        CommandResponseData comRes = null;
                        // The first 4 hex characters are cut off, so the value is expected after a
                        // one-byte tag (57) and a one-byte length. The card number below is cut the
                        // same way.
                        tracks2 = GPMethods.bytesToHexString(track2Data).substring(4);
                        TYLog.i(TAG, "tracks2 length:" + tracks2.length());
                        if (tracks2 != null) {
                            if (mCardReaderHelper != null) {
                                if (index != -1) {
                                    // The track 2 text is handed to the helper for encryption. The
                                    // encrypted value is stored only on status 0x9000; otherwise
                                    // EncTrack2 is left unset.
                                    comRes = mCardReaderHelper.subCommonEncTrack2Data(index, tracks2);
                                } else {
                                    comRes = mCardReaderHelper.subCommonEncTrack2Data(tracks2);
                                }
                            }
                            TYLog.i(TAG, "statusCode:" + (comRes != null ? comRes.getStatusCode() : null));
                            if (comRes != null && (comRes.getStatusCode() == 0x9000)) {
                                String encTracks2 = (String) comRes.getData();
                                TYLog.i(TAG, "encTracks2:" + encTracks2);
                                mCardInfo.setEncTrack2(encTracks2);
                            }
                        }

                        String cardNum= GPMethods.bytesToHexString(cardNo).substring(4);
                        TYLog.i(TAG, "original card number length:" + cardNum.length());
                        //IC卡卡号一般为偶数位，如果卡号末尾为F则表示为奇数卡
                        if(cardNum!=null&&cardNum.toUpperCase(Locale.getDefault()).endsWith("F")){
                            // For example, 6222021234567890123f becomes 6222021234567890123. The
                            // test ignores case because the string is upper-cased first.
                            cardNum= cardNum.substring(0,cardNum.length()-1);
                        }
                        mCardInfo.setCardNo(cardNum);

                        String resultBytes = GPMethods.bytesToHexString(data55Result);
                        mCardInfo.setIcData55(resultBytes);


                        // The first three bytes are skipped, which matches a two-byte tag and a
                        // one-byte length ahead of the value. The number from bytes2Int is then
                        // padded to an even length, so 1 becomes 01.
                        if (cardSequence != null && cardSequence.length > 3) {
                            byte[] cardSnValue = Arrays.copyOfRange(cardSequence, 3, cardSequence.length);
                            String strCardSn = GPMethods.bytes2Int(cardSnValue)+"";
                            if (strCardSn.length() % 2 == 1) {
                                strCardSn = "0" + strCardSn;
                            }
                            mCardInfo.setCardSequence(strCardSn);
                        }

                        // The expiry date is the first four characters after the first lower-case
                        // d in the track 2 hex. For 6222021234567890123d2512201 it is 2512.
                        String[] s = tracks2.split("d");
                        String strValidDate = s[1].substring(0, 4);
                        mCardInfo.setCardValidThru(strValidDate);

                        TYLog.i(TAG, "card type:" + mCardInfo.getCardType());
                        mCardInfo.setResponseCode("00");
                        mCardInfo.setResponseStatus(ReadCardRes.READ_CARD_SUCCESS);

                        if(name != null){
                            // The holder name is decoded as GBK; when the tag is absent, the name
                            // is left unset.
                            mCardInfo.setCardHolderName(new String(name, "GBK"));
                        }
                    } else {
                        TYLog.e(TAG, "emv流程失败");
                        mCardInfo.setResponseCode("01");
                        mCardInfo.setResponseStatus(ReadCardRes.CARD_PBOC_FAILED);
                    }
                    if (listener != null) {
                        listener.onReadCard(mCardInfo);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception in the try block, including a parse or decoding error, ends here with
            // READ_CARD_EXCEPTION, and the closing steps below still run.
            mCardInfo.setResponseCode("01");
            mCardInfo.setResponseStatus(ReadCardRes.READ_CARD_EXCEPTION);
            if (listener != null) {
                listener.onReadCard(mCardInfo);
            }
            e.printStackTrace();
        }
        // On every path that reaches this point, the flag is set and the readers are closed again.
        // The early returns above leave before this point.
        mIsReadCardCanceled = true;
        if (mCardReaderHelper != null) {
            mCardReaderHelper.closeReader(mAllowMsr, mAllowIc, mAllowRf);
        }
        // Returns the CardInfo built for this call, which is the same object given to the
        // listener.
        return mCardInfo;
    }

    /**
     * Turns the card type and raw status into the code that startSearchCard returns, using the
     * status modulo 16. A magnetic card gives 0. For IC, remainders 0, 1 and 3 give 17, 16 and 18;
     * for RF, remainders 0 and 2 give 33 and 32. Any other type or remainder gives 0. For example,
     * an IC status of 17 leaves remainder 1 and returns 16, and a negative status leaves a
     * negative remainder and returns 0.
     */
    private int checkCardStatus(final String cardType, final int nCardStatus){

        int result = 0;
        if(CardType.CARD_TYPE_MAG.equals(cardType)){
            result = 0;
        }
        if(CardType.CARD_TYPE_IC.equals(cardType)){
            if (nCardStatus % 16 == 0) {
                result = 17;  /* 卡插入到SAM1中 */
            }
            if (nCardStatus % 16 == 1) {
                result = 16;   /* 卡插入到IC卡座中 */
            }
            if (nCardStatus % 16 == 3) {
                result = 18;  /* 卡插入到SAM2中 */
            }
        }
        if(CardType.CARD_TYPE_RF.equals(cardType)){
            if (nCardStatus % 16 == 0) {
                result = 33; /* 寻到mifareOne Card */
            }
            if (nCardStatus % 16 == 2) {
                result = 32;     /* 寻到Mifare Pro Card */
            }
        }
        return result;
    }

    /* 监听刷卡 */
    class MyCardSearchedListener implements TYCardSearchedListener {

        /**
         * Each callback takes cardDetectLock and returns at once if a card has already been found,
         * so only the first channel to report wins until a new search clears mCardFound. The IC
         * callback closes the RF and magnetic channels and keeps IC open for the EMV read.
         */
        @Override
        public void onICCardSearched(int status) {
            synchronized (cardDetectLock) {
                if (mCardFound) return;
                TYLog.i(TAG, "found ic card!!!");
                closeChannel(false, true, true);
                // The other channels are closed before mCardFound is set, so by the time a polling
                // loop sees the flag, those channels are already off.
                mCardFound = true;
                if(mCardInfo!=null){
                    mCardInfo.setCardType(CardType.CARD_TYPE_IC);
                    mCardInfo.setCardStatus(status);
                }
            }
        }

        /**
         * The RF callback closes the IC and magnetic channels and keeps RF open. closeChannel
         * takes its flags in the order ic, rf, mag, unlike the helper's msr, ic, rf order.
         */
        @Override
        public void onRFCardSearched(int status) {
            synchronized (cardDetectLock) {
                if (mCardFound) return;
                TYLog.i(TAG, "found rf card!!!");
                closeChannel(true, false, true);
                mCardFound = true;
                if(mCardInfo!=null){
                    mCardInfo.setCardType(CardType.CARD_TYPE_RF);
                    mCardInfo.setCardStatus(status);
                }
            }
        }

        /**
         * The magnetic callback closes all three channels. No status is stored, and
         * checkCardStatus does not need one for a magnetic card.
         */
        @Override
        public void onMAGCardSearched(byte[] data) {
            synchronized (cardDetectLock) {
                if (mCardFound) return;
                TYLog.i(TAG, "found mag card!!!");
                closeChannel(true, true, true);
                mCardFound = true;
                if(mCardInfo!=null){
                    mCardInfo.setCardType(CardType.CARD_TYPE_MAG);
                }
            }
        }
    }

    /**
     * Switches channels off directly on the device API instead of going through CardReaderHelper,
     * and does nothing when there is no device API. Only the listener callbacks call it.
     */
    private void closeChannel(boolean ic, boolean rf, boolean mag) {
        if (getDeviceApi() != null) {
            if (ic) {
                TYLog.i(TAG, "Close IC");
                getDeviceApi().closeIC();
            }
            if (rf) {
                TYLog.i(TAG, "Close RF");
                getDeviceApi().closeNFC();
            }
            if (mag) {
                TYLog.i(TAG, "Close MAG");
                getDeviceApi().closeMsc();
            }
        }
    }
}
