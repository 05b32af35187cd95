/*
 * Gives the app one entry point to a system POS service reached over Binder, which may be either
 * of two interface generations. initPosService picks the generation through isOldVersion(), looks
 * up the handle, and starts the service component if the handle is missing. It then links
 * deathRecipient to the handle. When the binder dies, that recipient clears the handle,
 * reconnects, re-registers the saved listener and wakes any thread parked in isBinderAlive or
 * isOVBinderAlive. Most methods try the newer handle first and fall back to the older one,
 * adapting calls where the older interface differs. Call setPosServiceListener after
 * initPosService and before the card, HCE and security-chip listener setters, because those
 * setters only fill listener objects it creates.
 */
package com.cylalix.smartpos.support.posservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cylalix.smartpos.service.ByteArray;
import com.cylalix.smartpos.service.SmartPosService;
import com.cylalix.smartpos.service.info.AppInfo;
import com.cylalix.smartpos.service.info.BatteryInfo;
import com.cylalix.smartpos.service.info.CpuInfo;
import com.cylalix.smartpos.service.info.DeviceInfo;
import com.cylalix.smartpos.service.info.MemoryInfo;
import com.cylalix.smartpos.service.info.NetworkInfo;
import com.cylalix.smartpos.service.info.StorageInfo;
import com.cylalix.smartpos.service.info.TrafficInfo;
import com.cylalix.smartpos.service.v30.IPosService;
import com.cylalix.smartpos.support.DeviceSupport;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCcidListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYHceListener;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYSecurityChipStartedListener;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.modules.pos.inner.APN;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.ArrayList;
import java.util.List;

public class PosServiceSupport extends DeviceSupport {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * recovery() builds its broadcast from these three constants when only the older service is
     * connected.
     */
    public static final String ACTION_MASTER_CLEAR = "android.intent.action.MASTER_CLEAR";
	public static final String EXTRA_REASON = "android.intent.extra.REASON";
	public static final String EXTRA_WIPE_EXTERNAL_STORAGE = "android.intent.extra.WIPE_EXTERNAL_STORAGE";

    /**
     * Stored by initPosService. binderDied reuses it to reconnect, and recovery uses it to send
     * its broadcast, so both need initPosService to have run first.
     */
    private Context mContext;
    /**
     * Both handles are volatile because binderDied clears and reassigns them on a binder thread
     * while other threads read them. initPosService fills only the one chosen by isOldVersion(),
     * and most methods test the newer handle first.
     */
    private volatile IPosService mPosServiceV30;
    private volatile com.cylalix.smartpos.service.IPosService mPosService;

    /**
     * Listener objects for the older service, kept here so setSecurityChipStartedListener and
     * setHceListener can fill them later. On that path, resetPosServiceListener re-registers only
     * securityChipListener.
     */
    private TYPosServiceListener mscCardListener;
    private TYPosServiceListener icCardListener;
    private TYPosServiceListener nfcCardListener;
    private TYPosServiceListener securityChipListener;
    private TYPosServiceListener hceListener;
    /**
     * Created by setPosServiceListener on the newer path. Its presence, not the service handle,
     * decides the branch in the card, security-chip and HCE listener setters.
     */
    private TYPosServiceListenerV30 posServiceListenerV30;

    /**
     * Reuses a handle that is already set. Otherwise it does one lookup; if that gives null, it
     * starts the service by explicit component, waits, and looks up once more. Any exception,
     * including an interrupted sleep, is printed and swallowed, so callers can only detect failure
     * by the handle staying null. binderDied also calls this method while holding this object's
     * monitor.
     */
    public void initPosService(Context context) {
        TYLog.d(TAG, "--------initPosService execute-----");
        try {
            mContext = context;
            // isOldVersion() comes from DeviceSupport. Its answer decides which of the two handles
            // gets filled.
            if (isOldVersion()) {
                if (mPosService == null) {
                    mPosService = SmartPosService.get();
                }
                if (mPosService == null) {
                    TYLog.e(TAG, "------posservice is dead and restart it");
                    //开启服务
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.cylalix.smartpos.posservice",
                        "com.cylalix.smartpos.posservice.PosService");
                    intent.setComponent(cn);
                    // The calling thread is blocked for 3000 ms after the start request, giving
                    // the service time to publish itself before the second lookup.
                    context.startService(intent);
                    Thread.sleep(3000);
                    mPosService = SmartPosService.get();
                }
                if (mPosService != null) {
                    // Links deathRecipient so a crash of the service process triggers the
                    // reconnect path in binderDied.
                    mPosService.asBinder().linkToDeath(deathRecipient, 0);
                }
            } else {
                if (mPosServiceV30 == null) {
                    mPosServiceV30 = com.cylalix.smartpos.service.v30.SmartPosService.get();
                }
                if (mPosServiceV30 == null) {
                    TYLog.e(TAG, "------posservice is dead and restart it");
                    //开启服务
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.cylalix.smartpos.posservice",
                        "com.cylalix.smartpos.posservice.PosService");
                    intent.setComponent(cn);
                    context.startService(intent);
                    Thread.sleep(3000);
                    mPosServiceV30 = com.cylalix.smartpos.service.v30.SmartPosService.get();
                }
                if (mPosServiceV30 != null) {
                    mPosServiceV30.asBinder().linkToDeath(deathRecipient, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TYLog.d(TAG, "--------initPosService finish-----");
    }

    /**
     * Passes the current listener field to whichever handle is set. That field is null if
     * setPosServiceListener never ran, and a RemoteException is printed and ignored.
     */
    public void resetPosServiceListener() {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.setPosServiceListener(posServiceListenerV30);
            } else if (mPosService != null) {
                mPosService.setSecurityChipListener(securityChipListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a binder thread. It synchronizes on the outer instance, which is the same monitor
     * that isBinderAlive and isOVBinderAlive wait on. It unlinks and clears the dead handle,
     * reconnects through initPosService, re-registers listeners, and finally calls notifyAll so
     * waiting callers recheck. Because the monitor is held throughout, those waiters cannot
     * proceed until reconnection, including its possible 3000 ms sleep, has finished.
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (PosServiceSupport.this) {
                TYLog.w(TAG, "binderDied, get PosService again!");
                // Only one handle is cleared, and the newer one is checked first, matching the
                // order in which every other method prefers it.
                if (mPosServiceV30 != null) {
                    mPosServiceV30.asBinder().unlinkToDeath(deathRecipient, 0);
                    mPosServiceV30 = null;
                } else if (mPosService != null) {
                    mPosService.asBinder().unlinkToDeath(deathRecipient, 0);
                    mPosService = null;
                }
                initPosService(mContext);
                resetPosServiceListener();
                PosServiceSupport.this.notifyAll();
            }
        }
    };

    /**
     * Returns true at once if the newer handle exists and its binder both reports alive and
     * answers a ping. If the binder is dead, the thread waits up to 5000 ms, releasing the monitor
     * so binderDied can run, then rechecks. If the handle is null it returns false immediately,
     * which lets callers fall through to the older check without waiting. For example, a dead
     * binder restored by binderDied within two seconds is woken by notifyAll and reported alive
     * with the new handle.
     */
    private synchronized boolean isBinderAlive() {
        if (mPosServiceV30 != null) {
            if (mPosServiceV30.asBinder().isBinderAlive() && mPosServiceV30.asBinder().pingBinder()) {
                return true;
            } else {
                TYLog.w(TAG, "binder not alive, wait 5s");
                try {
                    // wait() returns on notifyAll, after the timeout, or on a spurious wakeup.
                    // Each of these leads to exactly one recheck.
                    wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TYLog.w(TAG, "thread notify");

                // The handle is tested again because binderDied may have cleared it and failed to
                // reconnect, leaving it null.
                if (mPosServiceV30 != null) {
                    return mPosServiceV30.asBinder().isBinderAlive() && mPosServiceV30.asBinder().pingBinder();
                }
            }
        }
        return false;
    }

    /**
     * Same wait-and-recheck logic as isBinderAlive, applied to the older handle.
     */
    private synchronized boolean isOVBinderAlive() {
        if (mPosService != null) {
            if (mPosService.asBinder().isBinderAlive() && mPosService.asBinder().pingBinder()) {
                return true;
            } else {
                TYLog.w(TAG, "binder not alive, wait 5s");
                try {
                    wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TYLog.w(TAG, "thread notify");

                if (mPosService != null) {
                    return mPosService.asBinder().isBinderAlive() && mPosService.asBinder().pingBinder();
                }
            }
        }
        return false;
    }

    /**
     * Sends raw bytes and returns the service's reply. It returns null when neither binder is
     * alive or the call throws. When only one handle is set, a dead binder costs at most one 5000
     * ms wait before null is returned.
     */
    public byte[] transceive(byte[] data) {
        try {
            if (isBinderAlive()) {
                return mPosServiceV30.transceive(data);
            } else if (isOVBinderAlive()) {
                return mPosService.transceive(data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same liveness checks as transceive but returns nothing, so a missing service is
     * silent to the caller.
     */
    public void cancel() {
        try {
            if (isBinderAlive()) {
                mPosServiceV30.cancel();
            } else if (isOVBinderAlive()) {
                mPosService.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * save system file
     * @param filePath
     * @param fileContent
     * @param append true:append the content to the file else cover the file
     * @return
     */
    public boolean saveSystemFile(String filePath, String fileContent, boolean append) {
        // The newer service receives the full path and appends natively. The older one receives
        // only the last path segment, for example "/data/system/aid.txt" becomes "aid.txt", and
        // append is emulated by reading the current content and concatenating. If the current
        // content is null or empty, only the new text is saved.
        try {
            if (isBinderAlive()) {
                return mPosServiceV30.writeFile(filePath, fileContent, append);
            } else if (isOVBinderAlive()) {
                // lastIndexOf returns -1 when there is no slash, so the +1 yields index 0 and the
                // whole string is kept as the name.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                if (append) {
                    // On the older path, append costs one extra remote read before the full
                    // content is rewritten.
                    String currContent = mPosService.loadSystemFile(fileName);
                    if (!TextUtils.isEmpty(currContent)) {
                        fileContent = currContent + fileContent;
                    }
                }
                return mPosService.saveSystemFile(fileName, fileContent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * load system file
     * @param filePath
     * @return
     */
    public String loadSystemFile(String filePath) {
        // Unlike saveSystemFile, this does not wait on binder liveness. A dead binder shows up as
        // a RemoteException, which is printed and turned into null.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.readFile(filePath);
            } else if (mPosService != null) {
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                return mPosService.loadSystemFile(fileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * delete system file
     * @param filePath
     * @return
     */
    public boolean deleteSystemFile(String filePath) {
        // The older path deletes by bare file name, the same mapping saveSystemFile uses, so
        // directories in the path are dropped.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.deleteFile(filePath);
            } else if (mPosService != null) {
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                return mPosService.deleteSystemFile(fileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询文件是否存在
     * @param filePath
     * @return
     */
    public boolean isFileExist(String filePath) {
        // The older path has no existence call, so existence is inferred from the file content. A
        // file that exists but is empty therefore reports false there.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.isFileExist(filePath);
            } else if (mPosService != null) {
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String content = mPosService.loadSystemFile(fileName);
                // 旧版服务无此接口，以文件内容非空视为存在
                return !TextUtils.isEmpty(content);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * query system files
     * @param path
     * @return
     */
    public String[] querySystemFiles(String path) {
        // Unlike the other file methods, the path is passed unchanged to both service generations.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.querySystemFiles(path);
            } else if (mPosService != null) {
                return mPosService.querySystemFiles(path);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * install app
     * @param filePath
     * @return
     */
    public String installApp(String filePath) {
        // The older service returns multi-line output, and only its last line is returned. For
        // "a\nb\n", split drops the trailing empty piece and "b" comes back. Null or
        // all-whitespace output gives null.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.appInstall(filePath);
            } else if (mPosService != null) {
                String result = mPosService.appInstall(filePath);
                if (result != null && result.trim().length() > 0) {
                    String[] infos = result.split("\n");
                    if (infos.length > 0) {
                        return infos[infos.length - 1];
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * uninstall app
     * @param packageName
     * @return
     */
    public String appUninstall(String packageName) {
        // Applies the same last-line reduction as installApp to the older service's output.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.appUninstall(packageName);
            } else if (mPosService != null) {
                String result = mPosService.appUninstall(packageName);
                if (result != null && result.trim().length() > 0) {
                    String[] infos = result.split("\n");
                    if (infos.length > 0) {
                        return infos[infos.length - 1];
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * set system clock
     * @param time
     * @return
     */
    public boolean setSystemClock(String time) {
        // The time string is forwarded as given; its format is whatever the connected service
        // accepts.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.setSystemClock(time);
            } else if (mPosService != null) {
                return mPosService.setSystemClock(time);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * disable status bar
     * @param what
     */
    public void disableStatusBar(int[] what) {
        // Both generations receive the flags array through hideNavigation, unchanged.
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.hideNavigation(what);
            } else if (mPosService != null) {
                mPosService.hideNavigation(what);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * reboot system
     */
    public void reboot() {
        // A RemoteException is printed and swallowed, so callers get no signal if the reboot
        // request fails.
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.reboot();
            } else if (mPosService != null) {
                mPosService.reboot();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * recovery system
     */
    public void recovery() {
        // The older path does not call the service. It broadcasts a master-clear intent with a
        // reason and with external-storage wipe set to true. mContext is non-null whenever
        // mPosService is, because initPosService stores the context before the lookup.
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.recovery();
            } else if (mPosService != null) {
                Intent intent = new Intent(ACTION_MASTER_CLEAR);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    intent.putExtra(EXTRA_REASON, "MasterClearConfirm");
			    intent.putExtra(EXTRA_WIPE_EXTERNAL_STORAGE, true);
			    mContext.sendBroadcast(intent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get properties
     * @param property
     * @param defaultValue
     * @return
     */
    public String getProperties(String property, String defaultValue) {
        // The older path reads the property locally through GPMethods rather than through the
        // service. With no handle at all, null is returned rather than defaultValue.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getProperties(property, defaultValue);
            } else if (mPosService != null) {
                return GPMethods.getProperty(property, defaultValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * set properties
     * @param property
     * @param value
     * @return
     */
    public boolean setProperties(String property, String value) {
        // Both generations set the property through the service, unlike getProperties, which reads
        // locally on the older path.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.setProperties(property, value);
            } else if (mPosService != null) {
                return mPosService.setProperties(property, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * set led status
     * @param ledno
     * @param isOn
     */
    public void setLed(int ledno, boolean isOn) {
        // The LED number and state are forwarded unchanged to whichever service is connected.
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.setLed(ledno, isOn);
            } else if (mPosService != null) {
                mPosService.setLed(ledno, isOn);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get posservice version
     * @return
     */
    public String getVersionName() {
        // The older service has no version-name call, so its API-level string is returned in its
        // place.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getVersionName();
            } else if (mPosService != null) {
                return mPosService.getAPILevel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The newer path stores each AID as one text line appended to a file. The trailing newline is
     * what lets getAids split the entries apart again. The older path instead converts the text
     * with GPMethods.str2bytes and hands the bytes to the service.
     */
    public void addAid(String aid) {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/aid.txt", aid + "\n", true);
            } else if (mPosService != null) {
                mPosService.setAIDParam(GPMethods.str2bytes(aid));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the newer path, the file is split on newlines and each line is converted with str2bytes;
     * split drops the trailing empty piece left by the final newline. An empty or missing file
     * gives an empty list. On the older path, the list is replaced by the one the service returns.
     * A RemoteException can only occur before any entry is added, so the list is then empty.
     */
    public List<byte[]> getAids() {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            if (mPosServiceV30 != null) {
                String aidStr = mPosServiceV30.readFile("/data/system/aid.txt");
                if (!TextUtils.isEmpty(aidStr)) {
                    String[] aidArr = aidStr.split("\n");
                    for (String aid : aidArr) {
                        list.add(GPMethods.str2bytes(aid));
                    }
                }
            } else if (mPosService != null) {
                ByteArray byteArray = mPosService.getAIDParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the addAid scheme with a separate file and separate older-service call for IC-card
     * AIDs.
     */
    public void addIcAid(String aid) {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/ic_aid.txt", aid + "\n", true);
            } else if (mPosService != null) {
                mPosService.setICAIDParam(GPMethods.str2bytes(aid));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads IC-card AIDs back by the same file-or-service rules as getAids.
     */
    public List<byte[]> getIcAids() {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            if (mPosServiceV30 != null) {
                String aidStr = mPosServiceV30.readFile("/data/system/ic_aid.txt");
                if (!TextUtils.isEmpty(aidStr)) {
                    String[] aidArr = aidStr.split("\n");
                    for (String aid : aidArr) {
                        list.add(GPMethods.str2bytes(aid));
                    }
                }
            } else if (mPosService != null) {
                ByteArray byteArray = mPosService.getICAIDParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the addAid scheme with a separate file and separate older-service call for RF AIDs.
     */
    public void addRfAid(String aid) {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/rf_aid.txt", aid + "\n", true);
            } else if (mPosService != null) {
                mPosService.setRFAIDParam(GPMethods.str2bytes(aid));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads RF AIDs back by the same rules as getAids.
     */
    public List<byte[]> getRfAids() {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            if (mPosServiceV30 != null) {
                String aidStr = mPosServiceV30.readFile("/data/system/rf_aid.txt");
                if (!TextUtils.isEmpty(aidStr)) {
                    String[] aidArr = aidStr.split("\n");
                    for (String aid : aidArr) {
                        list.add(GPMethods.str2bytes(aid));
                    }
                }
            } else if (mPosService != null) {
                ByteArray byteArray = mPosService.getRFAIDParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Appends one CAPK line to its own file on the newer path, or hands converted bytes to the
     * service on the older path.
     */
    public void addCapk(String capk) {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/capk.txt", capk + "\n", true);
            } else if (mPosService != null) {
                mPosService.setCAPKParam(GPMethods.str2bytes(capk));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the CAPK file line by line on the newer path, mirroring getAids.
     */
    public List<byte[]> getCapks() {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            if (mPosServiceV30 != null) {
                String capkStr = mPosServiceV30.readFile("/data/system/capk.txt");
                if (!TextUtils.isEmpty(capkStr)) {
                    String[] capkArr = capkStr.split("\n");
                    for (String capk : capkArr) {
                        list.add(GPMethods.str2bytes(capk));
                    }
                }
            } else if (mPosService != null) {
                ByteArray byteArray = mPosService.getCAPKParam();
                if (byteArray != null) {
                    list = byteArray.getByteArray();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * On the newer path, writing an empty string with append false truncates the file, so getCapks
     * then returns an empty list.
     */
    public void clearCAPKParam() {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/capk.txt", "", false);
            } else if (mPosService != null) {
                mPosService.clearCAPKParam();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the AID file on the newer path, or asks the older service to clear its AID store.
     */
    public void clearAIDParam() {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/aid.txt", "", false);
            } else if (mPosService != null) {
                mPosService.clearAIDParam();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the IC-card AID file on the newer path, or asks the older service to clear its IC
     * AID store.
     */
    public void clearIcAIDParam() {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/ic_aid.txt", "", false);
            } else if (mPosService != null) {
                mPosService.clearICAIDParam();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the RF AID file on the newer path, or asks the older service to clear its RF AID
     * store.
     */
    public void clearRfAIDParam() {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.writeFile("/data/system/rf_aid.txt", "", false);
            } else if (mPosService != null) {
                mPosService.clearRFAIDParam();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh listener objects, replacing any earlier ones, and registers them with the
     * connected service. On the older path, the HCE listener object is created and kept but not
     * registered here; setHceListener only fills it. If initPosService has not connected, nothing
     * is created, and the later listener setters become no-ops on the newer path.
     */
    public void setPosServiceListener(DeviceApi deviceApi) {
        try {
            if (mPosServiceV30 != null) {
                posServiceListenerV30 = new TYPosServiceListenerV30(deviceApi);
                mPosServiceV30.setPosServiceListener(posServiceListenerV30);
            } else if (mPosService != null) {
                securityChipListener = new TYPosServiceListener();
                hceListener = new TYPosServiceListener();
                mPosService.setSecurityChipListener(securityChipListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the newer path, the callback is stored in the listener that setPosServiceListener
     * created. On the older path, three separate listener objects forwarding to the same callback
     * are registered for the MSC, IC and NFC card sources.
     */
    public void setCardSearchedListener(TYCardSearchedListener cardSearchedListener) {
        try {
            if (posServiceListenerV30 != null) {
                posServiceListenerV30.setCardSearchedListener(cardSearchedListener);
            } else if (mPosService != null) {
                mscCardListener = new TYPosServiceListener();
                mscCardListener.setCardSearchedListener(cardSearchedListener);
                mPosService.setMscCardListener(mscCardListener);
                icCardListener = new TYPosServiceListener();
                icCardListener.setCardSearchedListener(cardSearchedListener);
                mPosService.setICCardListener(icCardListener);
                nfcCardListener = new TYPosServiceListener();
                nfcCardListener.setCardSearchedListener(cardSearchedListener);
                mPosService.setNFCCardListener(nfcCardListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the callback in a delegate of the matching generation. Whatever bytes the callback
     * returns for an APDU are handed back to the service.
     */
    public void setCcidListener(final TYCcidListener ccidListener) {
        try {
            if (mPosServiceV30 != null) {
                mPosServiceV30.setCcidListener(new TYCcidDelegateV30() {
                    @Override
                    public byte[] onCcidReceived(byte slotNo, byte apduType, byte[] apdu) {
                        return ccidListener.onCcidReceived(slotNo, apduType, apdu);
                    }
                });
            } else if (mPosService != null) {
                mPosService.setCcidListener(new TYCcidDelegate() {
                    @Override
                    public byte[] onCcidReceived(byte slotNo, byte apduType, byte[] apdu) {
                        return ccidListener.onCcidReceived(slotNo, apduType, apdu);
                    }
                });
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes no remote call; it only stores the callback in an existing listener object. If
     * setPosServiceListener has not run, the callback is dropped.
     */
    public void setSecurityChipStartedListener(TYSecurityChipStartedListener securityChipStartedListener) {
        if (posServiceListenerV30 != null) {
            posServiceListenerV30.setSecurityChipStartedListener(securityChipStartedListener);
        } else if (securityChipListener != null) {
            securityChipListener.setSecurityChipStartedListener(securityChipStartedListener);
        }
    }

    /**
     * 应用使能或失效
     * @param packageName
     * @param enabled
     * @return
     */
    public boolean switchAppEnable(String packageName, boolean enabled) {
        // The package name and flag are forwarded unchanged to whichever service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.switchAppEnable(packageName, enabled);
            } else if (mPosService != null) {
                return mPosService.switchAppEnable(packageName, enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A RemoteException and a missing service both yield false.
     */
    public boolean switchGPS(boolean enabled) {
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.switchGPS(enabled);
            } else if (mPosService != null) {
                return mPosService.switchGPS(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The older path edits APN settings locally through the APN helper and the given context.
     * addAPN returning -1 means no entry was added, so false is returned; otherwise the new id is
     * selected and true is returned.
     */
    public boolean setAPN(Context context, String name, String apn, String user, String password) {
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.setAPN(name, apn, user, password);
            } else if (mPosService != null) {
                APN objApn = new APN(context);
                int id = objApn.addAPN(name, apn, user, password);
                if (id == -1) {
                    return false;
                }
                objApn.setAPN(id);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * this.hceListener is the field, which setPosServiceListener sets only on the older path. The
     * parameter is the callback stored into it.
     */
    public void setHceListener(TYHceListener hceListener) {
        if (posServiceListenerV30 != null) {
            posServiceListenerV30.setHceListener(hceListener);
        } else if (this.hceListener != null) {
            this.hceListener.setHceListener(hceListener);
        }
    }

    /**
     * 获取应用信息列表
     * @return
     */
    public List<AppInfo> getAppInfo() {
        // The older service has no counterpart, so that branch returns null, the same value as
        // having no service; callers cannot tell the two apart.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getAppInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取电池信息
     * @return
     */
    public BatteryInfo getBatteryInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getBatteryInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取CPU信息
     * @return
     */
    public CpuInfo getCpuInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getCpuInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备信息
     * @return
     */
    public DeviceInfo getDeviceInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getDeviceInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取内存信息
     * @return
     */
    public MemoryInfo getMemoryInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getMemoryInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取网络信息
     * @return
     */
    public NetworkInfo getNetworkInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getNetworkInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储设备信息
     * @return
     */
    public StorageInfo getStorageInfo() {
        // Returns null on the older path and when no service is connected.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getStorageInfo();
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取流量信息
     * @return
     */
    public TrafficInfo getTrafficInfo(long startTime, long endTime) {
        // The time bounds are forwarded unchanged to the newer service; the older path returns
        // null.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.getTrafficInfo(startTime, endTime);
            } else if (mPosService != null) {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 启动或禁用系统设置项
     * @param optionCode
     * @return
     */
    public boolean switchSettingsConfig(int optionCode, boolean enable) {
        // The meaning of optionCode is defined by the newer service. The older path always reports
        // false.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.switchSettingsConfig(optionCode, enable);
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置锁机信息
     * @param lockInfo
     * @return
     */
    public boolean lockDevice(String lockInfo) {
        // The lock string is passed through unchanged to the newer service; the older path reports
        // false.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.lockDevice(lockInfo);
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解锁信息
     * @return
     */
    public boolean unlockDevice() {
        // Only the newer service can unlock; otherwise false is returned.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.unlockDevice();
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除指定app缓存
     * @param appPkgNames
     * @return
     */
    public boolean clearAppCache(String[] appPkgNames) {
        // The package array goes to the newer service as is; the older path returns false.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.clearAppCache(appPkgNames);
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设备语言切换
     * @param langCode 语言代码
     * @param forceSetting
     * @return
     */
    public boolean setLanguage(String langCode, boolean forceSetting) {
        // Only the newer service handles language changes. forceSetting is forwarded without
        // interpretation.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.setLanguage(langCode, forceSetting);
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置应用权限
     * @param appPkgName
     * @param permissions
     * @return
     */
    public boolean setPermissions(String appPkgName, List<String> permissions) {
        // Only the newer service grants permissions, receiving the list unchanged; the older path
        // returns false.
        try {
            if (mPosServiceV30 != null) {
                return mPosServiceV30.setPermissions(appPkgName, permissions);
            } else if (mPosService != null) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
