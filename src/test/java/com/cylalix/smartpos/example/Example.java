/*
 * Registers PosServiceStandIn in Robolectric's ServiceManager under "posservice" and binds
 * PrinterStandIn to the print intent, both before the API is created. The calls then run in an
 * order each one needs: the card is presented before readCard, the main key is loaded before the
 * MAC key encrypted under it, that key before calculateMac, and initPrinter and a looper run
 * before printText. The listener is a dynamic proxy.
 */
package com.cylalix.smartpos.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.stubs.PosServiceStandIn;
import com.cylalix.smartpos.stubs.PrinterStandIn;
import com.cylalix.smartpos.tysmartposapi.ISmartPosListener;
import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;
import com.cylalix.smartpos.utils.GPMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Does the host's part: offers the stand-ins as the POS service and the printer service, then
 * uses the API as an app would and prints what each call returns and what the listener hears.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PosServiceStandIn device = new PosServiceStandIn();
        device.sn = "SN20261215";
        ShadowServiceManager.addBinderService("posservice", IPosService.class, device);
        Intent printIntent = new Intent("com.cylalix.smartpos.typrintermanager.PRINT_SERVICE")
                .setPackage("com.cylalix.smartpos.typrintermanager");
        PrinterStandIn printer = new PrinterStandIn();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(printIntent,
                new ComponentName("com.cylalix.smartpos.typrintermanager", "PrintService"), printer);

        ITYSmartPosApi api = ITYSmartPosApi.get(app);
        // The handler returns null for every method, which suits void callbacks; a callback
        // returning a primitive would throw NullPointerException on unboxing.
        api.setListener((ISmartPosListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISmartPosListener.class}, (proxy, method, args) -> {
                    System.out.println("  listener " + method.getName() + " " + Arrays.deepToString(args));
                    return null;
                }));

        System.out.println("setLed(1, true) -> " + api.setLed(1, true));
        System.out.println("getDeviceSN() -> " + api.getDeviceSN());
        System.out.println("updateMerchantAndTerminalNo -> " + api.updateMerchantAndTerminalNo("898100012340001", "10700028"));
        System.out.println("getMerchantAndTerminalNo() -> " + Arrays.toString(api.getMerchantAndTerminalNo()));

        PosServiceStandIn.Card card = new PosServiceStandIn.Card(PosServiceStandIn.MAG);
        card.track2 = "6222020000000001=25121010000";
        // The card is presented before readCard so there is a card to read.
        device.presentCard(card);
        CardInfo info = api.readCard("000000000100", "20261215103000", (byte) 0, (byte) 10);
        System.out.println("readCard -> code " + info.getResponseCode() + ", card " + info.getCardNo()
                + ", valid thru " + info.getCardValidThru());

        String mainKey = "0123456789abcdeffedcba9876543210";
        String mak = "1111111111111111aaaaaaaaaaaaaaaa";
        System.out.println("updatePlainMainKey -> " + api.updatePlainMainKey(mainKey));
        // The MAK goes in encrypted under the main key (mode 0 encrypts; both keys are 16 bytes,
        // so 3DES). Its check value is the first 8 hex digits, 4 bytes, of the MAK encrypting
        // eight zero bytes.
        System.out.println("updateWorkKey(MAK) -> " + api.updateWorkKey(0, GPMethods.desecb(mainKey, mak, 0),
                GPMethods.desecb(mak, "0000000000000000", 0).substring(0, 8)));
        // The MAC is taken over the ASCII bytes of the text.
        OperationResult mac = api.calculateMac("amount=12.00".getBytes(), 0);
        System.out.println("calculateMac -> status " + mac.getStatusCode() + ", MAC " + mac.getData());

        api.initPrinter();
        // Robolectric delivers a bound service's connection through the main looper, so idling it
        // after initPrinter lets the printer connect before printText.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("printText -> " + api.printText("Thank you"));
        System.out.println("printer output -> " + printer.output);
    }
}
