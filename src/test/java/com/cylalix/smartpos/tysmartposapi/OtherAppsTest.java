/*
 * Drives the API's calls that hand work to other components: tones played through MediaPlayer, the
 * PIN-pad app, the scanner activity and the telephony APN provider. A host activity built by
 * Robolectric starts the other screens. The tests read the intents it started, answer through the
 * PIN-pad helper and idle the main looper, so result broadcasts reach the listener before they are
 * checked. Null hosts are also shown to be ignored.
 */
package com.cylalix.smartpos.tysmartposapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cylalix.smartpos.stubs.PinPadAppStandIn;
import com.cylalix.smartpos.stubs.TelephonyProviderStandIn;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtherAppsTest extends StandInTest {

    /** The app's screen that starts the PIN pad and the scanner. */
    public static class HostActivity extends Activity {
        /**
         * Request code of the last finishActivity call; -1 means none was finished.
         */
        int finishedRequest = -1;

        @Override
        public void finishActivity(int requestCode) {
            finishedRequest = requestCode;
            super.finishActivity(requestCode);
        }
    }

    /**
     * Carried through create, start and resume so it can start activities for a result.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void beepPlaysTheToneOfItsModeAndReleasesIt() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every source reports 500 ms and no preparation delay, so each tone finishes and its
        // player is released.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // awaitReleased polls this list while tones play, so it uses a list that tolerates
        // concurrent reads and adds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Mode 0 plays beep and mode 2 plays beep_1500, as the source checks at the end confirm.
        api.beep(0);
        awaitReleased(players, 1);
        api.beep(2);
        awaitReleased(players, 2);
        // an unknown mode falls back to the short tone
        api.beep(7);
        awaitReleased(players, 3);
        assertEquals(R.raw.beep, players.get(0).getSourceResId());
        assertEquals(R.raw.beep_1500, players.get(1).getSourceResId());
        assertEquals(R.raw.beep, players.get(2).getSourceResId());
    }

    /**
     * Polls up to 300 times at 10 ms apart (about 3 s) until exactly count players exist and the
     * newest has reached END, its released state. Otherwise it fails and lists the players.
     */
    private static void awaitReleased(List<ShadowMediaPlayer> players, int count) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (players.size() == count && players.get(count - 1).getState() == ShadowMediaPlayer.State.END) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("player " + count + " not created and released: " + players);
    }

    /**
     * Launches with request code 5 and wraps the started intent in the PIN-pad helper, which can
     * then answer.
     */
    private PinPadAppStandIn startPinPad() {
        api.startPinPad(activity, 5);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        return new PinPadAppStandIn(app, started.intent);
    }

    private PinResult pinResult() {
        // Idling the main looper delivers any pending result broadcast before the listener's
        // onGetPinResult report is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (PinResult) heard("onGetPinResult");
    }

    @Test
    public void pinPadRepliesReachTheListener() {
        // The config values come out as extras on the PIN-pad intent, as the checks after
        // startPinPad show.
        Bundle config = new Bundle();
        config.putString("cardNum", "6222020000000001");
        config.putString("amount", "000000001200");
        config.putString("minLen", "4");
        config.putString("maxLen", "6");
        config.putString("merchant", "CORNER SHOP");
        config.putBoolean("isHasSound", true);
        assertTrue(api.setPinPadConfig(config));
        // the PIN-pad app holds the permission its result broadcast is heard with
        shadowOf(app).grantPermissions("android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK");

        api.startPinPad(activity, 5);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PinPadAppStandIn.ACTION_MAIN, started.intent.getAction());
        assertEquals("000000001200", started.intent.getStringExtra("amount"));
        assertEquals("CORNER SHOP", started.intent.getStringExtra("merchant"));
        assertTrue(started.intent.getBooleanExtra("isHasSound", false));
        PinPadAppStandIn pinPad = new PinPadAppStandIn(app, started.intent);
        // Each press is reported to the listener through onKeyDown, which reads 4 after four
        // presses; confirm then sends the PIN.
        for (int i = 0; i < 4; i++) {
            pinPad.press();
        }
        pinPad.confirm("1234");
        PinResult pin = pinResult();
        assertEquals(4, heard("onKeyDown"));
        assertEquals(0, pin.getResultCode());
        // format 0: 041234FFFFFFFFFF xor 0000202000000000
        assertEquals("041214dfffffffff", pin.getPinblock());

        // Cancelling on the pad gives -1 and a timeout gives -2.
        startPinPad().cancel();
        assertEquals(-1, pinResult().getResultCode());
        startPinPad().timeOut();
        assertEquals(-2, pinResult().getResultCode());
        startPinPad();
        // Cancelling from the host side also ends the open pad with -1. The looper is idled first
        // so the cancel is processed.
        api.cancelPinPad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, pinResult().getResultCode());
    }

    @Test
    public void scanIsStartedAndStopped() {
        Bundle config = new Bundle();
        config.putBoolean("preview", true);
        assertTrue(api.setScanConfig(config));
        // The request code comes back as 9 and the camera argument travels as SCAN_CAMERA_ID.
        api.startScan(activity, 9, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
        assertEquals(1, started.intent.getIntExtra("SCAN_CAMERA_ID", -1));
        assertEquals(9, started.requestCode);
        // stopScan finishes the scan activity by the request code it was started with.
        api.stopScan();
        assertEquals(9, activity.finishedRequest);
    }

    @Test
    public void apnIsAddedAndPreferred() {
        // Registers the provider under the "telephony" authority, so setAPN's writes land in it.
        Robolectric.setupContentProvider(TelephonyProviderStandIn.class, "telephony");
        assertTrue(api.setAPN("Shop APN", "cmnet", "card", "secret"));
        // Reading preferapn returns the one row setAPN marked preferred, with name, apn, user and
        // password as given.
        try (Cursor preferred = app.getContentResolver().query(
                Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null)) {
            assertTrue(preferred.moveToFirst());
            assertEquals("Shop APN", preferred.getString(preferred.getColumnIndex("name")));
            assertEquals("cmnet", preferred.getString(preferred.getColumnIndex("apn")));
            assertEquals("card", preferred.getString(preferred.getColumnIndex("user")));
            assertEquals("secret", preferred.getString(preferred.getColumnIndex("password")));
            assertEquals(1, preferred.getCount());
        }
    }

    @Test
    public void missingHostsAreIgnored() {
        // With a null host, nothing is started. With no scan running, stopScan finishes nothing
        // and the request code stays -1.
        api.startPinPad(null, 1);
        api.startScan(null, 1, 0);
        api.stopScan();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(-1, activity.finishedRequest);
    }
}
