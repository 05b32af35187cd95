/*
 * Runs a firmware update for a main application and an optional child application on a background
 * thread. It talks to the device through DeviceApi.transceive and hands file storage, version
 * comparison and the download steps to AppCtl. init reads both files and checks the main file with
 * comparePn; it then updates the main application if its version check calls for it, and then
 * handles the child file if that file could be read. Outcomes are reported only through
 * FirmwareUpgradeListener callbacks, not return values. The main update waits up to 3000 ms on the
 * static isSecurityChipStart flag.
 */
package com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cylalix.smartpos.tysmartposapi.R;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeConstant;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TYUpdate {
    private final String TAG = TYUpdate.class.getSimpleName();
    FirmwareUpgradeListener upgradeListener;
    Context ctx;
    DeviceApi mDeviceApi;
    AppCtl mainAppCtl;
    /**
     * This class only clears the flag; updateMainApp polls it from the worker thread, and volatile
     * makes a write from another thread visible to that loop.
     */
    public static volatile boolean isSecurityChipStart = false;

    public TYUpdate(FirmwareUpgradeListener upgradeListener, Context ctx, DeviceApi deviceApi) {
        // A null listener is replaced by a no-op one, so every later callback can be made without
        // null checks; AppCtl receives the same substituted listener.
        if (upgradeListener == null) {
            this.upgradeListener = new FirmwareUpgradeListener() {
                @Override
                public void onStart(byte type) {

                }

                @Override
                public void onProgress(byte type, int progressValue) {

                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }

                @Override
                public void onUpdateMainAppSuccess(String version) {

                }

                @Override
                public void onUpdateChildAppSuccess(String version) {

                }

                @Override
                public void onMainAppNewest() {

                }

                @Override
                public void onChildAppNewest() {

                }

            };
        } else {
            this.upgradeListener = upgradeListener;
        }
        this.ctx = ctx;
        mainAppCtl = new AppCtl(this.upgradeListener, ctx);
        mDeviceApi = deviceApi;
    }

    /**
     * Reads the whole file into an array sized by available(). Any exception, including the
     * NullPointerException that new File throws for a null path, yields null; a null or missing
     * child path therefore skips the child step.
     */
    private byte[] getFileStream(String filePath) {
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            byte[] temp = new byte[fis.available()];
            fis.read(temp);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns at once; all work and every listener callback happen on the new thread.
     */
    public void init(final String main, final String child) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (TextUtils.isEmpty(main)) {
                        TYLog.e("upgradeFirmware", "firmware update file not exist!");
                        // An empty main path and a missing main file are both reported as
                        // NO_UPGRADE_FILE, and nothing else runs.
                        upgradeListener.onError(FirmwareUpgradeConstant.NO_UPGRADE_FILE, ctx.getResources().getString(R.string.smartpos_error22));
                        return;
                    }
                    if (!new File(main).exists()) {
                        TYLog.e("upgradeFirmware", "firmware update file not exist!");
                        upgradeListener.onError(FirmwareUpgradeConstant.NO_UPGRADE_FILE, ctx.getResources().getString(R.string.smartpos_error22));
                        return;
                    }
                    byte[] mainFile = getFileStream(main);
                    byte[] childFile = getFileStream(child);

                    // If the check fails, init reports nothing more itself and neither application
                    // is updated.
                    if (comparePn(mainFile)) {
                        Boolean mainNeedUpdate = isNeedUpdateMainApp();
                        // A null result means the version read failed and getDeviceVer already
                        // reported it; the main update is skipped, but the child step still runs.
                        if (Boolean.TRUE.equals(mainNeedUpdate)) {
                            // Cleared before the update starts, so a true left over from an
                            // earlier run cannot end the wait in updateMainApp early.
                            TYUpdate.isSecurityChipStart = false;
                            upgradeListener.onStart((byte) 0);
                            updateMainApp();
                        }
                        if (childFile != null) {
                            UpdateChildApp(childFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    upgradeListener.onError(FirmwareUpgradeConstant.NO_UPGRADE_FILE, ctx.getResources().getString(R.string.smartpos_error22));
                }
            }
        }.start();
    }

    /**
     * Stores the file in mainAppCtl before comparePN runs; a null file returns false without
     * touching the device.
     */
    private boolean comparePn(byte[] fileContent) {
        if (fileContent != null) {
            mainAppCtl.saveFile(fileContent);
            return mainAppCtl.comparePN(mDeviceApi);
        }
        return false;
    }

    /**
     * Returns null if the device version could not be read, otherwise AppCtl's comparison result.
     */
    private Boolean isNeedUpdateMainApp() {
        String tempmainAppVer = getDeviceVer();
        Boolean IsUpdateME = null;
        if (tempmainAppVer != null) {
            IsUpdateME = mainAppCtl.compareVersion(tempmainAppVer, true);
        }
        return IsUpdateME;
    }

    private void updateMainApp() {
        try {
            // The four AppCtl steps run in this fixed order for type 0x00, and the first one that
            // returns false stops the update without a callback from this method.
            if (!mainAppCtl.Experimental((byte) 0x00, mDeviceApi)) {
                return;
            }
            if (!mainAppCtl.clearAPP((byte) 0x00, mDeviceApi)) {
                return;
            }
            if (!mainAppCtl.deviceDownload((byte) 0x00, mDeviceApi)) {
                return;
            }
            if (!mainAppCtl.downloadBackupArea((byte) 0x00, mDeviceApi)) {
                return;
            }

            // Polls every 50 ms. If the flag is never set, it gives up after about 3000 ms (about
            // 60 polls), logs a warning and still goes on to read the version.
            long startTime = SystemClock.elapsedRealtime();
            while (true) {
                long now = SystemClock.elapsedRealtime();
                if (isSecurityChipStart) {
                    Log.d(TAG, "security chip started.");
                    break;
                }
                if ((now - startTime) >= 3000) {
                    Log.w(TAG, "security chip start timeout.");
                    break;
                }
                SystemClock.sleep(50);
            }

            // Uses the silent version read, so this method reports the failure itself with
            // GET_MAIN_APP_VERSION_FAIL.
            String deviceVer = getDeviceVer6();
            if (deviceVer == null) {
                Log.e(TAG, "onSecurityChipStarted deviceVer is null");
                upgradeListener.onError(FirmwareUpgradeConstant.GET_MAIN_APP_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error20));
                return;
            }
            boolean res = mainAppCtl.updateAppSucc(deviceVer, true);
            if (res) {
                upgradeListener.onUpdateMainAppSuccess(deviceVer);
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.GET_MAIN_APP_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error21));
            }

        } catch (Exception e) {
            e.printStackTrace();
            upgradeListener.onError(FirmwareUpgradeConstant.EXCEPTION, "wheatherUpdateChild is error");
        }
    }

    /**
     * selectChildApp has three outcomes: null is reported as DATA_ERROR, true triggers a version
     * check first, and false (reply 6A86 or 6A82) updates without a version check.
     */
    private void UpdateChildApp(byte[] childFile) {
        Boolean selectChild = selectChildApp(childFile);
        if (selectChild == null) {
            Log.e(TAG, "选择子应用时无返回或返回不是6A86、9000");
            upgradeListener.onError(FirmwareUpgradeConstant.DATA_ERROR, "data error");
            return;
        }
        if (selectChild) {
            Boolean childNeedUpdate = childAppNeedUpdate();
            // childAppNeedUpdate never returns null, so unboxing here is safe.
            if (childNeedUpdate) {
                upgradeListener.onStart((byte) 0x01);
                updateChildApp(childFile);
            }
        } else {
            upgradeListener.onStart((byte) 0x01);
            updateChildApp(childFile);
        }
    }

    private void updateChildApp(byte[] childFile) {
        Log.e(TAG, "升级子应用");

        if (!mainAppCtl.Experimental((byte) 0x01, mDeviceApi)) {
            return;
        }
        if (!mainAppCtl.clearAPP((byte) 0x01, mDeviceApi)) {
            return;
        }
        if (!mainAppCtl.deviceDownload((byte) 0x01, mDeviceApi)) {
            return;
        }
        // Same step order as the main update with type 0x01, except that the last step writes the
        // child backup area.
        if (!mainAppCtl.downloadChildBackupArea(mDeviceApi)) {
            return;
        }

        long start = SystemClock.elapsedRealtime();
        Boolean Flag;
        // Retries selection and updateAppSucc back to back until both succeed or more than 8000 ms
        // have passed; the elapsed time is taken before each attempt, so the last attempt may
        // start just under 8000 ms.
        while (true) {
            long stop = SystemClock.elapsedRealtime();
            Flag = selectChildApp(childFile);
            if (Boolean.TRUE.equals(Flag)) {
                boolean res = mainAppCtl.updateAppSucc(getChildDeviceVer(), false);
                if (res) {
                    break;
                }
            }
            if ((stop - start) > 8000) {
                break;
            }
        }
        // Flag holds the last selection result. If it is not true, the result is
        // GET_CHILD_ID_FAIL; if it is true, success is checked again and a fresh version read is
        // passed to onUpdateChildAppSuccess.
        if (Boolean.TRUE.equals(Flag)) {
            if (mainAppCtl.updateAppSucc(getChildDeviceVer(), false)) {
                upgradeListener.onUpdateChildAppSuccess(getChildDeviceVer());
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.UPDATE_DEVICE_FAIL, ctx.getResources().getString(R.string.smartpos_error6));
            }
        } else {
            upgradeListener.onError(FirmwareUpgradeConstant.GET_CHILD_ID_FAIL, ctx.getResources().getString(R.string.smartpos_error7));
        }
    }

    private Boolean selectChildApp(byte[] fileContent) {
        // Needs more than 10 bytes because bytes 5 to 9 of the file are copied into bytes 5 to 9
        // of the 10-byte command. The file is saved to mainAppCtl on every call, including each
        // retry.
        if (fileContent != null && fileContent.length > 10) {
            mainAppCtl.saveChildAppFile(fileContent);
            byte[] sendSetect = {(byte) 0xF0, 0, 0, 0, 5, 0, 0, 0, 0, 0};
            System.arraycopy(fileContent, 5, sendSetect, 5, 5);
            byte[] res = mDeviceApi.transceive(sendSetect);
            if (res != null && res.length > 1) {
                String temp = GPMethods.bytesToHexString(res, res.length);
                // The whole reply must be exactly this hex, so only a 2-byte reply can return
                // true. Any other reply is logged and falls through to null, as do a short file
                // and a null or 1-byte reply.
                if ("9000".equalsIgnoreCase(temp)) {
                    return true;
                } else if ("6A86".equalsIgnoreCase(temp) || "6A82".equalsIgnoreCase(temp)) {
                    return false;
                } else {
                    Log.d(TAG, temp);
                }
            }
        }

        return null;
    }

    private Boolean childAppNeedUpdate() {
        byte[] getChildDDCMD = {(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x0b, (byte) 0x00};
        byte[] res = mDeviceApi.transceive(getChildDDCMD);
        // With two hex digits per byte, a reply A1 B2 01 02 90 00 gives status "9000" from the
        // last four digits and version "0102" once the first four digits are removed. Any other
        // status, or a reply of 4 bytes or fewer, means no update.
        if (res != null && res.length > 4) {
            String deviceVer = GPMethods.bytesToHexString(res, res.length);
            String status = deviceVer.substring(deviceVer.length() - 4);
            deviceVer = deviceVer.substring(0, deviceVer.length() - 4);
            deviceVer = deviceVer.substring(4);  // 去掉前两个字节
            if ("9000".equals(status)) {
                return mainAppCtl.compareVersion(deviceVer, false);
            }
            return false;
        }

        return false;
    }

    private String getDeviceVer() {
        byte[] MAIN_APP_VER = {(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x00};
        byte[] res = mDeviceApi.transceive(MAIN_APP_VER);
        // A null or empty reply is reported as COMMUNICATION_FAIL; a reply of 1 to 4 bytes is
        // reported as GET_DEVICE_VERSION_FAIL with the reply's hex appended. Both cases return
        // null.
        if (res == null || res.length <= 4) {
            if (res == null || res.length <= 0) {
                upgradeListener.onError(FirmwareUpgradeConstant.COMMUNICATION_FAIL, ctx.getResources().getString(R.string.smartpos_error12));
            } else {
                upgradeListener.onError(FirmwareUpgradeConstant.GET_DEVICE_VERSION_FAIL, ctx.getResources().getString(R.string.smartpos_error3) + GPMethods.bytesToHexString(res, res.length));
            }
        } else {
            byte[] restemp;
            // Drops the first two and last two bytes: a 7-byte reply keeps bytes 2 to 4.
            restemp = new byte[res.length - 4];
            System.arraycopy(res, 2, restemp, 0, restemp.length);
            return GPMethods.bytesToHexString(restemp, restemp.length);
        }
        return null;
    }

    private String getChildDeviceVer() {
        byte[] getChildDDCMD = {(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x0b, (byte) 0x00};
        byte[] res = mDeviceApi.transceive(getChildDDCMD);
        if (res != null && res.length > 4) {
            // Gives the same version digits as childAppNeedUpdate but without checking the
            // trailing status bytes; a reply of 4 bytes or fewer returns null.
            String deviceVer = GPMethods.bytesToHexString(res, res.length - 2);
            deviceVer = deviceVer.substring(4);
            return deviceVer;
        } else {
            return null;
        }
    }

    /**
     * Same read and trimming as getDeviceVer, but it returns null without any listener callback,
     * leaving the error report to the caller.
     */
    private String getDeviceVer6() {
        byte[] MAIN_APP_VER = {(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x00};
        byte[] res = mDeviceApi.transceive(MAIN_APP_VER);
        if (res != null && res.length > 4) {
            byte[] restemp;
            restemp = new byte[res.length - 4];
            System.arraycopy(res, 2, restemp, 0, restemp.length);
            return GPMethods.bytesToHexString(restemp, restemp.length);
        }

        return null;
    }

}
