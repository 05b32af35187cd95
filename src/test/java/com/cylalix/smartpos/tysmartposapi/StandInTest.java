/*
 * Builds each test's fixture in a fixed order: the service is registered, static state is cleared
 * and only then is the API created, so the new instance never meets an earlier test's service.
 * Subclass @Before methods run after startApi, with api ready.
 */
package com.cylalix.smartpos.tysmartposapi;

import android.app.Application;

import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.stubs.PosServiceStandIn;
import com.cylalix.smartpos.tysmartposapi.impl.TYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.pos.CloudPosPermission;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Each test gets a fresh POS service stand-in registered as "posservice" and a fresh API instance
 * (the singleton is dropped, as a new process would start without it), with a listener that keeps
 * the arguments of the latest call of each callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected final PosServiceStandIn device = new PosServiceStandIn();
    /**
     * Maps a callback name to the arguments of its latest call; a repeated call overwrites the
     * earlier one.
     */
    protected final Map<String, Object[]> heard = new HashMap<>();
    protected Application app;
    protected ITYSmartPosApi api;

    @Before
    public void startApi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowServiceManager.addBinderService("posservice", IPosService.class, device);
        // Cleared by reflection, so get builds a new instance instead of one wired to an earlier
        // test's objects; printService is static too and is cleared for the same reason.
        Field single = ITYSmartPosApi.class.getDeclaredField("smartPosApi");
        single.setAccessible(true);
        single.set(null, null);
        TYSmartPosApi.printService = null;
        api = ITYSmartPosApi.get(app);
        api.setListener((ISmartPosListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISmartPosListener.class}, (proxy, method, args) -> {
                    heard.put(method.getName(), args);
                    return null;
                }));
    }

    @After
    public void resetPermissionCheck() {
        // The field is static, so a test that turns the check on would otherwise leave it on for
        // later tests.
        CloudPosPermission.isCheckPermission = false;
    }

    protected Object heard(String callback) {
        // A callback with no parameters reaches the proxy with null args, so it reads as null
        // here, the same as one never called.
        Object[] args = heard.get(callback);
        return args == null ? null : args[0];
    }
}
