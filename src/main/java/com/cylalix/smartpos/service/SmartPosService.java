/*
 * Looks up the system binder registered as "posservice" and returns it wrapped as an IPosService.
 */
package com.cylalix.smartpos.service;

import android.os.ServiceManager;

public class SmartPosService {
    private static final String TAG = SmartPosService.class.getSimpleName();

    private static IPosService mIPosService;

    /**
     * Looks it up again on every call; if that throws, the earlier value is returned, which is
     * null before any success.
     */
    public static IPosService get() {
        try {
            mIPosService = IPosService.Stub.asInterface(ServiceManager.getService("posservice"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIPosService;
    }
}
