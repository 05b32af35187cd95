/*
 * Stand-in for the PIN-pad app, for tests. It reads the request that startPinPad started (action
 * com.cylalix.tysecuritypin.keyboard.main with its extras) and answers as that app does, with the
 * result broadcast com.cylalix.tysecuritypin.keyboard.result: key presses (type 23 with count),
 * confirm with a PIN block (type -1), cancel (21), time-out (22), and a cancel asked for by the
 * cancel broadcast (24). The PIN block is ISO 9564 format 0 of the PIN and the card number in the
 * request, in the clear: the secure chip's PIN key is not part of this stand-in.
 */
package com.cylalix.smartpos.stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cylalix.smartpos.utils.GPMethods;

public class PinPadAppStandIn {

    public static final String ACTION_MAIN = "com.cylalix.tysecuritypin.keyboard.main";
    private static final String ACTION_RESULT = "com.cylalix.tysecuritypin.keyboard.result";
    private static final String ACTION_CANCEL = "com.cylalix.tysecuritypin.cancel";

    private final Context context;
    private final Intent request;
    private int count;
    private BroadcastReceiver cancelReceiver;

    /**
     * Takes the started request; a request for another activity is refused.
     */
    public PinPadAppStandIn(Context context, Intent request) {
        if (request == null || !ACTION_MAIN.equals(request.getAction())) {
            throw new IllegalArgumentException("not a PIN pad request: " + request);
        }
        this.context = context;
        this.request = request;
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reply(24);
            }
        };
        context.registerReceiver(cancelReceiver, new IntentFilter(ACTION_CANCEL), Context.RECEIVER_EXPORTED);
    }

    /** A digit key was pressed; the pad reports how many digits it holds. */
    public void press() {
        Intent result = new Intent(ACTION_RESULT);
        result.putExtra("type", 23);
        result.putExtra("count", ++count);
        context.sendBroadcast(result);
    }

    /**
     * The PIN was confirmed; it must be as long as the request's minLen and maxLen allow.
     */
    public void confirm(String pin) {
        int min = Integer.parseInt(request.getStringExtra("minLen"));
        int max = Integer.parseInt(request.getStringExtra("maxLen"));
        if (pin.length() < min || pin.length() > max) {
            throw new IllegalArgumentException("PIN length " + pin.length());
        }
        StringBuilder pinField = new StringBuilder(String.format("0%X", pin.length())).append(pin);
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        String pan = request.getStringExtra("cardNum");
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] block = GPMethods.str2bytes(pinField.toString());
        byte[] panBytes = GPMethods.str2bytes(panField);
        for (int i = 0; i < 8; i++) {
            block[i] ^= panBytes[i];
        }
        Intent result = new Intent(ACTION_RESULT);
        result.putExtra("type", -1);
        result.putExtra("pinblock", GPMethods.bytesToHexString(block));
        finish(result);
    }

    public void cancel() {
        reply(21);
    }

    public void timeOut() {
        reply(22);
    }

    private void reply(int type) {
        Intent result = new Intent(ACTION_RESULT);
        result.putExtra("type", type);
        finish(result);
    }

    /**
     * The pad closes with its last answer: it no longer hears the cancel broadcast.
     */
    private void finish(Intent result) {
        if (cancelReceiver != null) {
            context.unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
        context.sendBroadcast(result);
    }
}
