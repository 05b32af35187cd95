/*
 * Checks the terminal-level API calls against device state set up by the shared base test: LEDs,
 * identity and versions, stored numbers, custom data, raw chip commands, app install and removal,
 * system control and logging. Most tests set a device field, call the API and read the value back,
 * and many also check what the listener heard. Firmware upgrade is driven by packages built in the
 * layout pkg writes, and the upgrade helper waits on a latch for the first terminal callback. The
 * last test checks that command output larger than a pipe buffer is fully read.
 */
package com.cylalix.smartpos.tysmartposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.cylalix.smartpos.service.info.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.pos.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.pos.deviceupdate.HardwareUpgradeListener;
import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.POSUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class PosTerminalTest extends StandInTest {

    @Test
    public void ledIsSwitched() {
        // Each setLed returns true and device.leds follows the state. The listener's onSetLed
        // entry holds the LED index and state as an argument array.
        assertTrue(api.setLed(2, true));
        assertEquals(true, device.leds.get(2));
        assertTrue(api.setLed(2, false));
        assertEquals(false, device.leds.get(2));
        assertArrayEquals(new Object[]{2, true}, heard.get("onSetLed"));
    }

    @Test
    public void identityAndVersionsComeFromTheDevice() {
        // The device fields are set before any call, and every getter reads them through the
        // service.
        device.sn = "SN0001";
        device.pn = "P20-TEST";
        device.ksn = "FFFF9876543210E00001";
        device.apiLevel = "3.1";
        device.bootVersion = "B1.2";
        device.paramsVersion = "PA01";
        device.mainVersion = "M2.5".getBytes();
        device.childVersion = "C0.9".getBytes();

        // The serial number comes back as a plain string, while PN and KSN come wrapped in an
        // OperationResult with status 0.
        assertEquals("SN0001", api.getDeviceSN());
        OperationResult pn = api.getDevicePN();
        assertEquals(0, pn.getStatusCode());
        assertEquals("P20-TEST", pn.getData());
        assertEquals("FFFF9876543210E00001", api.getDeviceKSN().getData());
        DeviceVersion version = api.getDeviceVersion();
        // The version byte arrays are turned back into their text.
        assertEquals("M2.5", version.getSoftVersion());
        assertEquals("C0.9", version.getSubVersion());
        assertEquals("B1.2", version.getBootVerion());
        assertEquals("3.1", version.getPosServiceVersion());
        // 'P' + 'A' + '0' + '1' = 0x00f2
        assertEquals("PA01 00f2", version.getParamsInfo());
        DeviceInfo info = api.getDeviceInfo();
        assertEquals("TIANYU", info.getVendor());
        assertEquals("P20", info.getDeviceModel());
        // getDeviceInfo also reports the same object to the listener.
        assertEquals(info, heard("onGetDeviceInfo"));

        // the service went away after the API was built
        ShadowServiceManager.setServiceAvailability("posservice", false);
        // Once the service is unavailable, the service version reads as the text "null", not a
        // Java null.
        assertEquals("null", api.getDeviceVersion().getPosServiceVersion());
    }

    @Test
    public void merchantAndTerminalNumbersAreWrittenThenRead() {
        // The 15-digit merchant number and 8-digit terminal number are read back as a two-element
        // array in the same order, and the listener hears the same array.
        assertEquals(0, api.updateMerchantAndTerminalNo("898100012340001", "10700028"));
        String[] numbers = api.getMerchantAndTerminalNo();
        assertArrayEquals(new String[]{"898100012340001", "10700028"}, numbers);
        assertArrayEquals(numbers, (String[]) heard("onGetMerchantAndTerminalNo"));
    }

    @Test
    public void batchAndFlowNumbersAreWrittenThenRead() {
        // The update returns 0 and the listener hears 0 as well.
        assertEquals(0, api.updateBatchAndFlowNo("000012", "000345"));
        assertArrayEquals(new String[]{"000012", "000345"}, api.getBatchAndFlowNo());
        assertEquals(0, heard("onUpdateBatchAndFlowNo"));
    }

    @Test
    public void customDataSlotsKeepTheirOwnData() {
        // Writing slot 1 leaves slot 0 untouched, so each slot is stored on its own.
        assertEquals(0, api.writeCustomData(0, "first slot"));
        assertEquals(0, api.writeCustomData(1, "second"));
        assertEquals("first slot", api.readCustomData(0).getData());
        OperationResult second = api.readCustomData(1);
        assertEquals(0, second.getStatusCode());
        assertEquals("second", second.getData());
    }

    @Test
    public void rawCommandsReachTheChip() {
        // The same command sent twice returns 16 hex digits (eight bytes) that differ each time.
        OperationResult first = api.transceive("FE84000008");
        OperationResult second = api.transceive("FE84000008");
        assertEquals(0, first.getStatusCode());
        assertEquals(16, first.getData().length());
        assertNotEquals(first.getData(), second.getData());
        // An unknown command class is answered with status code 0x6D00.
        assertEquals(0x6D00, api.transceive("AB00000000").getStatusCode());
        // text that is not hex never reaches the chip
        assertEquals(2, api.transceive("FE8400000G").getStatusCode());
    }

    @Test
    public void appsAreInstalledAndUninstalled() throws Exception {
        // Three bytes of content are enough here, because only the file's path is handed to
        // installApp.
        File apk = new File(app.getCacheDir(), "com.example.shop.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Install returns true and the device then lists com.example.shop; a path to a missing
        // file returns false.
        assertTrue(api.installApp(apk.getPath()));
        assertTrue(device.packages.contains("com.example.shop"));
        assertFalse(api.installApp(new File(app.getCacheDir(), "missing.apk").getPath()));

        // The package is made known to Robolectric's package manager before uninstallApp is
        // called.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.shop";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(api.uninstallApp("com.example.shop"));
        assertFalse(device.packages.contains("com.example.shop"));
        // the service refuses what it does not have
        assertFalse(api.uninstallApp("com.example.shop"));
        // The listener's onUninstallApp report is the false from the refused second attempt.
        assertEquals(false, heard("onUninstallApp"));
    }

    @Test
    public void firmwareIsUpgradedFromPackages() throws Exception {
        device.pn = "P20-TEST";
        // The device starts at main version 01000000, the left side of the showVersion event
        // checked below.
        device.mainVersion = new byte[]{1, 0, 0, 0};
        byte[] childId = {0x0A, 0x0B, 0x0C, 0x0D, 0x0E};
        // 600 bytes of (i * 7) truncated to a byte, so the length field reads 00000258 and the XOR
        // check depends on the content.
        byte[] mainCode = new byte[600];
        for (int i = 0; i < mainCode.length; i++) {
            mainCode[i] = (byte) (i * 7);
        }

        // Kind 0 is the main package, tied to P20-TEST. Kind 1 is the child, with its own app id
        // and an empty PN.
        List<String> events = upgrade(pkg(0, new byte[]{1, 0, 0, 2}, new byte[5], "P20-TEST", mainCode),
                pkg(1, new byte[]{0, 0, 0, 1}, childId, "", new byte[]{5, 6, 7}));
        assertArrayEquals(new byte[]{1, 0, 0, 2}, device.mainVersion);
        assertArrayEquals(new byte[]{0, 0, 0, 1}, device.childVersion);
        // The main upgrade reports the current and new versions, runs progress to 100 and succeeds
        // once. isUpdate 1 true then reports the child and opens the latch.
        assertTrue(events.contains("showVersion false 01000000 01000002"));
        assertTrue(events.contains("showProgress 0 100"));
        assertEquals(1, Collections.frequency(events, "upgradeDeviceSuccess"));
        assertTrue(events.contains("isUpdate 1 true"));
        assertEquals(0, events.stream().filter(e -> e.startsWith("error") || e.startsWith("upgradeFail")).count());

        // the same main version again is left alone; the child, now installed, is updated
        events = upgrade(pkg(0, new byte[]{1, 0, 0, 2}, new byte[5], "P20-TEST", mainCode),
                pkg(1, new byte[]{0, 0, 0, 3}, childId, "", new byte[]{9}));
        assertFalse(events.contains("upgradeDeviceStart 0"));
        assertTrue(events.contains("showVersion true 00000001 00000003"));
        assertTrue(events.contains("upgradeDeviceSuccess"));
        assertArrayEquals(new byte[]{0, 0, 0, 3}, device.childVersion);
    }

    @Test
    public void upgradeStopsOnABadPackage() throws Exception {
        device.pn = "P20-TEST";
        // A PN other than the device's fails with error 13; a null child package is accepted.
        byte[] wrongPn = pkg(0, new byte[]{1, 0, 0, 2}, new byte[5], "P30", new byte[8]);
        assertTrue(upgrade(wrongPn, null).contains("error 13"));
        byte[] corrupted = pkg(0, new byte[]{1, 0, 0, 2}, new byte[5], "P20-TEST", new byte[8]);
        // Flipping one code byte breaks the XOR check, which gives error 16. The main version
        // stays all zeros as this fresh device had it.
        corrupted[corrupted.length - 1] ^= 1;
        assertTrue(upgrade(corrupted, null).contains("error 16"));
        assertArrayEquals(new byte[4], device.mainVersion);
    }

    @Test
    public void systemControlReachesTheService() {
        // A 14-digit clock is accepted. Month 13 and a 10-digit value are refused.
        assertTrue(api.setSystemClock("20261215103000"));
        assertEquals("20261215103000", device.clock);
        assertFalse(api.setSystemClock("20261315103000"));
        assertFalse(api.setSystemClock("2026121510"));
        // The bar ids reach the device as given, and an empty array is refused.
        assertTrue(api.disableStatusBar(new int[]{1, 3}));
        assertArrayEquals(new int[]{1, 3}, device.hiddenBars);
        assertFalse(api.disableStatusBar(new int[0]));
        assertTrue(api.setProperties("persist.sys.pos.mode", "shop"));
        assertEquals("shop", device.properties.get("persist.sys.pos.mode"));
        api.reboot();
        assertEquals(1, device.reboots);

        device.sn = "SN0001";
        // At ERROR level, getDeviceSN writes nothing under the TYSmartPosApi tag. At DEBUG, the
        // second entry under that tag is the serial-number line.
        ShadowLog.clear();
        api.setLogLevel(Log.ERROR);
        api.getDeviceSN();
        assertTrue(ShadowLog.getLogsForTag("TYSmartPosApi").isEmpty());
        api.setLogLevel(Log.DEBUG);
        api.getDeviceSN();
        assertEquals("sn = SN0001", ShadowLog.getLogsForTag("TYSmartPosApi").get(1).msg);
    }

    @Test
    public void commandOutputLargerThanThePipeIsRead() throws Exception {
        // seq writes 30000 lines, more than a pipe buffer holds, so execCommand has to read output
        // while the process runs. It runs on its own thread with a 20 s limit, so a stall fails
        // the test instead of hanging it.
        FutureTask<String> run = new FutureTask<>(() -> POSUtils.execCommand("seq", "1", "30000"));
        new Thread(run).start();
        assertTrue(run.get(20, TimeUnit.SECONDS).endsWith("\n29999\n30000\n"));
    }

    /**
     * Builds a package as AppCtl's class comment lays it out, unsigned.
     */
    private static byte[] pkg(int kind, byte[] version, byte[] appId, String pn, byte[] code) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header opens with the kind byte, then the 4-byte version and the 5-byte app id.
        out.write(kind);
        out.write(version, 0, 4);
        out.write(appId, 0, 5);
        // The PN is zero-padded to 16 bytes. pn.length() is used as the byte count, which holds
        // for ASCII; a PN longer than 16 throws.
        byte[] pnField = new byte[16];
        System.arraycopy(pn.getBytes(), 0, pnField, 0, pn.length());
        out.write(pnField, 0, 16);
        // Three zero bytes sit between the PN and the length field.
        out.write(new byte[3], 0, 3);
        // The code length as 8 hex digits becomes 4 big-endian bytes, so 600 becomes 00 00 02 58.
        out.write(GPMethods.str2bytes(GPMethods.Int2HexStr(code.length, 8)), 0, 4);
        // XORs the code in four lanes, with byte i folded into check[i % 4]; for {5, 6, 7} the
        // check is 05 06 07 00.
        byte[] check = new byte[4];
        for (int i = 0; i < code.length; i++) {
            check[i % 4] ^= code[i];
        }
        out.write(check, 0, 4);
        // The code follows a 37-byte header (1 + 4 + 5 + 16 + 3 + 4 + 4).
        out.write(code, 0, code.length);
        return out.toByteArray();
    }

    private List<String> upgrade(byte[] main, byte[] child) throws InterruptedException {
        // Callbacks may arrive off the test thread, so the events go into a synchronized list. The
        // latch opens on the first isUpdate, upgradeFail or error.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        api.upgradeDevice(main, child, new HardwareUpgradeListener() {
            public void upgradeDeviceStart(byte command) {
                events.add("upgradeDeviceStart " + command);
            }

            public void showProgress(byte command, int progress) {
                events.add("showProgress " + command + " " + progress);
            }

            public void isUpdate(byte type, boolean result) {
                events.add("isUpdate " + type + " " + result);
                done.countDown();
            }

            public void upgradeFail(int result) {
                events.add("upgradeFail " + Integer.toHexString(result));
                done.countDown();
            }

            public void upgradeDeviceSuccess() {
                events.add("upgradeDeviceSuccess");
            }

            public void updateMainTime(long currentTime, long totalTime, long flagTime) {
                events.add("updateMainTime");
            }

            public void updateChildTime(long flagTime) {
                events.add("updateChildTime");
            }

            public void showVersion(boolean isChild, String version, String sdcv) {
                events.add("showVersion " + isChild + " " + version + " " + sdcv);
            }

            public void error(String errorMsg) {
                events.add("error " + errorMsg);
                done.countDown();
            }
        });
        // Waits up to 20 s for the latch, then 200 ms more, so events reported after it opened are
        // still collected.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        Thread.sleep(200);
        return events;
    }
}
