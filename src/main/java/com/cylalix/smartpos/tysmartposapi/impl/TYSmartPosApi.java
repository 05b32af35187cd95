/*
 * Implements the smart-POS API over a lower-level POS binder service, a DeviceApi helper built on
 * that service, a separately bound printer service, and PIN-pad and scanner activities that report
 * back by broadcast or activity result. Nearly every public method takes the same path: an
 * optional permission check, a fresh lookup of the POS service if it has gone, a call to the
 * service or to DeviceApi, and a mapping of the response status (0x9000 becomes 0, other codes
 * pass through unchanged, no response leaves a failure value). The same result is then reported to
 * the registered ISmartPosListener before it is returned. Card detection uses shared state:
 * readCard and startSearchCard reset volatile flags, register TYPosServiceListener callbacks, and
 * poll until a callback marks a card as found, the read is cancelled, or time runs out. Printing
 * needs initPrinter to have bound the static printService first, and the append* methods stage a
 * single item that startPrint sends later.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.ByteArray;
import com.cylalix.smartpos.service.CommandResponseData;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTransData;
import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;
import com.cylalix.smartpos.service.PosServiceListener;
import com.cylalix.smartpos.service.SmartPosService;
import com.cylalix.smartpos.typrintermanager.aidl.IPrinter;
import com.cylalix.smartpos.tysmartposapi.ISmartPosListener;
import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.beeper.PlayMedia;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardReaderConstrants;
import com.cylalix.smartpos.tysmartposapi.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinPadConfig;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinPadConstrants;
import com.cylalix.smartpos.tysmartposapi.pinpad.PinResult;
import com.cylalix.smartpos.tysmartposapi.pos.APN;
import com.cylalix.smartpos.tysmartposapi.pos.CloudPosPermission;
import com.cylalix.smartpos.service.info.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.pos.DeviceVersion;
import com.cylalix.smartpos.tysmartposapi.pos.deviceapi.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.pos.deviceapi.VersionInfoController;
import com.cylalix.smartpos.tysmartposapi.pos.deviceupdate.HardwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.pos.deviceupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.pos.logutil.TYLog;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterConfig;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterConstrants;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterListener;
import com.cylalix.smartpos.tysmartposapi.printer.printerUtils.PrintUtils;
import com.cylalix.smartpos.tysmartposapi.scanner.ScannerConfig;
import com.cylalix.smartpos.utils.GPMethods;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds one POS service handle, one DeviceApi and one ISmartPosListener per instance. The printer
 * binding and the staged script map are static, so every instance in the process shares them.
 */
public class TYSmartPosApi extends ITYSmartPosApi {

    private final String TAG = getClass().getSimpleName();
    /**
     * Context used to restart the POS service, check permissions, look up packages, bind the
     * printer service and send broadcasts. It is kept for the whole life of this object.
     */
    private Context mContext;
    /**
     * Shared by all instances. It is set by conn when the printer service connects and cleared on
     * disconnect or in releasePrinter. Every printing method treats null as "service not bound"
     * and reports PRINTER_SERVICE_NOT_BOUND instead of printing.
     */
    public static IPrinter printService;        //打印接口服务

    /**
     * 自定义的接口实例
     */
    private IPosService posService;
    /**
     * Built once in the constructor from the posService value at that moment. Later lookups in
     * getPosService only refresh the posService field and never rebuild this helper.
     */
    private DeviceApi deviceApi;
    /**
     * The single result listener. Most methods call it synchronously on the caller's thread just
     * before returning, and the printer connection and PIN-pad receiver call it from their own
     * callbacks. When it is null, results are only returned.
     */
    private ISmartPosListener listener;

    /**
     * The three reader channels that readCard opens and closes. All start enabled and change only
     * through setReadCardConfig, and startSearchCard takes its own flags instead.
     */
    private boolean mAllowMsr = true;
    private boolean mAllowIc = true;
    private boolean mAllowContactlessIc = true;
    /**
     * The card result being filled by the current read or search. readCardInfo and startSearchCard
     * replace it with a new object, the search callbacks set its type and status, and
     * getMagCardData writes into whichever object is current. It must therefore be non-null before
     * getMagCardData runs.
     */
    private CardInfo cardInfo;
    /**
     * Set to true by the binder search callbacks and polled every 10 ms by readCardInfo and
     * startSearchCard. The field is volatile so the polling thread sees the write made on the
     * binder thread.
     */
    private volatile boolean mCardFound = false;
    /**
     * Polled together with mCardFound. Setting it to true, as cancelReadCard and stopSearchCard
     * do, makes an active wait loop exit within about one 10 ms poll.
     */
    private volatile boolean mIsReadCardCanceled = false;

    /**
     * Static lock shared by all three search callbacks. Because it serializes them, only the first
     * channel to report a card sets the type and raises mCardFound, and later reports return
     * early.
     */
    private static Object cardDetectLock = new Object();

    //pinPad部分的
    private String pinPadCardNum;                  //银行卡卡号
    /**
     * The pinPad* fields are filled by setPinPadConfig and copied unchanged into the extras of the
     * PIN-pad intent by startPinPad. Calling startPinPad first sends whatever is still stored:
     * null strings and false flags on a fresh instance.
     */
    private String pinPadAmount;                  //交易金额
    private String pinPadTimeout;                  //超时时间
    private String pinPadRandom;                // 随机数
    private String pinPadMinLen;            //密码最小长度
    private String pinPadMaxLen;             //密码最大长度
    private String pinPadMerchant;                //商户名称
    private boolean pinPadWithSound;            //false 没有声音 true 有声音
    private boolean pinPadWithDisplayBar;         //false 无键盘进度条 true 键盘进度条
    private boolean pinPadWithDisplayAmount;       //false 键盘不显示金额 true 键盘显示金额
    /**
     * Receiver registered by the most recent startPinPad. TYBroadcastReceiver unregisters it after
     * a final PIN result. A key-press event leaves it registered.
     */
    private BroadcastReceiver pinPadReceiver;//广播接收器

    //扫码部分的
    private boolean preview;  //是否开启预览
    /**
     * Remembered only after a scan activity launches successfully, so that stopScan can finish it
     * with the same request code.
     */
    private Activity scanActivity;  //启动扫码界面的activity
    private int scanRequestCode;

    //打印部分的
    public PrinterListener printerListener;
    /**
     * Font size and alignment saved by setPrintParameters. Only printText reads them.
     */
    private int printerFontSize;
    private int printerAlign;
    private int printerHri;
    private String printerText;
    /**
     * printerText, printerBitmap, printerBarCodeType/printerBarCode and printerScript hold content
     * staged by the append* methods. printerType records which kind was staged last, and
     * startPrint sends only that one item.
     */
    private Bitmap printerBitmap;
    private int printerBarCodeType;
    private String printerBarCode;
    private String printerScript;
    /**
     * Static template data for script printing. appendScript replaces it with a new map holding a
     * single fixed entry, and the script print's end callback clears it.
     */
    public static Map<String, String> printerMap;
    private int printerType;

    /**
     * Singleton player from PlayMedia.getInstance(), refreshed on each beep call.
     */
    private PlayMedia playMedia;
    /**
     * Updater created anew by every upgradeDevice call. The earlier instance is simply replaced.
     */
    private TYUpdate tyUpdate;

    /**
     * @param context
     */
    public TYSmartPosApi(Context context) {
        // Looks up the POS service before DeviceApi is built, so DeviceApi gets whatever handle
        // exists at this point. The lookup can block for about three seconds if the service has to
        // be started.
        this.mContext = context;
        getPosService();
        deviceApi = new DeviceApi(posService);
    }


    /**
     * 获取pos底层服务
     */
    private void getPosService() {
        // Reuses the cached handle when there is one. Otherwise it asks SmartPosService for one,
        // and if that is still null it starts the service component explicitly, waits a fixed 3000
        // ms and asks once more. Any exception, including an interrupted sleep, is only printed,
        // so posService may remain null and every caller must check for that.
        TYLog.d(TAG, "--------getIPosService execute-----");
        try {
            if (posService == null) {
                posService = SmartPosService.get();
            }
            // This second check is reached only when the first lookup returned nothing. A running
            // service costs one cheap lookup, while a dead one blocks the calling thread for the
            // full wait.
            if (posService == null) {        // posservice 不可用时重启并重新获取
                TYLog.e(TAG, "------posservice is dead and restart it");
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.cylalix.smartpos.posservice",
                        "com.cylalix.smartpos.posservice.PosService");
                intent.setComponent(cn);
                mContext.startService(intent);
                // The fixed wait gives the started service time to come up before the single
                // retry. There is no loop, so a service that is slower than this still leaves
                // posService null.
                Thread.sleep(3000);
                posService = SmartPosService.get();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断posService是否为null，init
     */
    private void judgeIPosServiceAndInit() {
        // Called at the start of almost every device method. When posService is already set,
        // getPosService returns without any lookup, so the call costs almost nothing in the normal
        // case.
        getPosService();
    }

    /**
     * 判断是否已授予权限
     *
     * @param permission
     * @return
     */
    private boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission grants when either the calling process of an ongoing binder
        // call or this app itself holds the permission.
        return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限检查
     *
     * @param permission
     */
    private void checkPermission(String permission) {
        // Enforced only while the process-wide static CloudPosPermission.isCheckPermission is
        // true, and setIsCheckPermission can switch it for every instance. The SecurityException
        // is unchecked and carries the permission name as its message. It is thrown before any
        // device call or listener callback happens.
        if (CloudPosPermission.isCheckPermission && !hasPermission(permission)) {
            throw new SecurityException(permission);
        }
    }

    @Override
    public void setLogLevel(int level) {
        TYLog.setLogLevel(level);
    }

    @Override
    public void setListener(ISmartPosListener listener) {
        this.listener = listener;
    }

    /**
     * Reports true only when a service handle exists and setLed returned without a
     * RemoteException. The service call itself returns nothing, so no device-side result is
     * checked.
     */
    @Override
    public boolean setLed(int light, boolean isOn) {
        checkPermission(CloudPosPermission.LED);
        boolean operResult = false;
        judgeIPosServiceAndInit();
        try {
            if (posService != null) {
                posService.setLed(light, isOn);
                operResult = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onSetLed(light, operResult);
        }
        return operResult;
    }

    /**
     * [获取设备SN]<BR>
     *
     * @return
     * @明 获取DeviceSN
     * @戻り値
     */
    @Override
    public String getDeviceSN() {
        // Reads the serial through DeviceApi. The listener receives the same value, which is null
        // when DeviceApi is missing or returns nothing.
        String sn = null;
        checkPermission(CloudPosPermission.SAFE_MODULE);
        judgeIPosServiceAndInit();
        if (deviceApi != null) {
            sn = deviceApi.getDeviceSN();
            TYLog.d(TAG, "sn = " + sn);
        }

        if (listener != null) {
            listener.onGetDeviceSN(sn);
        }
        return sn;
    }

    /**
     * Typical status mapping: status 0x9000 sets status 0 and stores the returned string as data,
     * and any other status is copied through unchanged. When DeviceApi gives no response, the new
     * OperationResult is returned without any status being set.
     */
    @Override
    public OperationResult getDevicePN() {
        checkPermission(CloudPosPermission.SAFE_MODULE);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.getDevicePN();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                String pn = (String) commandResponseData.getData();
                TYLog.d(TAG, "pn = " + pn);
                operationResult.setStatusCode(0);
                operationResult.setData(pn);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onGetDevicePN(operationResult);
        }
        return operationResult;
    }

    /**
     * Same flow and status mapping as getDevicePN, with the KSN string as the data on success.
     */
    @Override
    public OperationResult getDeviceKSN() {
        checkPermission(CloudPosPermission.SAFE_MODULE);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.getDeviceKSN();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                String ksn = (String) commandResponseData.getData();
                TYLog.d(TAG, "ksn = " + ksn);
                operationResult.setStatusCode(0);
                operationResult.setData(ksn);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onGetDeviceKSN(operationResult);
        }
        return operationResult;
    }

    /**
     * [获取设备版本信息]<BR>
     *
     * @return
     * @明 获取设备版本信息
     * @戻り値
     */
    @Override
    public DeviceVersion getDeviceVersion() {
        // Built entirely from the Android release string and the static VersionInfoController
        // getters. No posService call is made here, even though the service is looked up first.
        checkPermission(CloudPosPermission.SAFE_MODULE);
        judgeIPosServiceAndInit();
        DeviceVersion deviceVersion = new DeviceVersion();
        deviceVersion.setAndroidVersion(Build.VERSION.RELEASE);
        deviceVersion.setBootVerion(VersionInfoController.getBootVersion());
        deviceVersion.setCustomVersion(VersionInfoController.getInner_Ver());
        deviceVersion.setPosServiceVersion(VersionInfoController.getPosServiceVersion());
        deviceVersion.setSoftVersion(VersionInfoController.getSoftVersion());
        deviceVersion.setSubVersion(VersionInfoController.getSubVersion());
        deviceVersion.setParamsInfo(VersionInfoController.getParamsInfo());
        if (listener != null) {
            listener.onGetDeviceVersion(deviceVersion);
        }
        return deviceVersion;
    }

    /**
     * [获取设备信息]<BR>
     *
     * @return
     * @明 获取DeviceInfo
     * @戻り値
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        // Returns fixed vendor and model strings without asking the device or the POS service.
        // Only the SAFE_MODULE permission is checked.
        checkPermission(CloudPosPermission.SAFE_MODULE);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setVendor("TIANYU");
        deviceInfo.setDeviceModel("P20");

        if (listener != null) {
            listener.onGetDeviceInfo(deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * The merchant and terminal numbers come as one string at fixed offsets: characters 0–14 are
     * the merchant number and 15–22 are the terminal number. For example, 23 characters
     * "123456789012345ABCDEFGH" split into "123456789012345" and "ABCDEFGH". Data shorter than 15
     * leaves both empty, and 15–22 characters leave the terminal empty. Any status other than
     * 0x9000, or no response at all, returns null.
     */
    @Override
    public String[] getMerchantAndTerminalNo() {
        String[] merchantAndTerminalNo = null;
        judgeIPosServiceAndInit();
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.getMerchantAndTerminalNo();
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();
            if (statusCode == 0x9000) {
                String merchantNo = "";//商户号
                String terminalNo = "";//终端号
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

        if (listener != null) {
            listener.onGetMerchantAndTerminalNo(merchantAndTerminalNo);
        }
        return merchantAndTerminalNo;
    }

    /**
     * Returns 0 on 0x9000, the raw status code on other responses, and 1 when DeviceApi is missing
     * or gives no response. The number formats are not checked here.
     */
    @Override
    public int updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.updateMerchantAndTerminalNo(merchantNo, terminalNo);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onUpdateMerchantAndTerminalNo(res);
        }
        return res;
    }

    /**
     * The batch and flow numbers split the returned string at fixed offsets: the first six
     * characters are the batch number and the next six the flow number. For example,
     * "000001000123" gives "000001" and "000123". Shorter data leaves the missing parts as empty
     * strings.
     */
    @Override
    public String[] getBatchAndFlowNo() {
        judgeIPosServiceAndInit();
        String[] batchAndFlowNo = null;
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.getBatchAndFlowNo();
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();
            if (statusCode == 0x9000) {
                String batchNo = "";//批次号
                String flowNo = "";//流水号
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

        if (listener != null) {
            listener.onGetBatchAndFlowNo(batchAndFlowNo);
        }
        return batchAndFlowNo;
    }

    /**
     * Same result codes as updateMerchantAndTerminalNo: 0 on success, the raw status otherwise,
     * and 1 with no response.
     */
    @Override
    public int updateBatchAndFlowNo(String batchNo, String flowNo) {
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.updateBatchAndFlowNo(batchNo, flowNo);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onUpdateBatchAndFlowNo(res);
        }
        return res;
    }

    /**
     * Fails fast on a blank path or a missing file. Otherwise it hands the path to the POS service
     * and judges only the service's text output. Every exit reports exactly one onInstallApp.
     */
    @Override
    public boolean installApp(String filePath) {
        judgeIPosServiceAndInit();
        try {
            if (filePath == null || filePath.trim().length() == 0) {
                TYLog.e(TAG, "file path null");
                if (listener != null) {
                    listener.onInstallApp(false);
                }
                return false;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                TYLog.e(TAG, "target file not exists");
                if (listener != null) {
                    listener.onInstallApp(false);
                }
                return false;
            }
            // With no service handle resultStr stays null, so the method falls through to the
            // false result.
            String resultStr = null;
            if (posService != null) {
                resultStr = posService.appInstall(filePath);
            }

            if (resultStr != null && resultStr.trim().length() > 0) {

                // Only the last line of the output decides the outcome. It must begin with
                // "SUCCESS" in any case, so output "Installing\nSuccess" ends in "Success", which
                // uppercases to "SUCCESS" and returns true.
                String[] infos = resultStr.split("\n");
                if (infos.length > 0) {
                    String targetStr = infos[infos.length - 1];
                    TYLog.e(TAG, "targetStr:" + targetStr);
                    if (targetStr != null && targetStr.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                        if (listener != null) {
                            listener.onInstallApp(true);
                        }
                        return true;
                    }
                }
            }
        } catch (RemoteException e) {
            TYLog.e(TAG, "error occur");
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onInstallApp(false);
        }
        return false;
    }

    /**
     * The GET_UNINSTALLED_PACKAGES flag makes the lookup also find packages that were removed but
     * kept their data. NameNotFoundException is the only "absent" signal, and it is turned into
     * false.
     */
    private boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            if (mContext == null) {
                return false;
            }
            mContext.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks that the name is not blank and that the package is known before asking the POS
     * service to remove it. Success uses the same rule as installApp: the last line of the output
     * must start with "SUCCESS" in any case.
     */
    @Override
    public boolean uninstallApp(String packageName) {
        judgeIPosServiceAndInit();
        try {
            if (packageName == null || packageName.trim().length() == 0) {
                TYLog.e(TAG, "packageName null");

                if (listener != null) {
                    listener.onUninstallApp(false);
                }
                return false;
            }
            if (!checkPackage(packageName)) {
                TYLog.e(TAG, "application not exists");
                if (listener != null) {
                    listener.onUninstallApp(false);
                }
                return false;
            }
            String resultStr = null;
            if (posService != null) {
                resultStr = posService.appUninstall(packageName);
                TYLog.d(TAG, "resultStr:" + resultStr);
            }
            if (resultStr != null && resultStr.trim().length() > 0) {

                String[] infos = resultStr.split("\n");
                if (infos != null) {
                    String targetStr = infos[infos.length - 1];
                    if (targetStr != null && targetStr.toUpperCase(Locale.getDefault()).startsWith("SUCCESS")) {
                        if (listener != null) {
                            listener.onUninstallApp(true);
                        }
                        return true;
                    }
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onUninstallApp(false);
        }
        return false;
    }

    /**
     * Registers a TYPosServiceListener so that onSecurityChipStarted can set
     * TYUpdate.isSecurityChipStart, then hands the two images to a new TYUpdate. Here the listener
     * parameter is the HardwareUpgradeListener given to TYUpdate; it is not the ISmartPosListener
     * field, which is never called by this method.
     */
    @Override
    public void upgradeDevice(byte[] mainFile, byte[] childFile, HardwareUpgradeListener listener) {
        judgeIPosServiceAndInit();
        try {
            if (posService != null) {
                posService.setSecurityChipListener(new TYPosServiceListener());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        tyUpdate = new TYUpdate(listener, mContext);
        tyUpdate.init(mainFile, childFile);
    }


    @Override
    public boolean setSystemClock(String time) {
        judgeIPosServiceAndInit();
        boolean isSuccess = false;

        // The only format check is an exact length of 14 characters. Content and field order are
        // left to the POS service, and any other length reports false without calling the service.
        if (time != null && !"".equals(time) && time.length() == 14) {
            try {
                if (posService != null) {
                    isSuccess = posService.setSystemClock(time);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onSetSystemClock(isSuccess);
            }
            return isSuccess;
        } else {
            TYLog.e(TAG, "call method setSystemClock, datetime format error .");
            if (listener != null) {
                listener.onSetSystemClock(isSuccess);
            }
            return isSuccess;
        }
    }

    /**
     * A null or empty array reports false without calling the service. Otherwise the array is
     * passed to hideNavigation unchanged, and success means only that the call did not throw.
     */
    @Override
    public boolean disableStatusBar(int[] what) {
        judgeIPosServiceAndInit();
        boolean isSuccess = false;
        if (what == null || what.length == 0) {
            TYLog.e(TAG, "call method disableStatusBar, param is null .");
            if (listener != null) {
                listener.onDisableStatusBar(isSuccess);
            }
            return isSuccess;
        }
        try {
            if (posService != null) {
                posService.hideNavigation(what);
                isSuccess = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onDisableStatusBar(isSuccess);
        }
        return isSuccess;
    }

    /**
     * Skips the service lookup and does nothing when posService is null. No listener callback is
     * made either way.
     */
    @Override
    public void reboot() {
        try {
            if (posService != null) {
                posService.reboot();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reboot, this uses the cached handle without a lookup and makes no listener callback. It
     * returns the service's own boolean, or false when the handle is missing or the call throws.
     */
    @Override
    public boolean setProperties(String key, String value) {
        try {
            if (posService == null) {
                return false;
            } else {
                return posService.setProperties(key, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setAPN(String name, String apn, String userName, String password) {
        // Adds the APN entry and then selects the id that addAPN returned. Neither step's result
        // is checked, so true is reported whenever both calls return without throwing.
        APN apnUtil = new APN(mContext);
        int id = apnUtil.addAPN(name, apn, userName, password);
        apnUtil.setAPN(id);

        if (listener != null) {
            listener.onSetAPN(true);
        }
        return true;
    }

    @Override
    public void setIsCheckPermission(boolean isCheckPermission) {
        // Writes a static flag, so the setting affects permission checks in every instance in the
        // process.
        CloudPosPermission.isCheckPermission = isCheckPermission;
    }

    @Override
    public int writeCustomData(int position, String data) {
        judgeIPosServiceAndInit();
        // && binds tighter than ||, so this rejects any position other than 0 or 1, and also a
        // null data string at any position. For example, position 2 returns 2, and position 1 with
        // null data returns 2 as well.
        if (position != 0 && position != 1 || data == null) {
            TYLog.e(TAG, "params error !");
            if (listener != null) {
                listener.onWriteCustomData(2);
            }
            return 2;
        }

        int res = 1;
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.writeCustomData(position, data);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }
        if (listener != null) {
            listener.onWriteCustomData(res);
        }
        return res;
    }

    @Override
    public OperationResult readCustomData(int position) {
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        // Only positions 0 and 1 are valid. Any other position gets status 2 and no device call.
        if (position != 0 && position != 1) {
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onReadCustomData(operationResult);
            }
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.readCustomData(position);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                String data = (String) commandResponseData.getData();
                operationResult.setStatusCode(0);
                operationResult.setData(data);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onReadCustomData(operationResult);
        }
        return operationResult;
    }

    @Override
    public OperationResult transceive(String cmd) {
        // Converts the hex string to bytes and sends them through transmit as they are, with no
        // command header added, unlike transmitIC, transmitRF and transmitPSAM.
        byte[] cmdBytes = GPMethods.str2bytes(cmd);
        return transmit(cmdBytes);
    }

    @Override
    public void beep(int mode) {
        // Each mode starts a new thread that plays one tone pattern, sleeps and then releases the
        // shared player, so beep returns at once. The synchronized block covers only starting the
        // thread, not the playback.
        playMedia = PlayMedia.getInstance();
        switch (mode) {
            // Mode 0 is one playShort750Hz tone followed by 200 ms, mode 1 the same tone followed
            // by 500 ms, mode 2 one playLong1500Hz tone followed by 500 ms, mode 3 four short
            // tones 200 ms apart, and mode 4 the long tone followed by 1000 ms.
            case 0:
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            playMedia.playShort750Hz(mContext);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
            case 1:
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            playMedia.playShort750Hz(mContext);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
            case 2:
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            playMedia.playLong1500Hz(mContext);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
            case 3:
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            // The player is released only once, after all four tones. Each tone is
                            // followed by a 200 ms pause, so the thread runs for about 800 ms plus
                            // playback time.
                            for (int i = 0; i < 4; i++) {
                                playMedia.playShort750Hz(mContext);
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
            case 4:
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            playMedia.playLong1500Hz(mContext);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
            // Any unsupported mode logs a warning and then plays the same pattern as mode 0.
            default:
                TYLog.w(TAG, "Beeper's mode is wrong. ");
                // 模式不支持时默认播放短提示音
                synchronized (playMedia) {
                    new Thread() {
                        @Override
                        public void run() {
                            playMedia.playShort750Hz(mContext);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playMedia.releaseMediaPlayer();
                        }
                    }.start();
                }
                break;
        }
    }

    @Override
    public void setReadCardConfig(boolean msr, boolean ic, boolean contactlessIc) {
        // All three card permissions are needed even to turn channels off. The stored flags take
        // effect at the next readCard, and startSearchCard ignores them.
        checkPermission(CloudPosPermission.MSR);
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        mAllowMsr = msr;
        mAllowIc = ic;
        mAllowContactlessIc = contactlessIc;
    }

    @Override
    public CardInfo readCard(String amount, String tradeTime, byte tradeType, byte swipeTimeout, Object... otherParams) {
        // Checks the same three permissions as setReadCardConfig and then hands every argument to
        // the synchronized readCardInfo.
        checkPermission(CloudPosPermission.MSR);
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        return readCardInfo(amount, tradeTime, tradeType, swipeTimeout, otherParams);
    }

    /**
     * Synchronized on this instance, so concurrent readCard calls on it run one after another.
     * startSearchCard is not synchronized and shares the same cardInfo and flags. The flow is:
     * check the inputs, reset and open the reader, register the callbacks, poll for a card, read
     * data by card type, and finally close the reader.
     */
    private synchronized CardInfo readCardInfo(String amount, String tradeTime,
                                               byte tradeType, byte swipeTimeout, Object... otherParams) {
        cardInfo = new CardInfo();
        // The amount may have at most 12 characters. Later the IC/RF path parses it with
        // Integer.parseInt, so it must also be a decimal integer within int range. Otherwise the
        // NumberFormatException reaches the outer catch and the result is READ_CARD_EXCEPTION.
        if (amount.length() > 12) {
            TYLog.e(TAG, "传入的交易金额长度不对！");
            cardInfo.setResponseCode("01");
            cardInfo.setResponseStatus(CardReaderConstrants.AMOUNT_LENGTH_ERROR);
            if (listener != null) {
                listener.onReadCard(cardInfo);
            }
            return cardInfo;
        }

        // The trade time must be exactly 14 characters long. It is passed to pbocProcess as given.
        if (tradeTime.length() != 14) {
            TYLog.e(TAG, "传入的交易时间不对！");
            cardInfo.setResponseCode("01");
            cardInfo.setResponseStatus(CardReaderConstrants.TRADE_TIME_ERROR);
            if (listener != null) {
                listener.onReadCard(cardInfo);
            }
            return cardInfo;
        }

        try {
            // Setting cancelled to true first makes any other wait loop still running exit. The
            // reader is then closed on the configured channels so the open below starts from a
            // clean state.
            mCardFound = false;
            mIsReadCardCanceled = true;
            judgeIPosServiceAndInit();
            if (deviceApi != null) {
                deviceApi.closeReader(mAllowMsr, mAllowIc, mAllowContactlessIc);
            }

            judgeIPosServiceAndInit();
            if (deviceApi != null) {
                // If opening fails the method returns OPEN_CARD_READER_FAIL before the final
                // close. If DeviceApi is null the open is skipped altogether and the method goes
                // on to poll.
                if (!deviceApi.openReader(mAllowMsr, mAllowIc, mAllowContactlessIc)) {
                    cardInfo.setResponseCode("01");
                    cardInfo.setResponseStatus(CardReaderConstrants.OPEN_CARD_READER_FAIL);
                    if (listener != null) {
                        listener.onReadCard(cardInfo);
                    }
                    return cardInfo;
                }
            }
            judgeIPosServiceAndInit();
            // Each channel gets its own fresh callback object. All of them write into the current
            // cardInfo and raise mCardFound under cardDetectLock.
            if (posService != null) {
                posService.setMscCardListener(new TYPosServiceListener());
                posService.setICCardListener(new TYPosServiceListener());
                posService.setNFCCardListener(new TYPosServiceListener());
            }

            // Cancellation counts only from here on, so a cancel that arrives while the reader is
            // being set up is cleared by this line.
            mIsReadCardCanceled = false;
            long startTime = System.currentTimeMillis();
            boolean isTimeout = false;
            // swipeTimeout is in seconds: 60 becomes 60000 ms. As a signed byte it allows at most
            // 127 s, and zero or a negative value ends the wait after the first 10 ms poll.
            long timeout = swipeTimeout * 1000;
            // searching card.
            while (!isTimeout && !mCardFound && !mIsReadCardCanceled) {
                // Checks the wall clock every 10 ms. The loop ends as soon as a callback sets
                // mCardFound, cancellation sets mIsReadCardCanceled, or the elapsed time passes
                // the timeout.
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime > timeout) {
                    isTimeout = true;
                    continue;
                }
                Thread.sleep(10);
            }
            // Timeout is checked before cancellation. If both happen, the caller sees
            // CARD_TIME_OUT.
            if (isTimeout) {     // timeout.
                TYLog.e(TAG, "刷卡超时");
                cardInfo.setResponseCode("01");
                cardInfo.setResponseStatus(CardReaderConstrants.CARD_TIME_OUT);
                if (listener != null) {
                    listener.onReadCard(cardInfo);
                }
            } else if (mIsReadCardCanceled) {
                TYLog.e(TAG, "刷卡取消");
                cardInfo.setResponseCode("01");
                cardInfo.setResponseStatus(CardReaderConstrants.CARD_CANCEL);
                if (listener != null) {
                    listener.onReadCard(cardInfo);
                }
            } else if (!mCardFound) {
                TYLog.d(TAG, "未知情况");
                cardInfo.setResponseCode("01");
                cardInfo.setResponseStatus("09");
                if (listener != null) {
                    listener.onReadCard(cardInfo);
                }
            } else {
                // otherParams[0] may be a String or a byte[], which is hex-encoded. Any other
                // type, or no extra argument, leaves random null. The value is passed to the
                // magnetic-data read and to the track-2 encryption call.
                String random = null;
                if (otherParams != null && otherParams.length > 0) {
                    if (otherParams[0] instanceof String) {
                        random = (String) otherParams[0];
                    } else if (otherParams[0] instanceof byte[]) {
                        random = GPMethods.bytesToHexString((byte[]) otherParams[0]);
                    }
                }

                String cardType = cardInfo.getCardType();
                TYLog.i(TAG, "寻到卡");
                if (listener != null) {
                    // onReadCardType reports the detected type before any card data is read. The
                    // listener can call cancelReadCard from there, and the check below then stops
                    // before the data read.
                    listener.onReadCardType(cardInfo);
                }

                // This cancel path returns at once, so it skips the final close and cancel block
                // at the end of the method.
                if (mIsReadCardCanceled) {
                    TYLog.e(TAG, "刷卡取消");
                    cardInfo.setResponseCode("01");
                    cardInfo.setResponseStatus(CardReaderConstrants.CARD_CANCEL);
                    if (listener != null) {
                        listener.onReadCard(cardInfo);
                    }
                    return cardInfo;
                }


                // A found card without a type reports status "03".
                if (cardType == null) {
                    TYLog.e(TAG, "获取卡片类型失败");
                    cardInfo.setResponseCode("01");
                    cardInfo.setResponseStatus("03");
                    if (listener != null) {
                        listener.onReadCard(cardInfo);
                    }
                } else if (cardType.equals(CardReaderConstrants.CARD_TYPE_MAG)) {
                    /**
                     * MAG_CARD
                     */
                    TYLog.i(TAG, "准备读取磁条卡信息");
                    // The magnetic read succeeds only when the service returns a card number. The
                    // expiry, the three encrypted tracks and the service code are then copied from
                    // the same response.
                    judgeIPosServiceAndInit();
                    com.cylalix.smartpos.service.CardInfo comRes = null;
                    if (posService != null) {
                        comRes = posService.subCommonGetMscData(random, (byte) 0);
                    }
                    if (comRes != null && comRes.getCardNumber() != null) {
                        TYLog.i(TAG, "成功获取磁条卡数据");
                        cardInfo.setCardNo(comRes.getCardNumber());
                        cardInfo.setCardValidThru(comRes.getExpiryDate());
                        cardInfo.setEncTrack1(comRes.getEncTrack1Ex());
                        cardInfo.setEncTrack2(comRes.getEncTrack2Ex());
                        cardInfo.setEncTrack3(comRes.getEncTrack3Ex());
                        cardInfo.setResponseCode("00");
                        cardInfo.setResponseStatus(CardReaderConstrants.READ_CARD_SUCCESS);
                        cardInfo.setServiceCode(comRes.getServiceCode());
                        if (listener != null) {
                            listener.onReadCard(cardInfo);
                        }
                    } else {
                        TYLog.e(TAG, "磁条卡信息读取失败");
                        cardInfo.setResponseCode("01");
                        cardInfo.setResponseStatus(CardReaderConstrants.CARD_MAGNETIC_FAILED);
                        if (listener != null) {
                            listener.onReadCard(cardInfo);
                        }
                    }
                } else if (cardType.equals(CardReaderConstrants.CARD_TYPE_IC) || cardType.equals(CardReaderConstrants.CARD_TYPE_RF)) {
                    /**
                     *    IC/RF_CARD
                     */
                    if (cardType.equals(CardReaderConstrants.CARD_TYPE_IC)) {
                        TYLog.i(TAG, "准备读取IC卡信息");
                    } else if (cardType.equals(CardReaderConstrants.CARD_TYPE_RF)) {
                        TYLog.i(TAG, "准备读取非接卡信息");
                    }
                    TYLog.i(TAG, "before process");
                    TYLog.i(TAG, "cardType:" + cardType + "\namount:" + amount + "\ntradeTime:" + tradeTime);
                    judgeIPosServiceAndInit();

                    int pbocResult = -1;
                    if (posService != null) {
                        // The first argument selects the channel: 0 for a contact IC card and 2
                        // for a contactless card. With no service handle pbocResult stays -1,
                        // which counts as failure below.
                        pbocResult = posService.pbocProcess(cardType.equals(CardReaderConstrants.CARD_TYPE_IC) ? 0 : 2,
                                Integer.parseInt(amount), tradeTime);
                    }
                    TYLog.i(TAG, "pboc result:" + pbocResult);
                    TYLog.i(TAG, "after process");


                    // Both 0 and 1 count as a completed process. Any other value reports
                    // CARD_PBOC_FAILED.
                    if (pbocResult == 0
                            || pbocResult == 1) {

                        //1、通过getTLVList方法获取多个算法要素
                        int[] tagList = {0x9F26, 0x9F37, 0x9F36, 0x82,
                                0x9F10, 0x95, 0x9F33, 0x9F02,
                                0x9A, 0x9C, 0x5F2A, 0x9F27,
                                0x9F1A, 0x9F03};
                        // These calls go through the public getTlvList, getTlv and getTlvValue.
                        // Each one checks the EMV permission and fires its own listener callback,
                        // so a readCard caller also receives onGetTlvList, onGetTlv and
                        // onGetTlvValue on the way.
                        byte[] resData = getTlvList(tagList);//55域要素

                        //2、调用子服务的加密二磁道方法,获得加密二磁道
                        byte[] track2Data = getTlv(0x57);
                        byte[] cardSequence = getTlv(0x5F34);//获取卡序列号
                        byte[] cardNo = getTlv(0x5A);//获取卡号
                        byte[] name = getTlvValue(0x5F20);

                        // getTlv returns tag, length and value together. substring(4) drops the
                        // one-byte tag and one-byte length, that is four hex characters, so hex
                        // "57" + "13" + value leaves only the value.
                        String tracks2 = GPMethods.bytesToHexString(track2Data).substring(4);
                        TYLog.i(TAG, "tracks2 length:" + tracks2.length());
                        if (tracks2 != null) {
                            judgeIPosServiceAndInit();//开始准备加密二磁道流程
                            CommandResponseData comRes = null;
                            if (posService != null) {
                                //调用加密二磁道方法
                                comRes = posService.subCommonEncTrack2Data(random, tracks2);
                            }
                            Log.i(TAG, "statusCode:" + (comRes != null ? comRes.getStatusCode() : null));
                            // The encrypted track is stored only on status 0x9000. On any other
                            // result the card data is still reported as a success, just without
                            // EncTrack2.
                            if (comRes != null
                                    && comRes.getStatusCode() == 0x9000) {
                                String encTracks2 = (String) comRes.getData();
                                Log.i(TAG, "encTracks2:" + encTracks2);
                                cardInfo.setEncTrack2(encTracks2);
                            }
                        }
                        // As with track 2, four hex characters of tag and length are dropped. A
                        // trailing pad nibble F is then removed: a value of "123456789012345F"
                        // becomes the 15-digit "123456789012345".
                        String cardNum = GPMethods.bytesToHexString(cardNo).substring(4);
                        TYLog.i(TAG, "original card number length:" + cardNum.length());
                        if (cardNum != null && cardNum.toUpperCase(Locale.getDefault()).endsWith("F")) {
                            cardNum = cardNum.substring(0, cardNum.length() - 1);
                        }
                        cardInfo.setCardNo(cardNum);
                        String resultBytes = GPMethods.bytesToHexString(resData);
                        cardInfo.setIcData55(resultBytes);

                        // Here the tag has two bytes, so six hex characters (two for the tag, two
                        // for the length) are stripped: "5F340101" leaves "01".
                        String strCardSequence = GPMethods.bytesToHexString(cardSequence).substring(6);
                        cardInfo.setCardSequence(strCardSequence);

                        // The expiry is the first four characters after the track separator,
                        // matched as a lowercase "d". For example, "1234d567890" gives s[1]
                        // "567890" and a valid-thru value of "5678".
                        String[] s = tracks2.split("d");
                        String strValidDate = s[1].substring(0, 4);
                        cardInfo.setCardValidThru(strValidDate);
                        TYLog.i(TAG, "card type:" + cardInfo.getCardType());
                        cardInfo.setResponseCode("00");
                        cardInfo.setResponseStatus(CardReaderConstrants.READ_CARD_SUCCESS);
                        if (name != null) {
                            // The cardholder name bytes are decoded as GBK. Only getTlvValue is
                            // used here, so no tag or length has to be stripped.
                            cardInfo.setCardHolderName(new String(name, "GBK"));
                        }
                        if (listener != null) {
                            listener.onReadCard(cardInfo);
                        }
                    } else {
                        TYLog.e(TAG, "pboc流程失败");
                        cardInfo.setResponseCode("01");
                        cardInfo.setResponseStatus(CardReaderConstrants.CARD_PBOC_FAILED);
                        if (listener != null) {
                            listener.onReadCard(cardInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception on the read path ends up here, including a RemoteException, a parse
            // error or an index error. The result is READ_CARD_EXCEPTION, and the reader is still
            // closed below.
            cardInfo.setResponseCode("01");
            cardInfo.setResponseStatus(CardReaderConstrants.READ_CARD_EXCEPTION);
            if (listener != null) {
                listener.onReadCard(cardInfo);
            }
            e.printStackTrace();
        }
        // Runs after every read outcome except the early returns for a bad amount or time, a
        // failed open, and a cancel after detection. Setting cancelled to true also stops any
        // stale wait loop before the configured channels are closed.
        mIsReadCardCanceled = true;
        judgeIPosServiceAndInit();
        if (deviceApi != null) {
            deviceApi.closeReader(mAllowMsr, mAllowIc, mAllowContactlessIc);
        }
        return cardInfo;
    }

    @Override
    public int tradeResponse(String field39, String field55) {
        checkPermission(CloudPosPermission.SMARTCARD);

        int res = 1;
        // Both fields must be non-empty, otherwise the result is 2. Any non-zero service result
        // becomes 1, and with no service handle the result stays 1.
        if (TextUtils.isEmpty(field39) || TextUtils.isEmpty(field55)) {
            res = 2;
            if (listener != null) {
                listener.onTradeResponse(res);
            }
            return res;
        }

        judgeIPosServiceAndInit();
        try {
            if (posService != null) {
                res = posService.tradeResponse(field39, field55);
            }
            if (res != 0) {
                res = 1;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onTradeResponse(res);
        }
        return res;
    }

    @Override
    public boolean cancelReadCard() {
        checkPermission(CloudPosPermission.MSR);
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);

        judgeIPosServiceAndInit();

        try {
            TYLog.d(TAG, "=====cancel card reading========");
            if (deviceApi != null) {//调用子服务中断读卡方法
                // The flag is set only when DeviceApi exists. When it is missing, true is still
                // reported even though no loop was told to stop.
                mIsReadCardCanceled = true;
                // Closes all three channels whatever setReadCardConfig chose, so a readCard wait
                // loop ends as cancelled within about 10 ms.
                deviceApi.closeReader(true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCancelReadCard(false);
            }
            return false;
        }

        if (listener != null) {
            listener.onCancelReadCard(true);
        }
        return true;
    }

    /**
     * Registers callbacks only for the requested channels, opens the reader without checking the
     * result, and then blocks until a card, a cancel or the timeout. The reader is not closed
     * here. The detecting callback closes channels itself, and stopSearchCard closes them all.
     */
    @Override
    public int startSearchCard(boolean msr, boolean ic, boolean contactlessIc, int timeout) {
        int result;
        checkPermission(CloudPosPermission.MSR);
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        cardInfo = new CardInfo();
        try {

            if (msr) {
                judgeIPosServiceAndInit();
                if (posService != null) {
                    posService.setMscCardListener(new TYPosServiceListener());
                }

            }

            if (ic) {
                judgeIPosServiceAndInit();
                if (posService != null) {
                    posService.setICCardListener(new TYPosServiceListener());
                }
            }

            if (contactlessIc) {
                judgeIPosServiceAndInit();
                if (posService != null) {
                    posService.setNFCCardListener(new TYPosServiceListener());
                }
            }

            mCardFound = false;
            mIsReadCardCanceled = false;
            judgeIPosServiceAndInit();
            if (deviceApi != null) {
                deviceApi.openReader(msr, ic, contactlessIc);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // elapsedRealtime is not affected by changes to the wall clock. The timeout is in seconds,
        // and a timeout of 0 or less waits until a card or a cancel.
        long startTime = SystemClock.elapsedRealtime();
        while (true) {
            long currentTime = SystemClock.elapsedRealtime();

            if (timeout > 0) {
                if (currentTime - startTime >= timeout * 1000) {
                    result = CardReaderConstrants.SEARCH_CARD_TIME_OUT;
                    break;
                }
            }

            if (mCardFound) {
                // Turns the callback's card type and status into a single result code through
                // checkCardStatus.
                result = checkCardStatus(cardInfo.getCardType(), cardInfo.getCardStatus());
                break;
            } else if (mIsReadCardCanceled) {
                result = CardReaderConstrants.SEARCH_CARD_CANCEL;
                break;
            }


            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onStartSearchCard(result);
        }

        return result;
    }

    /**
     * Maps the card type and the low four bits of the status to a code. A magnetic card gives 0.
     * For an IC card, remainder 0 gives 17, 1 gives 16 and 3 gives 18. For an RF card, 0 gives 33
     * and 2 gives 32. Any other case gives 0, so IC status 0x21 (33 % 16 = 1) gives 16. An RF
     * status comes from a signed byte, so (byte)0xF2 = -14 has remainder -14 and gives 0.
     */
    private int checkCardStatus(String cardType, int cardStatus) {

        int result = 0;

        //磁条
        if (CardReaderConstrants.CARD_TYPE_MAG.equals(cardType)) {
            result = 0;
        }

        //IC
        if (CardReaderConstrants.CARD_TYPE_IC.equals(cardType)) {

            if (cardStatus % 16 == 0) {
                result = 17;
            }

            if (cardStatus % 16 == 1) {
                result = 16;
            }

            if (cardStatus % 16 == 3) {
                result = 18;
            }

        }

        //非接
        if (CardReaderConstrants.CARD_TYPE_RF.equals(cardType)) {
            if (cardStatus % 16 == 0) {
                result = 33;
            }

            if (cardStatus % 16 == 2) {
                result = 32;
            }

        }

        return result;
    }

    @Override
    public int stopSearchCard() {

        checkPermission(CloudPosPermission.MSR);
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);


        judgeIPosServiceAndInit();
        int res = 1;
        // Setting cancelled first lets a running startSearchCard end as SEARCH_CARD_CANCEL even if
        // closing the reader fails. The result is 0 only when closeReader returns true.
        mIsReadCardCanceled = true;
        boolean isSucess = false;
        if (deviceApi != null) {
            isSucess = deviceApi.closeReader(true, true, true);
        }

        if (isSucess) {
            res = 0;
        }

        if (listener != null) {
            listener.onStopSearchCard(res);
        }

        return res;
    }

    @Override
    public CardInfo getMagCardData(Object... otherParams) {
        checkPermission(CloudPosPermission.MSR);


        judgeIPosServiceAndInit();
        com.cylalix.smartpos.service.CardInfo comRes = null;
        try {
            String random = null;
            if (otherParams != null && otherParams.length > 0) {
                if (otherParams[0] instanceof String) {
                    random = (String) otherParams[0];
                } else if (otherParams[0] instanceof byte[]) {
                    random = GPMethods.bytesToHexString((byte[]) otherParams[0]);
                }
            }
            if (posService != null) {
                comRes = posService.subCommonGetMscData(random, (byte) 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (comRes != null && comRes.getCardNumber() != null) {
            TYLog.e(TAG, "成功获取磁条卡数据");
            cardInfo.setCardNo(comRes.getCardNumber());
            cardInfo.setCardValidThru(comRes.getExpiryDate());
            cardInfo.setEncTrack1(comRes.getEncTrack1Ex());
            cardInfo.setEncTrack2(comRes.getEncTrack2Ex());
            cardInfo.setEncTrack3(comRes.getEncTrack3Ex());
            cardInfo.setResponseCode("00");
            cardInfo.setResponseStatus(CardReaderConstrants.READ_CARD_SUCCESS);
            cardInfo.setServiceCode(comRes.getServiceCode());
        } else {
            TYLog.e(TAG, "磁条卡信息读取失败");
            cardInfo.setResponseCode("01");
            cardInfo.setResponseStatus(CardReaderConstrants.CARD_MAGNETIC_FAILED);
        }
        if (listener != null) {
            listener.onGetMagCardData(cardInfo);
        }
        return cardInfo;
    }

    @Override
    public OperationResult powerOn() {
        // On 0x9000 the card's answer string becomes the data with status 0. Other statuses pass
        // through as in getDevicePN.
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.powerOn();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                String atr = (String) commandResponseData.getData();
                TYLog.d(TAG, "atr = " + atr);
                operationResult.setStatusCode(0);
                operationResult.setData(atr);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onPowerOn(operationResult);
        }
        return operationResult;
    }

    /**
     * powerOff, halt, active and isCardExists all return 0 on 0x9000, the raw status on any other
     * response, and 1 when there is no response.
     */
    @Override
    public int powerOff() {
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.powerOff();
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onPowerOff(res);
        }
        return res;
    }

    @Override
    public int halt() {
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.halt();
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onHalt(res);
        }
        return res;
    }

    @Override
    public int active() {
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.active();
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onActive(res);
        }
        return res;
    }

    @Override
    public int isCardExists() {
        checkPermission(CloudPosPermission.SMARTCARD);
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        judgeIPosServiceAndInit();
        int res = 1;
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.isCardExists();
        }
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onIsCardExists(res);
        }
        return res;
    }

    @Override
    public OperationResult transmitIC(byte[] data) {
        // Empty or null data returns status 2 without touching the device.
        checkPermission(CloudPosPermission.SMARTCARD);

        OperationResult operationResult = new OperationResult();
        if (data == null || data.length == 0) {
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onTransmitIC(operationResult);
            }
            return operationResult;
        }

        // The payload is wrapped in a fixed five-byte header whose last byte is the payload
        // length. The (byte) cast keeps only the low eight bits, so a 300-byte payload gets a
        // length byte of 44.
        byte[] cmdHead = new byte[]{(byte) 0xF0, (byte) 0xE6, (byte) 0x00, (byte) 0x00, (byte) data.length};
        byte[] wholeCmd = new byte[cmdHead.length + data.length];
        System.arraycopy(cmdHead, 0, wholeCmd, 0, cmdHead.length);
        System.arraycopy(data, 0, wholeCmd, cmdHead.length, data.length);

        operationResult = transmit(wholeCmd);

        if (listener != null) {
            listener.onTransmitIC(operationResult);
        }
        return operationResult;
    }

    @Override
    public OperationResult transmitRF(byte[] data) {
        // Built like transmitIC, except for the second header byte, and needs only the contactless
        // permission.
        checkPermission(CloudPosPermission.CONTACTLESS_CARD);
        OperationResult operationResult = new OperationResult();
        if (data == null || data.length == 0) {
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onTransmitRF(operationResult);
            }
            return operationResult;
        }

        byte[] cmdHead = new byte[]{(byte) 0xF0, (byte) 0xE7, (byte) 0x00, (byte) 0x00, (byte) data.length};
        byte[] wholeCmd = new byte[cmdHead.length + data.length];
        System.arraycopy(cmdHead, 0, wholeCmd, 0, cmdHead.length);
        System.arraycopy(data, 0, wholeCmd, cmdHead.length, data.length);

        operationResult = transmit(wholeCmd);
        if (listener != null) {
            listener.onTransmitRF(operationResult);
        }
        return operationResult;
    }

    /**
     * The common send path for the raw and wrapped commands. A success status sets 0, and the
     * response bytes become hex data only when there are any. It makes no listener callback, so
     * each caller reports its own result.
     */
    private OperationResult transmit(byte[] cmd) {
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();
        if (cmd == null || cmd.length == 0) {
            operationResult.setStatusCode(2);
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.transmit(cmd);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            byte[] data = (byte[]) commandResponseData.getData();
            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0);
                if (data != null && data.length > 0) {
                    operationResult.setData(GPMethods.bytesToHexString(data));
                }
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        return operationResult;
    }

    @Override
    public OperationResult openPSAMCard(int id) {
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        // Only slots 1, 2 and 3 are accepted. Anything else returns status 2.
        if (id != 1 && id != 2 && id != 3) {
            TYLog.e(TAG, "openPSAMCard param error !");
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onOpenPSAMCard(operationResult);
            }
            return operationResult;
        }

        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.openPSAMCard(id);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                String atr = (String) commandResponseData.getData();
                TYLog.d(TAG, "atr = " + atr);
                operationResult.setStatusCode(0);
                operationResult.setData(atr);
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onOpenPSAMCard(operationResult);
        }
        return operationResult;
    }

    @Override
    public int closePSAMCard(int id) {
        judgeIPosServiceAndInit();
        int res = 1;

        if (id != 1 && id != 2 && id != 3) {
            TYLog.e(TAG, "closePSAMCard params error !");
            if (listener != null) {
                listener.onClosePSAMCard(2);
            }
            return 2;
        }

        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.closePSAMCard(id);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onClosePSAMCard(res);
        }
        return res;
    }

    @Override
    public OperationResult transmitPSAM(int id, byte[] data) {
        OperationResult operationResult = new OperationResult();
        // Checks both the slot and the payload before any header is built. No permission is
        // checked.
        if (!(id == 1 || id == 2 || id == 3) || data == null || data.length == 0) {
            TYLog.e(TAG, "transmitPSAM params error !");
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onTransmitPSAM(operationResult);
            }
            return operationResult;
        }

        byte[] cmdHead = new byte[]{(byte) 0xF0, (byte) 0xE8, (byte) 0x00, (byte) 0x00, (byte) data.length};
        // The fourth header byte holds the slot as id minus one: id 1 becomes 0x00, id 2 0x01 and
        // id 3 0x02. The last byte is the payload length, as in transmitIC.
        if (id == 1) {
            cmdHead[3] = 0x00;
        }
        if (id == 2) {
            cmdHead[3] = 0x01;
        }
        if (id == 3) {
            cmdHead[3] = 0x02;
        }
        byte[] wholeCmd = new byte[cmdHead.length + data.length];
        System.arraycopy(cmdHead, 0, wholeCmd, 0, cmdHead.length);
        System.arraycopy(data, 0, wholeCmd, cmdHead.length, data.length);

        operationResult = transmit(wholeCmd);
        if (listener != null) {
            listener.onTransmitPSAM(operationResult);
        }
        return operationResult;
    }

    @Override
    public boolean clearAID() {
        // The AID and CAPK clear and update methods report true when a service handle exists and
        // the call returned without a RemoteException. The service gives no result of its own.
        checkPermission(CloudPosPermission.EMV);
        boolean operResult = false;
        judgeIPosServiceAndInit();
        try {
            if (posService != null) {
                posService.clearAIDParam();
                operResult = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClearAID(operResult);
        }
        return operResult;
    }

    @Override
    public boolean clearCAPK() {
        checkPermission(CloudPosPermission.EMV);
        boolean operResult = false;
        judgeIPosServiceAndInit();
        try {
            if (posService != null) {
                posService.clearCAPKParam();
                operResult = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClearCAPK(operResult);
        }
        return operResult;
    }

    @Override
    public boolean updateAID(byte[] AID) {
        checkPermission(CloudPosPermission.EMV);
        boolean operResult = false;
        judgeIPosServiceAndInit();
        try {
            // A null or empty parameter block reports false without calling the service.
            if (AID != null && AID.length > 0 && posService != null) {

                posService.setAIDParam(AID);
                operResult = true;

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onUpdateAID(operResult);
        }
        return operResult;
    }

    @Override
    public boolean updateCAPK(byte[] CAPK) {
        checkPermission(CloudPosPermission.EMV);
        boolean operResult = false;
        judgeIPosServiceAndInit();
        try {
            if (CAPK != null && CAPK.length > 0 && posService != null) {
                posService.setCAPKParam(CAPK);
                operResult = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onUpdateCAPK(operResult);
        }
        return operResult;
    }

    @Override
    public List<byte[]> getAID() {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        List<byte[]> list = null;
        try {
            if (posService != null) {
                // The list comes from the service's ByteArray wrapper. It is null when there is no
                // service, no wrapper or a RemoteException.
                ByteArray byteArray = posService.getAIDParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetAID(list);
        }
        return list;
    }

    @Override
    public List<byte[]> getCAPK() {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        List<byte[]> list = null;
        try {
            if (posService != null) {
                ByteArray byteArray = posService.getCAPKParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetCAPK(list);
        }
        return list;
    }

    /**
     * Starts the service EMV flow with a new callback object that forwards each step to the given
     * EMVTransListener. That callback also closes all readers when the transaction result arrives.
     * The listener parameter here is not the ISmartPosListener field, and no onX result is
     * reported from this method.
     */
    @Override
    public void emvProcess(EMVTransData transData, EMVTransListener listener) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        TYPosServiceListener posServiceListener = new TYPosServiceListener();
        posServiceListener.setEMVTransListener(listener);
        try {
            if (posService != null) {

                posService.process(transData, posServiceListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getTlv(int tag) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        byte[] tlvData = null;
        try {
            if (posService != null) {
                // Returns the complete TLV with tag and length bytes, which is why readCardInfo
                // strips a hex prefix from these results.
                tlvData = posService.getTLV(tag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetTlv(tlvData);
        }
        return tlvData;
    }

    @Override
    public byte[] getTlvValue(int tag) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        byte[] value = null;
        try {
            if (posService != null) {
                // Returns only the value bytes. readCardInfo uses it for the cardholder name
                // without stripping anything.
                value = posService.getTlvValue(tag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetTlvValue(value);
        }
        return value;
    }

    @Override
    public byte[] getTlvList(int[] tags) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        byte[] tlvList = null;
        try {
            if (posService != null) {
                tlvList = posService.getTLVList(tags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetTlvList(tlvList);
        }
        return tlvList;
    }

    @Override
    public int setTlv(int tag, byte[] value) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        // A null value returns 2. An empty array is still sent, and success means only that setTLV
        // did not throw.
        if (value == null) {
            TYLog.e(TAG, "value is null !");
            if (listener != null) {
                listener.onSetTlv(2);
            }
            return 2;
        }
        int res = 1;
        try {
            if (posService != null) {
                posService.setTLV(tag, value);
                res = 0;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onSetTlv(res);
        }
        return res;
    }

    @Override
    public Balance queryECBalance(int channelType) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        Balance balance = null;
        try {
            if (posService != null) {
                balance = posService.queryECBalance(channelType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onQueryECBalance(balance);
        }
        return balance;
    }

    /**
     * The extra callback object forwards the EMV steps the service may raise while reading the
     * log. The list itself is returned as given, or null on failure.
     */
    @Override
    public List<EMVCardLog> getEmvCardLog(int channelType, EMVTransListener emvTransListener) {
        checkPermission(CloudPosPermission.EMV);
        judgeIPosServiceAndInit();
        List<EMVCardLog> emvCardLogList = null;
        try {
            if (posService != null) {
                TYPosServiceListener posServiceListener = new TYPosServiceListener();
                posServiceListener.setEMVTransListener(emvTransListener);
                emvCardLogList = posService.getEmvCardLog(channelType, posServiceListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onGetEmvCardLog(emvCardLogList);
        }
        return emvCardLogList;
    }

    @Override
    public int selectKeyGroup(int index) {
        judgeIPosServiceAndInit();
        int res = 1;
        // Key groups 0 to 9 are accepted. Anything else returns 2 before DeviceApi is called.
        if (index < 0 || index > 9) {
            TYLog.d(TAG, "不支持的密钥索引");
            if (listener != null) {
                listener.onSelectKeyGroup(2);
            }

            return 2;
        }
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.selectKeyGroup(index);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onSelectKeyGroup(res);
        }
        return res;
    }

    @Override
    public int updateMainKey(String mainKey, String checkValue) {
        checkPermission(CloudPosPermission.PIN_UPDATE_MASTER_KEY);
        judgeIPosServiceAndInit();

        // The trimmed key length must be a multiple of 8, so 32 characters pass and 30 return 2. A
        // blank key also passes, because 0 % 8 is 0. The check value is optional: null skips its
        // check, but a non-null value must also be a multiple of 8. The untrimmed strings are what
        // DeviceApi receives.
        if (mainKey == null || mainKey.trim().length() % 8 != 0) {
            TYLog.d(TAG, "待更新主秘钥有误");
            if (listener != null) {
                listener.onUpdateMainKey(2);
            }

            return 2;
        } else if (checkValue != null && checkValue.trim().length() % 8 != 0) {
            TYLog.d(TAG, "待更新主秘钥有误");
            if (listener != null) {
                listener.onUpdateMainKey(2);
            }

            return 2;
        }

        int res = 1;
        CommandResponseData commandResponseData = null;
        if (deviceApi != null) {
            commandResponseData = deviceApi.updateMainKey(mainKey, checkValue);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onUpdateMainKey(res);
        }
        return res;
    }

    @Override
    public int updatePlainMainKey(String mainkey) {
        // Accepts exactly 32 hex characters, the 16 bytes announced by the key command's length
        // byte. It runs four commands through transmit in a fixed order and returns 1 at the first
        // one that fails. It checks no permission and makes no listener callback.
        if (mainkey == null
                || mainkey.length() != 32) {
            return 2;
        }
        byte cmd0[] = new byte[5];
        cmd0[0] = (byte) 0xF0;
        cmd0[1] = (byte) 0xB1;
        cmd0[2] = (byte) 0x00;
        cmd0[3] = (byte) 0x01;
        cmd0[4] = (byte) 0x00;
        OperationResult operationResult = transmit(cmd0);
        if (operationResult.getStatusCode() != 0) {
            return 1;
        }

        // This fixed command is sent unchanged and must succeed before the key itself is sent.
        byte cmd1[] = {(byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00,
                (byte) 0x0D, (byte) 0x51, (byte) 0x44, (byte) 0x4F, (byte) 0x4E, (byte) 0x45, (byte) 0x2D,
                (byte) 0x50, (byte) 0x41, (byte) 0x59, (byte) 0x2D, (byte) 0x30, (byte) 0x30, (byte) 0x31};
        operationResult = transmit(cmd1);
        if (operationResult.getStatusCode() != 0) {
            return 1;
        }

        // The last header byte is 0x10, that is 16. It matches the 32 hex characters that
        // str2bytes turns into 16 key bytes after the header.
        byte cmdHead[] = {(byte) 0x80, (byte) 0xD4, (byte) 0x01, (byte) 0x00, (byte) 0x10};
        byte mainKey[] = GPMethods.str2bytes(mainkey);
        byte[] wholeCmd = new byte[cmdHead.length + mainKey.length];
        System.arraycopy(cmdHead, 0, wholeCmd, 0, cmdHead.length);
        System.arraycopy(mainKey, 0, wholeCmd, cmdHead.length, mainKey.length);

        operationResult = transmit(wholeCmd);
        if (operationResult.getStatusCode() != 0) {
            return 1;
        }

        // The closing command mirrors the opening one except for its second byte. It is sent only
        // if all earlier steps succeeded.
        byte cmd2[] = new byte[5];
        cmd2[0] = (byte) 0xF0;
        cmd2[1] = (byte) 0xB2;
        cmd2[2] = (byte) 0x00;
        cmd2[3] = (byte) 0x01;
        cmd2[4] = (byte) 0x00;
        operationResult = transmit(cmd2);
        if (operationResult.getStatusCode() != 0) {
            return 1;
        }

        return 0;
    }

    @Override
    public int updateWorkKey(int type, String key, String checkValue) {
        checkPermission(CloudPosPermission.PIN_UPDATE_USER_KEY);
        judgeIPosServiceAndInit();

        // The type must be 0, 1 or 2. Unlike updateMainKey, the check value is required here, and
        // both trimmed strings must have lengths that are multiples of 8.
        if (type < 0 || type > 2 || key == null || key.trim().length() % 8 != 0 ||
                checkValue == null || checkValue.trim().length() % 8 != 0) {
            TYLog.d(TAG, "待更新工作秘钥有误");
            if (listener != null) {
                listener.onUpdateWorkKey(2);
            }

            return 2;
        }

        int res = 1;
        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.updateWorkKey(type, key, checkValue);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onUpdateWorkKey(res);
        }
        return res;
    }

    @Override
    public int updateTransKey(String transKey) {
        judgeIPosServiceAndInit();
        // The same length rule as the other key updates: the trimmed length must be a multiple of
        // 8, and null returns 2.
        if (transKey == null || transKey.trim().length() % 8 != 0) {
            TYLog.d(TAG, "待更新传输秘钥有误");
            if (listener != null) {
                listener.onUpdateTransKey(2);
            }

            return 2;
        }

        int res = 1;

        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.updateTransKey(transKey);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            if (statusCode == 0x9000) {
                res = 0;
            } else {
                res = statusCode;
            }
        }

        if (listener != null) {
            listener.onUpdateTransKey(res);
        }
        return res;
    }

    @Override
    public OperationResult calculateMac(byte[] data, int calMode, Object... otherParams) {
        checkPermission(CloudPosPermission.PIN_MAC);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        // Empty or null input returns status 2 at once.
        if (data == null || data.length == 0) {
            TYLog.e(TAG, "待计算数据为空");
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onCalculateMac(operationResult);
            }
            return operationResult;
        }

        try {
            String random = null;
            if (otherParams != null && otherParams.length > 0) {
                if (otherParams[0] instanceof String) {
                    random = (String) otherParams[0];
                } else if (otherParams[0] instanceof byte[]) {
                    random = GPMethods.bytesToHexString((byte[]) otherParams[0]);
                }
            }

            CommandResponseData comRes = null;
            if (posService != null) {
                // Unlike most methods here, this calls posService directly. The data goes as a hex
                // string, calMode is narrowed to a byte, and random comes from otherParams[0] as
                // in readCard. A MAC is stored only when the service returns a non-empty one on
                // 0x9000.
                comRes = posService.subCommonCalculateMac(GPMethods.bytesToHexString(data), (byte) calMode, random);
            }

            if (comRes != null) {
                int statusCode = comRes.getStatusCode();
                String mac = (String) comRes.getData();
                if (statusCode == 0x9000) {
                    operationResult.setStatusCode(0);
                    if (mac != null && mac.length() > 0) {
                        operationResult.setData(mac);
                    }
                } else {
                    operationResult.setStatusCode(statusCode);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onCalculateMac(operationResult);
        }
        return operationResult;
    }

    @Override
    public OperationResult getRandom() {
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.getRandom();
        }

        // On success the status is 0 even if the returned random string is empty, in which case no
        // data is set.
        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String data = (String) commandResponseData.getData();
            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0);
                if (data != null && data.length() > 0) {
                    TYLog.d(TAG, "getRandom = " + data);
                    operationResult.setData(data);
                }
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onGetRandom(operationResult);
        }
        return operationResult;
    }

    @Override
    public OperationResult encryptData(int keyId, byte[] data, int calMode) {
        checkPermission(CloudPosPermission.PIN_ENCRYPT_DATA);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        // The key id must be 0–4, the data a non-empty multiple of 8 bytes, and calMode 0 or 1. A
        // 16-byte block passes, while 12 bytes return status 2.
        if (keyId < 0 || keyId > 4
                || data == null || data.length == 0
                || data.length % 8 != 0
                || (calMode != 0 && calMode != 1)) {
            TYLog.e(TAG, "参数有误");
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onEncryptData(operationResult);
            }
            return operationResult;
        }

        CommandResponseData commandResponseData = null;

        if (deviceApi != null) {
            commandResponseData = deviceApi.encryptData(keyId, data, calMode);
        }

        if (commandResponseData != null) {
            int statusCode = commandResponseData.getStatusCode();
            String encryptData = (String) commandResponseData.getData();
            if (statusCode == 0x9000) {
                operationResult.setStatusCode(0);
                if (encryptData != null && encryptData.length() > 0) {
                    TYLog.d(TAG, "encryptData = " + encryptData);
                    operationResult.setData(encryptData);
                }
            } else {
                operationResult.setStatusCode(statusCode);
            }
        }

        if (listener != null) {
            listener.onEncryptData(operationResult);
        }
        return operationResult;
    }

    @Override
    public OperationResult encryptKSN(String KSN, String scatterFactor) {
        checkPermission(CloudPosPermission.PIN_ENCRYPT_DATA);
        judgeIPosServiceAndInit();
        OperationResult operationResult = new OperationResult();

        if (KSN == null || KSN.length() == 0
                || scatterFactor == null || scatterFactor.length() == 0) {
            TYLog.e(TAG, "参数有误");
            operationResult.setStatusCode(2);
            if (listener != null) {
                listener.onEncryptKSN(operationResult);
            }
            return operationResult;
        }

        try {
            // Both strings are turned into bytes with the platform default charset before being
            // sent to the service. Either one empty returns status 2 before this point.
            byte[] ksnBytes = KSN.getBytes();
            byte[] scatterFactorBytes = scatterFactor.getBytes();

            CommandResponseData comRes = null;
            if (posService != null
                    && ksnBytes != null
                    && scatterFactorBytes != null) {
                comRes = posService.getEncryptedYLDefinedTerminalSN(ksnBytes, scatterFactorBytes);
            }

            if (comRes != null) {
                int statusCode = comRes.getStatusCode();
                String data = (String) comRes.getData();
                if (statusCode == 0x9000) {
                    operationResult.setStatusCode(0);
                    if (data != null && data.length() > 0) {
                        operationResult.setData(data);
                    }
                } else {
                    operationResult.setStatusCode(statusCode);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onEncryptKSN(operationResult);
        }
        return operationResult;
    }

    /**
     * 输入密码相关接口
     **/
    @Override
    public boolean setPinPadConfig(Bundle bundle) {
        // Every setting is read from the bundle. A missing string key gives null and a missing
        // boolean gives false, and a null bundle throws. It always returns true and does not check
        // the values.
        checkPermission(CloudPosPermission.PINPAD);
        pinPadCardNum = bundle.getString(PinPadConfig.CARD_NUM);
        pinPadAmount = bundle.getString(PinPadConfig.AMOUNT);
        pinPadTimeout = bundle.getString(PinPadConfig.TIMEOUT);
        pinPadRandom = bundle.getString(PinPadConfig.RANDOM);
        pinPadMinLen = bundle.getString(PinPadConfig.MIN_LEN);
        pinPadMaxLen = bundle.getString(PinPadConfig.MAX_LEN);
        pinPadMerchant = bundle.getString(PinPadConfig.MERCHANT);
        pinPadWithSound = bundle.getBoolean(PinPadConfig.WITH_SOUND);
        pinPadWithDisplayBar = bundle.getBoolean(PinPadConfig.WITH_DISPLAY_BAR);
        pinPadWithDisplayAmount = bundle.getBoolean(PinPadConfig.WITH_DISPLAY_AMOUNT);

        return true;
    }

    @Override
    public void startPinPad(Context context, int requestCode) {
        checkPermission(CloudPosPermission.PINPAD);
        if (context == null) {
            TYLog.e(TAG, "传入的context为空");
            return;
        }
        // The receiver is registered on the application context before the PIN-pad activity
        // starts, so the result broadcast has a receiver waiting for it. Each call registers a new
        // receiver and overwrites pinPadReceiver.
        pinPadReceiver = new TYBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PINPAD);
        // Only a sender that holds the PIN-block permission, as the PIN-pad app does, is heard.
        context.getApplicationContext().registerReceiver(pinPadReceiver, intentFilter,
                CloudPosPermission.PIN_GET_PIN_BLOCK, null);

        // Sends the stored configuration under fixed extra names. An Activity context gets
        // startActivityForResult with the given request code; any other context gets a plain
        // startActivity, and the request code is ignored.
        Intent it = new Intent("com.cylalix.tysecuritypin.keyboard.main");
        it.putExtra("cardNum", pinPadCardNum);
        it.putExtra("amount", pinPadAmount);
        it.putExtra("timeout", pinPadTimeout);
        it.putExtra("random", pinPadRandom);
        it.putExtra("minLen", pinPadMinLen);
        it.putExtra("maxLen", pinPadMaxLen);
        it.putExtra("merchant", pinPadMerchant);
        it.putExtra("isHasSound", pinPadWithSound);
        it.putExtra("withDisplayBar", pinPadWithDisplayBar);
        it.putExtra("withDisplayAmount", pinPadWithDisplayAmount);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, requestCode);
        } else {
            context.startActivity(it);
        }

    }

    @Override
    public void cancelPinPad() {
        checkPermission(CloudPosPermission.PINPAD);
        // Only broadcasts the cancel action. Any final result still comes back through
        // TYBroadcastReceiver.
        Intent intent = new Intent();
        intent.setAction("com.cylalix.tysecuritypin.cancel");
        mContext.sendBroadcast(intent);
    }

    /**
     * 扫码
     */
    @Override
    public boolean setScanConfig(Bundle bundle) {
        // Reads only the preview flag and always returns true.
        preview = bundle.getBoolean(ScannerConfig.PREVIEW);
        return true;
    }

    @Override
    public void startScan(Activity activity, int requestCode, int scanType) {
        if (activity == null) {
            TYLog.e(TAG, "传入的activity为空");
            return;
        }
        try {
            // The camera id comes from scanType, and the frame size and result display time are
            // fixed. The activity and request code are saved only after the launch succeeds, and
            // an exception skips saving them.
            Intent intent = new Intent();
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_CAMERA_ID", scanType);
            intent.putExtra("SCAN_WIDTH", 500);
            intent.putExtra("SCAN_HEIGHT", 700);
            intent.putExtra("RESULT_DISPLAY_DURATION_MS", 500L);
            activity.startActivityForResult(intent, requestCode);
            scanActivity = activity;
            scanRequestCode = requestCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopScan() {
        // Does nothing unless a scan was launched. It clears the saved activity so a second call
        // does nothing.
        if (scanActivity != null) {
            scanActivity.finishActivity(scanRequestCode);
            scanActivity = null;
        }
    }

    /**
     * 打印
     **/
    @Override
    public boolean initPrinter() {
        checkPermission(CloudPosPermission.PRINTER);
        boolean res;
        // Binds only while the static printService is null. The return value tells only whether
        // the bind request was accepted. The actual result arrives later through conn as
        // onInitPrinter(true) or onInitPrinter(false), so printing calls must wait for it.
        if (printService == null && conn != null) {
            TYLog.d(TAG, "print service bind");
            Intent intent = new Intent();
            intent.setPackage("com.cylalix.smartpos.typrintermanager");
            intent.setAction("com.cylalix.smartpos.typrintermanager.PRINT_SERVICE");
            res = mContext.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
            return res;
        } else {
            TYLog.d(TAG, "print service has bound");
            return true;
        }
    }

    @Override
    public void releasePrinter() {
        checkPermission(CloudPosPermission.PRINTER);
        // Unbinding does not trigger onServiceDisconnected, so printService is cleared here to
        // make later printing calls report "not bound".
        if (printService != null && conn != null) {
            TYLog.d(TAG, "print service unbind");
            mContext.getApplicationContext().unbindService(conn);
            printService = null;
        } else {
            TYLog.d(TAG, "print service not bound");
        }

    }

    /**
     * Stores the printer binder in the static field when connected and clears it when the service
     * is lost. Both cases report through onInitPrinter on the ISmartPosListener.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            TYLog.e(TAG, "onServiceDisconnected");
            printService = null;
            if (listener != null) {
                listener.onInitPrinter(false);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                TYLog.e(TAG, "onServiceConnected");
                printService = IPrinter.Stub.asInterface(service);
                if (listener != null) {
                    listener.onInitPrinter(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setPrinterListener(PrinterListener printerListener) {
        checkPermission(CloudPosPermission.PRINTER);
        // Print progress and errors go to this listener, separate from the ISmartPosListener.
        this.printerListener = printerListener;
    }

    @Override
    public boolean setPrintParameters(Bundle bundle) {
        checkPermission(CloudPosPermission.PRINTER);
        boolean res = false;
        if (printService == null) {
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
            }
            return res;
        }
        try {
            printerFontSize = bundle.getInt(PrinterConfig.FONT_SIZE);
            printerAlign = bundle.getInt(PrinterConfig.ALIGN);
            printerHri = bundle.getInt(PrinterConfig.HRI);
            int cnFont = bundle.getInt(PrinterConfig.CN_FONT);
            int enFont = bundle.getInt(PrinterConfig.EN_FONT);
            // Alignment must be 0–3, HRI 0–4 and both font indices 0–9. Out-of-range values report
            // false to the ISmartPosListener, with no printer error callback.
            if (printerAlign < 0 || printerAlign > 3
                    || printerHri < 0 || printerHri > 4
                    || cnFont < 0 || cnFont > 9
                    || enFont < 0 || enFont > 9) {
                if (listener != null) {
                    listener.onSetPrintParameters(res);
                }
                return res;
            }
            if (printService != null) {
                // The whole bundle goes to the printer service, and then the Chinese and English
                // font indices are applied on their own through tphOverrideFont.
                printService.setParameters(bundle);
                printService.tphOverrideFont(PrinterConstrants.CN_FONT, cnFont);
                printService.tphOverrideFont(PrinterConstrants.EN_FONT, enFont);
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        if (listener != null) {
            listener.onSetPrintParameters(res);
        }
        return res;
    }

    @Override
    public boolean setYSpace(int yspace) {
        checkPermission(CloudPosPermission.PRINTER);
        boolean res = false;
        if (printService == null) {
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
            }
            return res;
        }
        try {
            // The print service returns 0 for success; any other value reports false.
            int result = printService.tphSetYSpace(yspace);
            if (result == 0) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        if (listener != null) {
            listener.onSetYSpace(res);
        }
        return res;
    }

    @Override
    public int printText(String text) {
        checkPermission(CloudPosPermission.PRINTER);
        // Returns 2 for null text, 1 when the printer is not ready or printing fails, and 0 when
        // printTextSync reports success. The text uses the alignment and font size saved by
        // setPrintParameters.
        int res = 2;//text为null
        if (text == null) {
            TYLog.e(TAG, "param is null !");
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_PARAMS_ERROR);
            }
            return res;
        }
        res = 1;
        try {
            // getStatus starts and stops the print service just to read its status, and it fires
            // onGetStatus on the ISmartPosListener before anything is printed.
            int status = getStatus();
            TYLog.i(TAG, "printer status : " + status);
            if (status == PrinterConstrants.STATUS_NORMAL) {
                boolean result = printService.printTextSync(printerAlign, printerFontSize, text);
                if (result) {
                    res = 0;
                }
            } else {
                checkPrinterStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        return res;
    }

    @Override
    public int feedPaper(int value) {
        checkPermission(CloudPosPermission.PRINTER);
        if (value < 0) {
            TYLog.e(TAG, "params error !");
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_PARAMS_ERROR);
            }
            return 2;
        }
        int res = 1;
        try {
            int status = getStatus();
            TYLog.i(TAG, "printer status : " + status);
            if (status == PrinterConstrants.STATUS_NORMAL) {
                // The print service is started before paper is fed. Success is counted when both
                // calls return without an exception.
                printService.startPrint();
                printService.feedPaper(value);
                res = 0;
                TYLog.e(TAG, "printService feedpaper success");
            } else {
                checkPrinterStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        return res;
    }

    @Override
    public int printBitmap(Bitmap bitmap) {
        checkPermission(CloudPosPermission.PRINTER);
        if (bitmap == null) {
            TYLog.e(TAG, "params is null !");
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_PARAMS_ERROR);
            }
            return 2;
        }
        int res = 1;
        try {
            int status = getStatus();
            TYLog.i(TAG, "printer status : " + status);
            if (status == PrinterConstrants.STATUS_NORMAL) {
                printService.startPrint();
                printService.printBitmap(bitmap);
                res = 0;
            } else {
                checkPrinterStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        return res;
    }

    @Override
    public int printBarcode(int barcodeType, String barcode) {
        checkPermission(CloudPosPermission.PRINTER);
        // Barcode types 0 to 16 are accepted and the barcode must not be null. Anything else
        // returns 2 and reports PRINTER_PARAMS_ERROR.
        if (barcodeType < 0 || barcodeType > 16 || barcode == null) {
            TYLog.e(TAG, "params error !");
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_PARAMS_ERROR);
            }
            return 2;
        }
        int res = 1;
        try {
            int status = getStatus();
            TYLog.i(TAG, "printer status : " + status);
            if (status == PrinterConstrants.STATUS_NORMAL) {
                boolean result = printService.printBarcodeSync(barcodeType, barcode);
                if (result) {
                    res = 0;
                }
            } else {
                checkPrinterStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        return res;
    }

    @Override
    public void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper) {
        checkPermission(CloudPosPermission.PRINTER);
        try {
            if (printService != null) {
                // Installs a remote listener that forwards out-of-paper, start, end and error
                // events to printerListener, then prints at once. Unlike printCustomTemplate, this
                // method does not check the printer status first. Any failure is reported only
                // through printerListener.
                printService.setPrinterListener(new com.cylalix.smartpos.typrintermanager.aidl.PrinterListener.Stub() {
                    @Override
                    public void onPrinterOutOfPaper() throws RemoteException {
                        TYLog.e(TAG, "没纸了!!!");
                        if (printerListener != null) {
                            printerListener.onPrinterOutOfPaper();
                        }
                    }

                    @Override
                    public void onPrinterStart(String templateName) throws RemoteException {
                        TYLog.i(TAG, "print start");
                        if (printerListener != null) {
                            printerListener.onPrinterStart(templateName);
                        }
                    }

                    @Override
                    public void onPrinterEnd(String templateName) throws RemoteException {
                        TYLog.i(TAG, "print end");
                        if (printerListener != null) {
                            printerListener.onPrinterEnd(templateName);
                        }
                    }

                    @Override
                    public void onPrinterError(String errorMsg) throws RemoteException {
                        TYLog.e(TAG, "onPrinterError errorMsg: " + errorMsg);
                        if (printerListener != null) {
                            printerListener.onPrinterError(errorMsg);
                        }
                    }
                });
                printService.printTemplate(map, templateName, delay, startFeedPaper, endFeedPaper);
            } else {
                if (printerListener != null) {
                    printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
                }
                TYLog.e(TAG, "print service not bound");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }

    }

    @Override
    public void printCustomTemplate(Map map, String templateName, String format, int delay) {
        checkPermission(CloudPosPermission.PRINTER);
        try {
            if (printService != null) {
                printService.setPrinterListener(new com.cylalix.smartpos.typrintermanager.aidl.PrinterListener.Stub() {
                    @Override
                    public void onPrinterOutOfPaper() throws RemoteException {
                        TYLog.e(TAG, "没纸了!!!");
                        if (printerListener != null) {
                            printerListener.onPrinterOutOfPaper();
                        }
                    }

                    @Override
                    public void onPrinterStart(String templateName) throws RemoteException {
                        TYLog.i(TAG, "print start");
                        if (printerListener != null) {
                            printerListener.onPrinterStart(templateName);
                        }
                    }

                    @Override
                    public void onPrinterEnd(String templateName) throws RemoteException {
                        TYLog.i(TAG, "print end");
                        if (printerListener != null) {
                            printerListener.onPrinterEnd(templateName);
                        }
                    }

                    @Override
                    public void onPrinterError(String errorMsg) throws RemoteException {
                        TYLog.e(TAG, "onPrinterError errorMsg: " + errorMsg);
                        if (printerListener != null) {
                            printerListener.onPrinterError(errorMsg);
                        }
                    }
                });

                // The printer status is checked only after the remote listener is installed. A
                // status other than normal is turned into printerListener events, and nothing is
                // printed.
                int status = getStatus();
                TYLog.i(TAG, "printer status : " + status);
                if (status != PrinterConstrants.STATUS_NORMAL) {
                    checkPrinterStatus(status);
                } else {
                    printService.printCustomTemplate(map, templateName, format, delay);
                }
            } else {
                if (printerListener != null) {
                    printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
                }
                TYLog.e(TAG, "print service not bound");
            }

        } catch (Exception e) {
            e.printStackTrace();
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
    }

    @Override
    public int getStatus() {
        checkPermission(CloudPosPermission.PRINTER);
        // A missing service returns STATUS_PRINTER_SERVICE_NOT_BOUND. The read is wrapped in
        // startPrint and stopPrint, and an exception during it is also turned into the not-bound
        // status. onGetStatus fires only when a status was actually read.
        int status = PrinterConstrants.STATUS_NORMAL;
        if (printService == null) {
            status = PrinterConstrants.STATUS_PRINTER_SERVICE_NOT_BOUND;
            if (printerListener != null) {
                printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
            }
            return status;
        }
        try {
            printService.startPrint();
            status = printService.getPrinterDeviceStatus();
            printService.stopPrint();
            if (listener != null) {
                listener.onGetStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = PrinterConstrants.STATUS_PRINTER_SERVICE_NOT_BOUND;
            TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
            if (printerListener != null) {
                printerListener.onPrinterError(e.getMessage());
            }
        }
        return status;
    }

    private void checkPrinterStatus(int status) {
        // Turns a status code into the matching printerListener error or out-of-paper event.
        // Statuses not listed here, and a null printerListener, produce no callback.
        if (printerListener != null) {
            if (status == PrinterConstrants.STATUS_PRINTER_SERVICE_NOT_BOUND) {
                TYLog.e(TAG, "printer not bound !");
                printerListener.onPrinterError(PrinterConstrants.PRINTER_SERVICE_NOT_BOUND);
            } else if (status == PrinterConstrants.STATUS_FIRST_GPIO_NOPOWER) {
                TYLog.e(TAG, "first gpio no power !");
                printerListener.onPrinterError(PrinterConstrants.FIRST_GPIO_NOPOWER);
            } else if (status == PrinterConstrants.STATUS_SECOND_GPIO_NOPOWER) {
                TYLog.e(TAG, "second gpio no power !");
                printerListener.onPrinterError(PrinterConstrants.SECOND_GPIO_NOPOWER);
            } else if (status == PrinterConstrants.STATUS_GET_GPIO_STATUS_ERROR) {
                TYLog.e(TAG, "get gpio status error !");
                printerListener.onPrinterError(PrinterConstrants.GET_GPIO_STATUS_ERROR);
            } else if (status == PrinterConstrants.STATUS_PRINTER_OUT_OF_PAPER) {
                TYLog.e(TAG, "printer out of paper !");
                printerListener.onPrinterOutOfPaper();
            }
        }
    }

    @Override
    public void appendText(String text) {
        checkPermission(CloudPosPermission.PRINTER);
        if (text == null) {
            return;
        }
        // Each append replaces what was staged before, since only the last item and its
        // printerType are kept for startPrint.
        printerType = PrinterConstrants.PRINTER_TEXT;
        this.printerText = text;
    }

    @Override
    public void appendBitmap(Bitmap bitmap) {
        checkPermission(CloudPosPermission.PRINTER);
        if (bitmap == null) {
            return;
        }
        printerType = PrinterConstrants.PRINTER_BITMAP;
        this.printerBitmap = bitmap;
    }

    @Override
    public void appendBarcode(int barcodeType, String barcode) {
        checkPermission(CloudPosPermission.PRINTER);
        if (barcode == null) {
            return;
        }
        printerType = PrinterConstrants.PRINTER_BARCODE;
        this.printerBarCodeType = barcodeType;
        this.printerBarCode = barcode;
    }

    @Override
    public void appendScript(String text) {
        checkPermission(CloudPosPermission.PRINTER);
        if (text == null) {
            return;
        }
        printerType = PrinterConstrants.PRINTER_SCRIPT;
        // Script text is converted to the template format and later printed as a custom template
        // named "script", with a new static map holding a single fixed entry.
        printerMap = new HashMap<>();
        printerMap.put("freeStyle", "freeStyle");
        printerScript = PrintUtils.convertCmdToTemplateFormat(text);
    }

    @Override
    public void startPrint() {
        checkPermission(CloudPosPermission.PRINTER);

        // Sends only the item staged by the last append call. printerType keeps its value after
        // printing, so calling startPrint again reprints the same text, bitmap or barcode. A
        // printerType that matches no case reports PRINTER_PARAMS_ERROR.
        int status = getStatus();
        TYLog.i(TAG, "printer status : " + status);
        if (status != PrinterConstrants.STATUS_NORMAL) {
            checkPrinterStatus(status);
        } else {
            switch (printerType) {
                case PrinterConstrants.PRINTER_TEXT:
                    try {
                        printService.startPrint();
                        printService.printText(printerText);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case PrinterConstrants.PRINTER_BITMAP:
                    try {
                        printService.startPrint();
                        printService.printBitmap(printerBitmap);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case PrinterConstrants.PRINTER_BARCODE:
                    try {
                        printService.startPrint();
                        printService.printBarcode(printerBarCodeType, printerBarCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case PrinterConstrants.PRINTER_SCRIPT:
                    try {
                        printService.setPrinterListener(new com.cylalix.smartpos.typrintermanager.aidl.PrinterListener.Stub() {
                            @Override
                            public void onPrinterOutOfPaper() throws RemoteException {
                                TYLog.e(TAG, "没纸了!!!");
                                if (printerListener != null) {
                                    printerListener.onPrinterOutOfPaper();
                                }
                            }

                            @Override
                            public void onPrinterStart(String templateName) throws RemoteException {
                                TYLog.i(TAG, "print start");
                                if (printerListener != null) {
                                    printerListener.onPrinterStart(templateName);
                                }
                            }

                            @Override
                            public void onPrinterEnd(String templateName) throws RemoteException {
                                TYLog.i(TAG, "print end");
                                if (printerListener != null) {
                                    printerListener.onPrinterEnd(templateName);
                                    // The staged script and the shared map are cleared only at
                                    // print end, and only when a printerListener is set.
                                    printerScript = null;
                                    printerMap.clear();
                                }
                            }

                            @Override
                            public void onPrinterError(String errorMsg) throws RemoteException {
                                TYLog.e(TAG, "onPrinterError errorMsg: " + errorMsg);
                                if (printerListener != null) {
                                    printerListener.onPrinterError(errorMsg);
                                }
                            }
                        });

                        printService.printCustomTemplate(printerMap, "script", printerScript, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TYLog.e(TAG, "onPrinterError errorMsg: " + e.getMessage());
                        if (printerListener != null) {
                            printerListener.onPrinterError(e.getMessage());
                        }
                    }
                    break;
                default:
                    if (printerListener != null) {
                        printerListener.onPrinterError(PrinterConstrants.PRINTER_PARAMS_ERROR);
                    }
                    break;
            }
        }
    }

    /**
     * A binder callback object used for three things: forwarding EMV flow steps, recording card
     * detection for the wait loops, and the security-chip start signal. As an inner class it
     * writes the outer cardInfo, mCardFound and deviceApi fields directly.
     */
    public class TYPosServiceListener extends PosServiceListener.Stub {

        private EMVTransListener emvTransListener;

        public void setEMVTransListener(EMVTransListener listener) {
            this.emvTransListener = listener;
        }

        @Override
        public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) throws RemoteException {
            TYLog.d(TAG, "========onWaitAppSelect========" + appNameList.toString() + "====" + isFirstSelect);
            // When no EMV listener is set, the service gets 1 here. The confirmation callbacks
            // below default to 0, and the PIN and online callbacks to null.
            int index = 1;
            if (emvTransListener != null) {
                index = emvTransListener.onWaitAppSelect(appNameList, isFirstSelect);
            }
            return index;

        }

        @Override
        public int onConfirmEC() throws RemoteException {
            TYLog.d(TAG, "========onConfirmEC========");
            int res = 0;
            if (emvTransListener != null) {
                res = emvTransListener.onConfirmEC();
            }
            return res;
        }

        @Override
        public int onConfirmCardNo(String cardNO) throws RemoteException {
            TYLog.d(TAG, "========onConfirmCardNo========");
            int res = 0;
            if (emvTransListener != null) {
                res = emvTransListener.onConfirmCardNo(cardNO);
            }
            return res;
        }

        @Override
        public int onCertVerfiy(String certType, String certValue) throws RemoteException {
            TYLog.d(TAG, "========onCertVerfiy========" + certType + "====" + certValue);
            int res = 0;
            if (emvTransListener != null) {
                res = emvTransListener.onCertVerfiy(certType, certValue);
            }
            return res;
        }

        @Override
        public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) throws RemoteException {
            TYLog.d(TAG, "========onCardHolderPwd=========");
            PINResult pinResult = null;
            if (emvTransListener != null) {
                pinResult = emvTransListener.onCardHolderPwd(isOnlinePin, offlinePinLeftTimes);
            }
            return pinResult;
        }

        @Override
        public OnlineResult onOnlineProc() throws RemoteException {
            TYLog.d(TAG, "========onOnlineProc========");
            OnlineResult onlineResult = null;
            if (emvTransListener != null) {
                onlineResult = emvTransListener.onOnlineProc();
            }
            return onlineResult;
        }

        /**
         * After forwarding the result, all readers are closed so the channels opened for this
         * transaction are not left active.
         */
        @Override
        public void onTransResult(int code, String desc) throws RemoteException {
            TYLog.d(TAG, "========onTransResult========" + code + "====" + desc);
            if (emvTransListener != null) {
                emvTransListener.onTransResult(code, desc);
            }

            // 交易结束后关闭读卡器
            if (deviceApi != null) {
                deviceApi.closeReader(true, true, true);
            }
        }

        /**
         * The PIN block and channel type are only logged, not forwarded.
         */
        @Override
        public void onGetPinBlock(byte[] pinBlock) throws RemoteException {
            TYLog.d(TAG, "========onGetPinBlock========");
        }

        @Override
        public void getChannelType(int channelType) throws RemoteException {
            TYLog.d(TAG, "========getChannelType========" + channelType);
        }

        @Override
        public void onPbocTerGetInputDisp(byte[] bytes) throws RemoteException {
            // The display data is compared as lowercase hex. A message starting with "01" reports
            // offline PIN verification: a third byte of "01" means true and anything else false,
            // so "010001" gives true and "010000" false. A message starting with "9f17" reads its
            // fourth byte as a decimal number: "9f170103" gives 3. Hex digits such as "0a" throw,
            // and the exception is only logged.
            try {
                String res = GPMethods.bytesToHexString(bytes);
                TYLog.d(TAG, "========onPbocTerGetInputDisp========" + res);
                if (res.startsWith("01")) {

                    if (res.length() >= 6) {
                        String msgId = res.substring(0, 2);
                        String stype = res.substring(2, 4);
                        String value = res.substring(4, 6);
                        if ("01".equals(value)) {

                            if (emvTransListener != null) {
                                emvTransListener.onOffLinePinVerify(true);
                            }

                        } else if ("00".equals(value)) {

                            if (emvTransListener != null) {
                                emvTransListener.onOffLinePinVerify(false);
                            }
                        } else {

                            if (emvTransListener != null) {
                                emvTransListener.onOffLinePinVerify(false);
                            }
                        }
                    }
                } else if (res.startsWith("9f17")) {
                    if (res.length() >= 8) {

                        String tag = res.substring(0, 4);
                        String strlen = res.substring(4, 6);
                        String value = res.substring(6, 8);
                        int leftNumber = Integer.parseInt(value);
                        if (emvTransListener != null) {
                            emvTransListener.onOffLinePinLastTimeVerify(leftNumber);
                        }


                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                TYLog.d(TAG, "========onPbocTerGetInputDisp exception========");
            }
        }

        @Override
        public void onSearchMagCard(byte[] data) throws RemoteException {
            // The lock makes the first channel that reports a card win. This callback counts as a
            // detection only when the third data byte is 0x01, and it then closes all three
            // channels before setting the type and raising mCardFound.
            judgeIPosServiceAndInit();

            TYLog.d(TAG, "========onSearchMagCard========" + GPMethods.bytesToHexString(data));
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                }
                if (data[2] == 0x01) {//寻到磁卡
                    TYLog.i(TAG, "检测到磁条卡刷卡");
                    if (deviceApi != null) {//关闭读卡
                        deviceApi.closeReader(true, true, true);
                    }
                    cardInfo.setCardType(CardReaderConstrants.CARD_TYPE_MAG);
                    mCardFound = true;
                } else {
                    TYLog.e(TAG, "search magCard error");
                }
            }
        }

        @Override
        public void onSearchRFCard(byte[] data) throws RemoteException {
            // Any contactless report counts as a detection. The first data byte becomes the card
            // status that checkCardStatus later reduces modulo 16. The close call passes false for
            // the contactless argument, where the magnetic callback passes true for all three.
            judgeIPosServiceAndInit();

            TYLog.d(TAG, "========onSearchRFCard========" + GPMethods.bytesToHexString(data));
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                } else {
                    TYLog.i(TAG, "发现非接卡");
                    if (deviceApi != null) {
                        deviceApi.closeReader(true, true, false);
                    }
                    cardInfo.setCardType(CardReaderConstrants.CARD_TYPE_RF);
                    cardInfo.setCardStatus(data[0]);
                    mCardFound = true;
                }
            }
        }

        @Override
        public void onSearchSmartCard(int cardStatus) throws RemoteException {
            // The integer status is stored unchanged for checkCardStatus. The close call passes
            // false for the IC argument, which is the reverse of the contactless callback.
            judgeIPosServiceAndInit();
            TYLog.d(TAG, "========onSearchSmartCard========" + cardStatus);
            synchronized (cardDetectLock) {
                if (mCardFound) {
                    return;
                } else {
                    TYLog.e(TAG, "发现接触卡");
                    if (deviceApi != null) {
                        deviceApi.closeReader(true, false, true);
                    }
                    cardInfo.setCardType(CardReaderConstrants.CARD_TYPE_IC);
                    cardInfo.setCardStatus(cardStatus);
                    mCardFound = true;
                }
            }
        }

        @Override
        public void onSecurityChipStarted(byte[] bytes) throws RemoteException {
            // Sets a static flag on TYUpdate, which the update flow started in upgradeDevice can
            // read.
            TYUpdate.isSecurityChipStart = true;
            TYLog.d(TAG, "------onSecurityChipStarted-----");
        }


    }

    /**
     * The result action both the intent filter in startPinPad and onReceive match against.
     */
    public final String PINPAD = "com.cylalix.tysecuritypin.keyboard.result";
    public final String SCANNER = "";

    /**
     * Turns PIN-pad result broadcasts into listener calls. Key-press events (type 23) report the
     * digit count and keep the receiver registered. Every other type ends the session: -1 gives
     * SUCCESS with the pin block, 20 BYPASS, 21 or 24 CANCEL and 22 TIMEOUT, while a missing type
     * (0), -2, -255 or any other value gives ERROR.
     */
    class TYBroadcastReceiver extends BroadcastReceiver {

        public final int PINPAD_SWITCH_FAILURE = -2;  // 切换失败
        public final int CONFIRM_WITH_PIN = -1;       // 按确认键 -- 点击“确认”
        public final int CONFIRM_WITHOUT_PIN = 20;    // 按确认键 -- 点击“不输入密码”
        public final int CANCEL = 21;                 // 按取消键 -- 点击“取消”，返回码为21
        public final int TIME_OUT = 22;               // 输入超时
        public final int ON_CLICK = 23;                 // 输入中
        public final int CANCEL_BROADCAST = 24;       // 按取消键 -- 用于发送广播时的 -- 广播中”取消“，返回码24
        public final int EXCEPTION = -255;          // 返回码

        public final String TYPE = "type";
        public final String PIN_BLOCK = "pinblock";
        public final String COUNT = "count";

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PINPAD.equals(action)) {
                int type = intent.getIntExtra(TYPE, 0);
                if (type == ON_CLICK) {
                    int count = intent.getIntExtra(COUNT, 0);
                    if (listener != null) {
                        listener.onKeyDown(count);
                    }
                    return;
                }

                PinResult pinResult = new PinResult();
                if (type == CONFIRM_WITH_PIN) {//success -- 点击“确认”
                    String encPin = intent.getStringExtra(PIN_BLOCK);
                    pinResult.setResultCode(PinPadConstrants.SUCCESS);
                    pinResult.setPinblock(encPin);
                } else if (type == CONFIRM_WITHOUT_PIN) {
                    pinResult.setResultCode(PinPadConstrants.BYPASS);
                } else if (type == CANCEL || type == CANCEL_BROADCAST) {
                    pinResult.setResultCode(PinPadConstrants.CANCEL);
                } else if (type == TIME_OUT) {
                    pinResult.setResultCode(PinPadConstrants.TIMEOUT);
                } else {
                    pinResult.setResultCode(PinPadConstrants.ERROR);
                }
                if (listener != null) {
                    listener.onGetPinResult(pinResult);
                }
                if (pinPadReceiver != null) {
                    // Unregisters through the application context, the same context that
                    // startPinPad registered with, so the receiver stops once one final result has
                    // arrived.
                    context.getApplicationContext().unregisterReceiver(pinPadReceiver);
                }

            } else if ("".equals(action)) {

            }
        }
    }
}
