/*
 * Receives callbacks from the POS service through the PosServiceListener binder stub and passes
 * card-search and security-chip events on to listeners registered through the setters. Before
 * forwarding, card events write the event type and status into static PosEvent fields, and the
 * security-chip callback sets the static TYUpdate.isSecurityChipStart flag, so other code can read
 * the latest event without registering a listener. Each forward is skipped when its listener is
 * null. The EMV transaction callbacks answer with 0 or null without prompting anyone, and the
 * remaining callbacks do nothing.
 */
package com.cylalix.smartpos.support.posservice;

import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;
import com.cylalix.smartpos.service.PosServiceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYHceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.List;

public class TYPosServiceListener extends PosServiceListener.Stub {

    private final String TAG = TYPosServiceListener.class.getSimpleName();

    /**
     * Each listener field is replaced by its setter and may stay null, in which case the matching
     * event is only logged and recorded.
     */
    private TYSecurityChipStartedListener mSecurityChipStartedListener;

    private TYCardSearchedListener mCardSearchedListener;

    private TYHceListener mHceListener;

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
    public void onSearchMagCard(byte[] cardData) {
        TYLog.i(TAG, ">>> onSearchMagCard <<<");
        TYLog.i(TAG, "cardData : " + GPMethods.bytesToHexString(cardData));

        if (mCardSearchedListener != null) {
            mCardSearchedListener.onMAGCardSearched(cardData);
        }
    }

    @Override
    public void onSearchRFCard(byte[] status) {
        TYLog.d(TAG, ">>> onSearchRFCard <<<");
        TYLog.i(TAG, "status : " + GPMethods.bytesToHexString(status));

        // Type 5 marks an RF card and type 3 a smart card, and the status field is written next to
        // the type so readers of PosEvent see a matching pair.
        PosEvent.eventType = 5;
        // Only the first status byte is kept, so status must hold at least one byte.
        PosEvent.nfcStatus = status[0];

        if (mCardSearchedListener != null) {
            mCardSearchedListener.onRFCardSearched(status[0]);
        }
    }

    @Override
    public void onSearchSmartCard(int status) {
        TYLog.i(TAG, ">>> onSearchSmartCard <<<");
        TYLog.i(TAG, "status : " + status);

        PosEvent.eventType = 3;
        PosEvent.icStatus = status;

        if (mCardSearchedListener != null) {
            mCardSearchedListener.onICCardSearched(status);
        }
    }

    @Override
    public void onSecurityChipStarted(byte[] data) {
        TYLog.i(TAG, ">>> onSecurityChipStarted <<<");
        TYLog.i(TAG, "data : " + GPMethods.bytesToHexString(data));

        // The flag is set before the listener runs, so a listener that checks TYUpdate already
        // sees the chip as started.
        TYUpdate.isSecurityChipStart = true;

        if (mSecurityChipStartedListener != null) {
            mSecurityChipStartedListener.onSecurityChipStarted(data);
        }
    }

    /**
     * Returns 0 at once for app selection and for the confirmation and certificate prompts below,
     * without asking the user.
     */
    @Override
    public int onWaitAppSelect(List<String> apps, boolean flag) {
        return 0;
    }

    @Override
    public int onConfirmEC() {
        return 0;
    }

    @Override
    public int onConfirmCardNo(String cardNo) {

        return 0;
    }

    @Override
    public int onCertVerfiy(String certType, String certNo) {
        return 0;
    }

    /**
     * The PIN and online-processing callbacks return null, so the service receives no PIN or
     * online result from this listener.
     */
    @Override
    public PINResult onCardHolderPwd(boolean flag, int count) {
        return null;
    }

    @Override
    public OnlineResult onOnlineProc() {
        return null;
    }

    @Override
    public void onTransResult(int result, String message) {
    }

    @Override
    public void getChannelType(int channelType) { }

    @Override
    public void onPbocTerGetInputDisp(byte[] data) {
    }

    @Override
    public void onGetPinBlock(byte[] pinBlock) { }

}
