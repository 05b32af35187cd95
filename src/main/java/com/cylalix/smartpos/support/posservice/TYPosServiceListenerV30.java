/*
 * Handles the single onPosEvent callback of the v30 POS service and chooses what to do by the
 * numeric event type. Each event stores its type in PosEvent.eventType. Card events also update
 * static state that EMV and card-reader code share: EmvTerminalImpl.isRF or isIC,
 * CardReaderHelper.cardAtr and the PosEvent status fields. Type 11 first asks DeviceApi to start
 * the sub application in DeviceApi.CURRENT_SUBAPP_ID, then marks the security chip started and
 * notifies. Types other than 2, 3, 5, 9 and 11 only record the type.
 */
package com.cylalix.smartpos.support.posservice;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.service.v30.PosServiceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYHceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.helper.CardReaderHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class TYPosServiceListenerV30 extends PosServiceListener.Stub {

    private final String TAG = TYPosServiceListenerV30.class.getSimpleName();

    private TYSecurityChipStartedListener mSecurityChipStartedListener;

    private TYCardSearchedListener mCardSearchedListener;

    private TYHceListener mHceListener;

    /**
     * May be null; startSubApp checks for this before using it.
     */
    private final DeviceApi mDeviceApi;

    public TYPosServiceListenerV30(DeviceApi deviceApi) {
        mDeviceApi = deviceApi;
    }


    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        mSecurityChipStartedListener = listener;
    }

    public void setCardSearchedListener(TYCardSearchedListener listener) {
        mCardSearchedListener = listener;
    }

    public void setHceListener(TYHceListener listener) {
        mHceListener = listener;
    }

    @Override
    public void onPosEvent(int type, byte[] data) {
        TYLog.d(TAG, "type : " + type);
        TYLog.d(TAG, "data : " + GPMethods.bytesToHexString(data));

        // Stored before the branch, so even unhandled types replace the previous event type.
        PosEvent.eventType = type;
        if (type == 11) {
            TYLog.d(TAG, ">>> security chip started <<<");

            // Runs synchronously before the flag and the listener, so the sub-app start attempt
            // and its configuration fetch have finished by the time the listener learns the chip
            // started.
            startSubApp();

            TYUpdate.isSecurityChipStart = true;

            if (mSecurityChipStartedListener != null) {
                mSecurityChipStartedListener.onSecurityChipStarted(data);
            }
        } else if (type == 9) {
            TYLog.d(TAG, ">>> hce <<<");

            if (mHceListener != null) {
                mHceListener.onDataReported(data);
            }
        } else if (type == 2) {
            TYLog.d(TAG, ">>> onSearchMagCard <<<");
            // A magnetic card has no ATR, so the value left by an earlier chip card is cleared.
            CardReaderHelper.cardAtr.setAtr(null);
            if (mCardSearchedListener != null) {
                mCardSearchedListener.onMAGCardSearched(data);
            }
        } else if (type == 5) {
            TYLog.d(TAG, ">>> onSearchRFCard <<<");

            // The third byte is widened with its sign, so 0x81 gives -127, unlike the masked IC
            // status below. data must hold at least three bytes.
            int status = data[2];

            // Only set to true here; nothing in this class resets it.
            EmvTerminalImpl.isRF = true;

            PosEvent.nfcStatus = status;

            // The whole event payload, header bytes included, is stored as the ATR.
            CardReaderHelper.cardAtr.setAtr(data);

            if (mCardSearchedListener != null) {
                mCardSearchedListener.onRFCardSearched(status);
            }
        } else if (type == 3) {
            TYLog.d(TAG, ">>> onSearchSmartCard <<<");

            // This takes the low nibble of the third byte, so 0x23 gives 3 and 0x83 also 3.
            int status = data[2] & 0x0F;

            // Like isRF, this flag is only ever set to true in this class.
            EmvTerminalImpl.isIC = true;

            PosEvent.icStatus = status;

            CardReaderHelper.cardAtr.setAtr(data);

            if (mCardSearchedListener != null) {
                mCardSearchedListener.onICCardSearched(status);
            }
        }
    }

    private void startSubApp() {
        // If either value is missing, the start is skipped with an error log, and the caller still
        // sets the chip-started flag and notifies.
        if ((mDeviceApi == null) || (DeviceApi.CURRENT_SUBAPP_ID == null)) {
            TYLog.e(TAG, "mDeviceApi is null or CURRENT_SUBAPP_ID is null");
        } else {
            TYLog.d(TAG, "try to start sub app:" + DeviceApi.CURRENT_SUBAPP_ID);
            CommandResponseData crd = mDeviceApi.startSubApplication(DeviceApi.CURRENT_SUBAPP_ID);
            TYLog.i(TAG, crd.toString());
            TYLog.i(TAG, "" + crd.getStatusCode());

            // 0x9000 is the ISO 7816 success status word. Any other code skips reading the sub-app
            // configuration.
            if (crd.getStatusCode() == 0x9000) {
                TYLog.d(TAG, "sub app started success");
                //启动成功后调用该方法
                mDeviceApi.getCommonSubAppConfigParam();
            } else {
                TYLog.e(TAG, "sub app started fail");
            }
        }
    }

}
