/*
 * Starts device updates: firmware through a TYUpdate built for each request, and an Android OS
 * update handed to a separate system-update service through a bound AIDL interface. The OS path is
 * split in two. upgradeAndroidOS checks the file, stores its path in mFilePath and binds. The
 * connection callback then reads that field, sends the request and unbinds. One shared instance
 * keeps the Context and DeviceApi from the first getInstance call.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.FirmwareUpgradeListener;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate.TYUpdate;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysystemupdate.IUpgradeService;

import java.io.File;

public class UpgradeHelper {

    private IUpgradeService mUpgradeService;
    private final Context mContext;
    private final DeviceApi mDeviceApi;
    private String mFilePath;
    private static UpgradeHelper mUpgradeHelper;

    /**
     * Later calls return the existing instance and ignore their arguments. The inner null check
     * stops two threads that both passed the outer check from each building an instance.
     */
    public static UpgradeHelper getInstance(Context context, DeviceApi deviceApi){
        if (mUpgradeHelper == null) {
            synchronized (UpgradeHelper.class){
                if (mUpgradeHelper == null) {
                    mUpgradeHelper = new UpgradeHelper(context, deviceApi);
                }
            }
        }
        return mUpgradeHelper;
    }

    private UpgradeHelper(Context context, DeviceApi deviceApi){
        this.mContext = context;
        this.mDeviceApi = deviceApi;
    }

    /**
     * Always returns true once init has run; how the firmware update ends is reported only to the
     * listener.
     */
    public boolean upgradeFirmware(String mainFilePath, String childFilePath, FirmwareUpgradeListener listener){
        TYUpdate tyUpdate = new TYUpdate(listener, mContext, mDeviceApi);
        tyUpdate.init(mainFilePath, childFilePath);
        return true;
    }

    public boolean upgradeAndroidOS(String filePath){

        if (!new File(filePath).exists()) {
            TYLog.e("upgradeAndroidOS", "update.zip not exist!");
            return false;
        }

        // Kept in a field because the service is called only later, in onServiceConnected.
        mFilePath = filePath;
        Intent intent = new Intent();
        intent.setClassName("com.cylalix.smartpos.tysystemupdate",
                "com.cylalix.smartpos.tysystemupdate.UpgradeService");
        intent.setAction("com.cylalix.smartpos.systemupdate.action.UPGRADESERVICE");
        // True means only that binding started; a missing file returns false above without
        // binding.
        return mContext.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mUpgradeService = IUpgradeService.Stub.asInterface(service);
            try {
                mUpgradeService.upgradeAndroidOS(mFilePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Released once the request is handed over, so the next call binds and connects again.
            mContext.getApplicationContext().unbindService(this);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUpgradeService = null;
        }
    };
}
