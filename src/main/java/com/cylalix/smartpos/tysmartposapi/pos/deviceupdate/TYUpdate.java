/*
 * Upgrades a device's main application and child application firmware by exchanging raw command
 * bytes through IPosService and delegating the individual upgrade steps to AppCtl. init runs
 * everything on a new thread: it checks the part number against the main image, reads and compares
 * the main version, upgrades the main application if needed, then selects the child application
 * and installs or updates it. Timing fields are reset at the start of each run and turned into
 * durations for the listener. The main path waits on the static isSecurityChipStart flag, which
 * nothing in this class sets.
 */
package com.cylalix.smartpos.tysmartposapi.pos.deviceupdate;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.service.SmartPosService;
import com.cylalix.smartpos.utils.GPMethods;

public class TYUpdate {
    private String tag = TYUpdate.class.getSimpleName();
    AppCtl mainAppCtl;
    IPosService posService = null;
    Context ctx;
    HardwareUpgradeListener updateListener = null;
    Long sTime = 0L;//升级开始时间，用于计算升级耗时
    /**
     * MTime marks the end of the firmware download and M2Time the end of the backup-area download;
     * together with sTime and MEndTime they give the three durations passed to updateMainTime.
     */
    Long MTime = 0L;
    Long M2Time = 0L;
    Long MEndTime = 0L;//更新主应用完成时间。获取版本号后完成的时间
    /**
     * Their difference is reported through updateChildTime only when both are nonzero, which
     * happens only after updateChildApp has run.
     */
    Long childTime = 0L;
    Long childEndTime = 0L;
    /**
     * Set to true only when a main application upgrade is started in the current run.
     */
    boolean mainAppFlag = false;
    /**
     * Volatile so the upgrade thread sees a write made on another thread; updateMainApp polls it
     * for up to 10 seconds after the backup-area download.
     */
    public static volatile boolean isSecurityChipStart = false;


    public TYUpdate(HardwareUpgradeListener listener, Context ctx) {
        // A null listener is replaced by a no-op implementation, so every later callback can be
        // invoked without null checks.
        if (listener == null) {
            updateListener = new HardwareUpgradeListener() {
                @Override
                public void upgradeDeviceStart(byte flag) {

                }

                @Override
                public void showProgress(byte flag, int loadIndex) {

                }

                @Override
                public void upgradeDeviceSuccess() {

                }

                @Override
                public void upgradeFail(int errorCode) {

                }

                @Override
                public void showVersion(boolean isMainApp, String currentVer, String targetVer) {

                }

                @Override
                public void error(String errMsg) {

                }

                @Override
                public void updateMainTime(long loadFitP, long reloadP, long encryR) {

                }

                @Override
                public void updateChildTime(long childLoad) {

                }

                @Override
                public void isUpdate(byte flag, boolean isupdate) {

                }
            };
        } else {
            updateListener = listener;
        }

        this.ctx = ctx;
        // Every device command in this class goes through this single service instance.
        posService = SmartPosService.get();

        mainAppCtl = new AppCtl(updateListener, ctx);
    }

    /**
     * 在后台线程中检查并升级主应用和子应用。
     * @param mainApp 主应用升级文件
     * @param childApp 子应用升级文件
     */
    public void init(final byte[] mainApp, final byte[] childApp) {
        // Each call starts its own thread, and all such threads share this instance's fields.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    // Reset comes before sTime is stamped, so durations from an earlier run cannot
                    // leak into this one.
                    initTime();

                    sTime = SystemClock.elapsedRealtime();
                    // A null main image or a failed part-number comparison ends the run here,
                    // without any listener callback from this class.
                    if (!comparePn(mainApp)) {
                        return;
                    }

                    // null means the device version could not be read; in both the null and false
                    // cases the child step below still runs.
                    Boolean updateMainFlag = isNeedUpdateMainApp();
                    if (updateMainFlag == null) {
                        Log.e(tag, "版本号不匹配或者获取设备版本失败");
                        updateListener.error(DeviceUpdateConstrants.VERSION_NOT_MATCH);
                    } else if (updateMainFlag) {
                        mainAppFlag = updateMainFlag;
                        updateListener.upgradeDeviceStart((byte) 0);
                        updateMainApp(mainApp);
                    }
                    // Runs whether the main upgrade was skipped, succeeded or stopped early,
                    // because updateMainApp returns silently when a step fails.
                    wheatherUpdateChild(childApp);
                    //记录子应用升级时长
                    if (childTime != 0 && childEndTime != 0) {
                        updateListener.updateChildTime(childEndTime - childTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateListener.error(DeviceUpdateConstrants.EXCEPTION + " : " + e.getMessage());
                }
            }
        }.start();
    }

    private void initTime() {
        sTime = 0L;
        MTime = 0L;
        M2Time = 0L;
        MEndTime = 0L;
        childTime = 0L;
        childEndTime = 0L;
        mainAppFlag = false;
    }

    /**
     * The image is handed to AppCtl through saveFile before comparePN is called; a null image
     * yields false.
     */
    private boolean comparePn(byte[] mainApp) {
        if (mainApp != null) {
            mainAppCtl.saveFile(mainApp);
            return mainAppCtl.comparePN(posService);
        } else {
            return false;
        }

    }

    private Boolean isNeedUpdateMainApp() {
        String deviceVer = getDeviceVer();
        if (deviceVer != null) {
            return mainAppCtl.compareVersion(deviceVer, true);
        }
        return null;
    }

    /**
     * Three outcomes: null reports an error and still signals isUpdate(1, true); true means the
     * child application answered 9000, so its version is compared; false means it answered 6A86 or
     * 6A82 and is installed with mainFlag false.
     */
    private void wheatherUpdateChild(byte[] childApp) throws RemoteException, Exception {
        childTime = SystemClock.elapsedRealtime();
        Boolean selectChild = selectChildApp(childApp);
        if (selectChild == null) {
            Log.e(tag, "选择子应用时无返回或返回不是6A86、9000");
            updateListener.error(DeviceUpdateConstrants.CHILD_APP_NO_NEED_UPDATE);
            updateListener.isUpdate((byte) 1, true);
        } else if (selectChild) {
            Boolean flag = childAppNeedUpdate();
            if (flag) {
                updateListener.upgradeDeviceStart((byte) 1);
                updateChildApp(true, childApp);
                childEndTime = SystemClock.elapsedRealtime();
            } else {
                if (!mainAppFlag) {
                    Log.e("11111", "无需更新子应用");
                    updateListener.isUpdate((byte) 1, true);
                } else {
                    updateListener.isUpdate((byte) 1, true);
                }
            }
        } else {
            updateListener.upgradeDeviceStart((byte) 1);
            updateChildApp(false, childApp);
            childEndTime = SystemClock.elapsedRealtime();
        }
    }

    private String getDeviceVer() {

        try {
            // The response keeps only the bytes between its first two and last two; an 8-byte
            // response yields 4 bytes, which become an 8-character hex version.
            byte[] MAIN_APP_VER = new byte[]{(byte) 0xfe, 0x01, 0x01, 0x04, 0x00};
            byte[] res = posService.transceive(MAIN_APP_VER);
            if (res != null && res.length > 4) {
                byte[] restemp = new byte[res.length - 4];
                System.arraycopy(res, 2, restemp, 0, restemp.length);
                String deviceVer = GPMethods.bytesToHexString(restemp, restemp.length);
                return deviceVer;
            } else if (res != null && res.length > 0) {
                updateListener.error(DeviceUpdateConstrants.GET_DEVICE_VERSION_FAIL + " : " + GPMethods.bytesToHexString(res, res.length));
            } else {
                updateListener.error(DeviceUpdateConstrants.COMMUNICATION_FAIL);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            updateListener.error(DeviceUpdateConstrants.EXCEPTION + " : " + e.getMessage());
        }
        return null;

    }

    private Boolean childAppNeedUpdate() throws RemoteException {
        //获取子应用版本号
        byte[] cmd = new byte[]{(byte) 0xfe, 0x01, 0x01, 0x0b, 0x00};
        byte[] res = posService.transceive(cmd);
        // A response too short to hold the prefix and status counts as no update needed.
        if (res == null || res.length <= 4) {
            return false;
        }
        String deviceVer = GPMethods.bytesToHexString(res, res.length);
        String status = deviceVer.substring(deviceVer.length() - 4);
        deviceVer = deviceVer.substring(0, deviceVer.length() - 4);
        deviceVer = deviceVer.substring(4);
        if ("9000".equals(status)) {
            return mainAppCtl.compareVersion(deviceVer, false);
        } else {
            return false;
        }

    }

    /**
     * Runs four AppCtl steps with type 0 in order; any step returning false ends the upgrade
     * without a listener error from this method.
     */
    private void updateMainApp(byte[] childApp) throws RemoteException {
        Log.e("11111", "升级主应用");

        if (mainAppCtl.Experimental((byte) 0, posService)) {
            Log.d("第一步主应用验证：", "成功");
        } else {
            return;
        }

        if (mainAppCtl.clearAPP((byte) 0, posService)) {
            Log.d("第二步擦处APP备份：", "成功");
        } else {
            return;
        }

        if (mainAppCtl.deviceDownload((byte) 0, posService)) {
            Log.d("第三步下载固件密文：", "成功");
        } else {
            return;
        }
        // Stamped after the firmware download so that MTime minus sTime covers the checks and the
        // download.
        MTime = SystemClock.elapsedRealtime();

        if (mainAppCtl.downloadBackupArea((byte) 0, posService)) {
            Log.d("第四部下载备份区参数：", "成功");
        } else {
            return;
        }
        String deviceVer = null;
        M2Time = SystemClock.elapsedRealtime();
        long startTime = SystemClock.elapsedRealtime();
        long stopTime;
        // Busy-waits without sleeping for up to 10000 ms; once the flag is true the version is
        // read exactly once and the loop ends, whatever the result.
        do {
            stopTime = SystemClock.elapsedRealtime();
            if (isSecurityChipStart) {
                //安全芯片启动后读取一次主应用版本号
                Log.d(tag, "------onSecurityChipStarted success and getDeviceVer-----");
                deviceVer = getDeviceVer6();
                if (deviceVer != null) {
                    mainAppCtl.updateAppSucc(deviceVer, true);
                }
                break;
            }
        } while (stopTime - startTime <= 10000);
        // A null version here means the flag never became true within the window or the version
        // read failed.
        if (deviceVer == null) {
            updateListener.error(DeviceUpdateConstrants.GET_MAIN_APP_VERSION_FAIL);
            return;
        }
        if (mainAppCtl.updateAppSucc(deviceVer, true)) {
            try {
                MEndTime = SystemClock.elapsedRealtime();
                // Durations are reported only when every timestamp was set.
                if (sTime != 0L && MTime != 0L && M2Time != 0L && MEndTime != 0) {
                    updateListener.updateMainTime(MTime - sTime, M2Time - MTime, MEndTime - M2Time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateListener.error("wheatherUpdateChild is error");
            }
        } else {
            updateListener.error(DeviceUpdateConstrants.UPDATE_MAIN_APP_FAIL);
        }

    }

    /**
     * 升级子应用
     * @param mainFlag 子应用已存在且需要更新版本时为true
     * @param childApp 升级参数
     */
    private void updateChildApp(boolean mainFlag, byte[] childApp) throws Exception {
        // Mirrors updateMainApp with type 1 and uses downloadChildBackupArea for the fourth step;
        // a failed step returns silently.
        Log.e("11111", "升级子应用");

        if (mainAppCtl.Experimental((byte) 1, posService)) {
            Log.d("第一步主应用验证：", "成功");
        } else {
            return;
        }

        if (mainAppCtl.clearAPP((byte) 1, posService)) {
            Log.d("第二步擦处APP备份：", "成功");
        } else {
            return;
        }

        if (mainAppCtl.deviceDownload((byte) 1, posService)) {
            Log.d("第三步下载固件密文：", "成功");
        } else {
            return;
        }

        if (!mainAppCtl.downloadChildBackupArea(posService)) {
            return;
        }
        Log.d("第四部下载备份区参数：", "成功");
        Boolean Flag = null;
        long start = SystemClock.elapsedRealtime();
        long stop;
        // Re-selects the child application for up to 8000 ms; a new install succeeds as soon as
        // selection returns 9000, while an update also needs updateAppSucc to accept the freshly
        // read version.
        do {
            stop = SystemClock.elapsedRealtime();
            Flag = selectChildApp(childApp);
            if (Flag != null) {
                if (Flag && mainFlag) {
                    if (mainAppCtl.updateAppSucc(getChildDeviceVer(), false)) {
                        break;
                    }
                } else if (Flag && !mainFlag) {
                    break;
                }
            }
        } while (stop - start <= 8000);
        // The result depends on the last selection made in the loop, and an update success is
        // re-checked with a new version read.
        if (Flag == null) {
            updateListener.error(DeviceUpdateConstrants.GET_CHILD_ID_COMMUNICATION_FAIL);
        } else if (Flag) {
            if (!mainFlag) {
                updateListener.isUpdate((byte) 1, true);
            } else {
                if (mainAppCtl.updateAppSucc(getChildDeviceVer(), false)) {
                    updateListener.isUpdate((byte) 1, true);
                } else {
                    updateListener.error(DeviceUpdateConstrants.UPDATE_DEVICE_FAIL);
                }

            }
        } else {
            updateListener.error(DeviceUpdateConstrants.GET_CHILD_ID_FAIL);
        }
    }

    /**
     * Sends the same command as childAppNeedUpdate but drops the last two bytes before hex
     * conversion and then the first 4 characters; a 7-byte response gives 5 bytes, 10 characters,
     * and a 6-character version.
     */
    private String getChildDeviceVer() {
        byte[] cmd = new byte[]{(byte) 0xfe, 0x01, 0x01, 0x0b, 0x00};
        try {
            byte[] res = posService.transceive(cmd);
            if (res != null && res.length > 4) {
                String deviceVer = GPMethods.bytesToHexString(res, res.length - 2);
                deviceVer = deviceVer.substring(4);
                return deviceVer;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 选择子应用：返回9000时为true，6A86或6A82时为false，其他情况为null
     * @param childApp 子应用升级文件
     * @return 选择结果
     * @throws RemoteException 通信异常
     */
    private Boolean selectChildApp(byte[] childApp) throws RemoteException {
        byte[] res;
        // Only images longer than 10 bytes are used; the image is saved to AppCtl on every call,
        // including each pass of the polling loop.
        if (childApp != null && childApp.length > 10) {
            mainAppCtl.saveChildAppFile(childApp);
            byte SELECT_CHILD_APP[] = new byte[]{(byte) 0xf0, 0x00, 0x00, 0x00, 0x05, 0x00, 0x00, 0x00, 0x00, 0x00};
            // Image bytes 5 to 9 fill command positions 5 to 9.
            System.arraycopy(childApp, 5, SELECT_CHILD_APP, 5, 5);
            res = posService.transceive(SELECT_CHILD_APP);
            if (res == null || res.length <= 1) {
                return null;
            } else {
                String temp = GPMethods.bytesToHexString(res, res.length);
                // The whole response must equal the status exactly, so a response carrying data
                // besides the status word falls through to null.
                if ("9000".equalsIgnoreCase(temp)) {
                    return true;
                } else if ("6A86".equalsIgnoreCase(temp) || "6A82".equalsIgnoreCase(temp)) {
                    return false;
                } else {
                    Log.d(tag, temp);
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * Same request and trimming as getDeviceVer, but failures return null without listener errors,
     * so the polling path in updateMainApp reports only its own single error.
     */
    private String getDeviceVer6() {

        try {
            byte[] MAIN_APP_VER = new byte[]{(byte) 0xfe, 0x01, 0x01, 0x04, 0x00};
            byte[] res = posService.transceive(MAIN_APP_VER);
            if (res != null && res.length > 4) {
                byte[] restemp = new byte[res.length - 4];
                System.arraycopy(res, 2, restemp, 0, restemp.length);
                String deviceVer = GPMethods.bytesToHexString(restemp, restemp.length);
                return deviceVer;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

    }
}
