/*
 * Exposes POS terminal management (device identifiers, merchant/terminal and batch/flow numbers,
 * app install and removal, system settings, custom data slots, command exchange, logcat, system
 * files and certificates) as one lazily created singleton that sends most calls to a
 * PosTerminalHelper built from the device and terminal APIs of BasePos. Methods that get a
 * CommandResponseData back turn it into this API's codes: status 0x9000 becomes 0x0000, any other
 * status is passed through, no response leaves 0x0001, and some rejected parameters give 0x0002.
 * Install and uninstall judge success by the helper's result text, and their listener variants run
 * on AsyncTask's default executor.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYHceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PosTerminalHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.pos.InstallListener;
import com.cylalix.smartpos.tysmartposapi.modules.pos.PosTerminal;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.DeviceInformation;
import com.cylalix.smartpos.tysmartposapi.modules.pos.logcat.LogcatFilter;
import com.cylalix.smartpos.tysmartposapi.modules.pos.settings.SettingsOptions;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Implements PosTerminal on top of BasePos, drawing on its device API, terminal API and context.
 */
public class PosTerminalImpl extends BasePos implements PosTerminal {
    private final String TAG = "PosTerminalImpl";

    /**
     * Shared instance, created by the first getInstance call and reused after that.
     */
    private static PosTerminalImpl posTerminal;
    /**
     * Set once in the constructor and never reassigned; every public operation except setLogLevel
     * goes through it.
     */
    private final PosTerminalHelper mPosTerminalHelper;

    /**
     * Private, so instances come only from getInstance; the helper is obtained with whatever
     * device and terminal APIs BasePos returns at that first call.
     */
    private PosTerminalImpl() {
        mPosTerminalHelper = PosTerminalHelper.getInstance(getDeviceApi(), getTerminalApi());
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two racing first callers from each building an
     * instance.
     */
    public static PosTerminalImpl getInstance() {
        if (posTerminal == null) {
            synchronized (PosTerminalImpl.class) {
                if (posTerminal == null) {
                    posTerminal = new PosTerminalImpl();
                }
            }
        }
        return posTerminal;
    }

    @Override
    public void setLogLevel(int level) {
        // Goes to a static setter on TYLog, so the level is not held by this instance and the
        // helper is not involved.
        TYLog.setLogLevel(level);
    }

    @Override
    public String getDeviceSN() {
        return mPosTerminalHelper.getDeviceSN();
    }

    @Override
    public String getDevicePN() {
        return mPosTerminalHelper.getDevicePN();
    }

    @Override
    public String getDeviceKSN() {
        return mPosTerminalHelper.getDeviceKSN();
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        return mPosTerminalHelper.getDeviceInformation();
    }

    @Override
    public boolean settingsConfiguration(SettingsOptions options) {
        return mPosTerminalHelper.settingsConfiguration(options);
    }

    /**
     * Returns {merchantNo, terminalNo} cut from fixed positions of the response string, or null
     * when there is no response or the status is not 0x9000.
     */
    @Override
    public String[] getMerchantAndTerminalNo() {
        String[] merchantAndTerminalNo = null;

        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.getMerchantAndTerminalNo();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();

            if (statusCode == 0x9000) {
                String merchantNo = "", terminalNo = "";
                // The merchant number is the first 15 characters and the terminal number the next
                // 8, and a part whose range the string does not reach stays empty. Example: a
                // 20-character response gives a 15-character merchantNo and an empty terminalNo,
                // while a 23-character one fills both.
                if (data.length() >= 15) {
                    merchantNo = data.substring(0, 15);
                }
                if (data.length() >= 23) {
                    terminalNo = data.substring(15, 23);
                }
                TYLog.d(TAG, "merchantNo: " + merchantNo + ", terminalNo: " + terminalNo);
                merchantAndTerminalNo = new String[]{merchantNo, terminalNo};
            }
        }

        return merchantAndTerminalNo;
    }

    @Override
    public int updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        // Stays 0x0001 when the helper gives no response; a 0x9000 status becomes 0x0000 and any
        // other status is returned unchanged.
        int res = 0x0001;
        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.updateMerchantAndTerminalNo(merchantNo, terminalNo);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0x0000;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    /**
     * Uses the same fixed-width split as getMerchantAndTerminalNo but with 6-character fields:
     * characters 0 to 5 are the batch number and 6 to 11 the flow number. A 10-character response
     * yields the batch number and an empty flow number; no response or a status other than 0x9000
     * yields null.
     */
    @Override
    public String[] getBatchAndFlowNo() {
        String[] batchAndFlowNo = null;

        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.getBatchAndFlowNo();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();

            if (statusCode == 0x9000) {
                String batchNo = "", flowNo = "";
                if (data.length() >= 6) {
                    batchNo = data.substring(0, 6);
                }
                if (data.length() >= 12) {
                    flowNo = data.substring(6, 12);
                }
                TYLog.d(TAG, "batchNo: " + batchNo + ", flowNo: " + flowNo);
                batchAndFlowNo = new String[]{batchNo, flowNo};
            }
        }
        return batchAndFlowNo;
    }

    @Override
    public int updateBatchAndFlowNo(String batchNo, String flowNo) {
        // Same translation as updateMerchantAndTerminalNo: 0x0001 with no response, 0x0000 on
        // 0x9000, otherwise the raw status.
        int res = 0x0001;

        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.updateBatchAndFlowNo(batchNo, flowNo);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0x0000;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    /**
     * Blocking install. It rejects a blank path or a file missing on disk before the helper is
     * asked, and returns true only when the helper's result text starts with SUCCESS in any letter
     * case; a null result counts as failure.
     */
    @Override
    public boolean installApp(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            TYLog.e(TAG, "file path null");
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            TYLog.e(TAG, "target file not exists");
            return false;
        }

        if (mPosTerminalHelper != null) {
            String result = mPosTerminalHelper.appInstall(filePath);
            // Uppercasing before the prefix test lets any letter case of the SUCCESS prefix match.
            if (result != null && result.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void installApp(final String filePath, final InstallListener listener) {
        // Runs the same checks and install on AsyncTask's default executor, so the method returns
        // at once and the outcome reaches listener.onResult on that background thread. Failed
        // checks send a fixed message, otherwise the helper's result text is passed on; listener
        // must not be null, because every path that reports dereferences it.
        AsyncTask.execute(() -> {
            if (filePath == null || filePath.trim().length() == 0) {
                TYLog.e(TAG, "file path null");
                listener.onResult(false, "File path is null");
                return;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                TYLog.e(TAG, "target file not exists");
                listener.onResult(false, "File not exists");
                return;
            }

            if (mPosTerminalHelper != null) {
                String result = mPosTerminalHelper.appInstall(filePath);
                if (result != null && result.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                    listener.onResult(true, result);
                } else {
                    listener.onResult(false, result);
                }
            }
        });
    }

    @Override
    public boolean uninstallApp(String packageName) {
        if (packageName == null || packageName.trim().length() == 0) {
            TYLog.e(TAG, "packageName null");
            return false;
        }

        // PackageManager must resolve the name before the helper is asked to remove it, so an
        // unknown package fails without a helper call.
        if (!checkPackage(packageName)) {
            TYLog.e(TAG, "application not exists");
            return false;
        }

        if (mPosTerminalHelper != null) {
            String result = mPosTerminalHelper.appUninstall(packageName);
            if (result != null && result.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void uninstallApp(final String packageName, final InstallListener listener) {
        AsyncTask.execute(() -> {
            if (packageName == null || packageName.trim().length() == 0) {
                TYLog.e(TAG, "packageName null");
                listener.onResult(false, "Package name is null");
                return;
            }

            // Unlike the blocking version, a package that cannot be found is reported to the
            // listener with a message instead of being logged.
            if (!checkPackage(packageName)) {
                listener.onResult(false, "Application not installed");
                return;
            }

            if (mPosTerminalHelper != null) {
                String result = mPosTerminalHelper.appUninstall(packageName);
                if (result != null && result.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                    listener.onResult(true, result);
                } else {
                    listener.onResult(false, result);
                }
            }
        });
    }

    @Override
    public boolean setSystemClock(String time) {
        // Only the length is checked, and it must be exactly 14 characters; the content is left to
        // the helper, whose boolean is returned.
        if (time == null || "".equals(time) || time.length() != 14) {
            TYLog.e(TAG, "call method setSystemClock, datetime format error .");
            return false;
        }

        return mPosTerminalHelper.setSystemClock(time);
    }

    @Override
    public boolean disableStatusBar(int[] what) {
        if (what == null || what.length == 0) {
            TYLog.e(TAG, "call method disableStatusBar, param is null .");
            return false;
        }

        // The helper's outcome is not reported: any non-empty array yields true once this call
        // returns.
        mPosTerminalHelper.disableStatusBar(what);
        return true;
    }

    @Override
    public void reboot() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.reboot();
        }
    }

    @Override
    public void recovery() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.recovery();
        }
    }

    @Override
    public boolean setAPN(String name, String apn, String userName, String password) {
        return mPosTerminalHelper.setAPN(getContext(), name, apn, userName, password);
    }

    @Override
    public int writeCustomData(int position, String data) {
        // Only slots 0 and 1 are accepted; any other position or a null data string returns 0x0002
        // without reaching the helper, while an empty string passes this check.
        if ((position != 0 && position != 1) || data == null) {
            TYLog.e(TAG, "params error !");
            return 0x0002;
        }

        // Then the usual mapping applies: 0x0001 with no response, 0x0000 on 0x9000, otherwise the
        // raw status.
        int res = 0x0001;
        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.writeCustomData(position, data);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0x0000;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    @Override
    public OperationResult readCustomData(int position) {
        OperationResult operationResult = new OperationResult();

        // Same slot check as writeCustomData, reported as status 0x0002 in the result instead of
        // as a return code.
        if (position != 0 && position != 1) {
            operationResult.setStatusCode(0x0002);
            return operationResult;
        }

        // If the helper returns nothing, the result goes back with no status or data set here.
        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.readCustomData(position);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            // Data is attached only on 0x9000; any other status is copied into the result with no
            // data.
            if (statusCode == 0x9000) {
                String data = (String) commandResponseData.getData();
                operationResult.setStatusCode(0x0000);
                operationResult.setData(data);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }
        return operationResult;
    }

    @Override
    public OperationResult transceive(String cmd) {
        // The command string is turned into bytes by GPMethods.str2bytes and handed to transmit;
        // if that yields a null or empty array, the result has status 0x0002.
        byte[] cmdBytes = GPMethods.str2bytes(cmd);

        return transmit(cmdBytes);
    }

    /**
     * This overload skips transmit and the status translation and returns whatever raw bytes the
     * helper's transceive gives back.
     */
    @Override
    public byte[] transceive(byte[] cmd) {
        return mPosTerminalHelper.transceive(cmd);
    }

    @Override
    public boolean setProperties(String key, String value) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.setProperties(key, value);
        }
        return false;
    }

    @Override
    public String getProperties(String key, String defaultValue) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.getProperties(key, defaultValue);
        }
        return null;
    }

    @Override
    public void cancel() {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.cancel();
        }
    }

    @Override
    public void setCcidListener(TYCcidListener ccidListener) {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.setCcidListener(ccidListener);
        }
    }

    @Override
    public boolean isForeground(String pkgName) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.isForeground(getContext(), pkgName);
        }
        return false;
    }

    @Override
    public boolean switchAppEnable(String pkgName, boolean enable) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.switchAppEnable(pkgName, enable);
        }
        return false;
    }

    @Override
    public boolean setLauncherApp(String pkgName, String className) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.setLauncherApp(pkgName, className);
        }
        return false;
    }

    @Override
    public boolean switchGPS(boolean enable) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.switchGPS(enable);
        }
        return false;
    }

    @Override
    public boolean startLogcat(LogcatFilter logcatFilter) {
        if (mPosTerminalHelper != null) {
            // Both logcat calls pass the BasePos context to the helper; stopLogcat returns null
            // when there is no helper, and what needUpload does is left to the helper.
            return mPosTerminalHelper.startLogcat(getContext(), logcatFilter);
        }
        return false;
    }

    @Override
    public String stopLogcat(boolean needUpload) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.stopLogcat(getContext(), needUpload);
        }
        return null;
    }

    @Override
    public boolean isDebugMode() {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.isDebugMode();
        }
        return false;
    }

    @Override
    public void setSecurityChipStartedListener(TYSecurityChipStartedListener listener) {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.setSecurityChipStartedListener(listener);
        }
    }

    @Override
    public boolean saveSysFile(String fileName, String fileContent, boolean append) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.saveSysFile(fileName, fileContent, append);
        }
        return false;
    }

    @Override
    public String loadSysFile(String fileName) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.loadSysFile(fileName);
        }
        return null;
    }

    @Override
    public boolean deleteSysFile(String fileName) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.deleteSysFile(fileName);
        }
        return false;
    }

    @Override
    public boolean isFileExist(String fileName) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.isFileExist(fileName);
        }
        return false;
    }

    @Override
    public void setHceListener(TYHceListener listener) {
        if (mPosTerminalHelper != null) {
            mPosTerminalHelper.setHceListener(listener);
        }
    }

    @Override
    public int switchCommMode(int type) {
        int res = 0x0001;
        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            // Same 0x0001 / 0x0000 / raw-status mapping as the update methods.
            commandResponseData = mPosTerminalHelper.switchCommMode(type);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0x0000;
            } else {
                res = statusCode;
            }
        }
        return res;
    }

    @Override
    public boolean lockDevice(String message) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.lockDevice(message);
        }
        return false;
    }

    @Override
    public boolean unlockDevice() {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.unlockDevice();
        }
        return false;
    }

    @Override
    public boolean clearAppCache(String[] appPkgNames) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.clearAppCache(appPkgNames);
        }
        return false;
    }

    @Override
    public boolean setLanguage(String language, boolean preferred) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.setLanguage(language, preferred);
        }
        return false;
    }

    @Override
    public boolean setPermissions(String pkgName, List<String> permissions) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.setPermissions(pkgName, permissions);
        }
        return false;
    }

    @Override
    public boolean updateCertificateKey(String certificateKey) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.updateCertificateKey(certificateKey);
        }
        return false;
    }

    @Override
    public String getCertificateRandom() {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.getCertificateRandom();
        }
        return null;
    }

    @Override
    public boolean injectCertificate(int index, String path, String checkValue) {
        if (mPosTerminalHelper != null) {
            return mPosTerminalHelper.injectCertificate(index, path, checkValue);
        }
        return false;
    }

    /* private function define */

    private boolean checkPackage(String packageName) {
        // A null or empty name counts as not installed, without querying PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {
            // With no context from BasePos the package cannot be looked up, so it also counts as
            // absent.
            if (getContext() == null) {
                return false;
            }
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so such a package counts as present; only NameNotFoundException means absent.
            getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TYLog.w(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Used by transceive(String): sends raw bytes through the helper and turns its response into
     * an OperationResult.
     */
    private OperationResult transmit(byte[] cmd) {
        OperationResult operationResult = new OperationResult();
        // Null or empty input is a parameter error, 0x0002, and the helper is not called.
        if (cmd == null || cmd.length == 0) {
            operationResult.setStatusCode(0x0002);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (mPosTerminalHelper != null) {
            commandResponseData = mPosTerminalHelper.transmit(cmd);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();

            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0x0000);
                // On success a null or empty payload leaves the result's data unset instead of
                // storing an empty string.
                if (data != null && data.length() > 0) {
                    operationResult.setData(data);
                }
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }
        return operationResult;
    }
}
