/*
 * Exercises the API's EMV and key-management calls against the device set up by the shared base
 * test. AID, CAPK and TLV storage are checked first. Full EMV flows follow, driven through a
 * listener that records each callback as one line of text, so a whole flow can be compared as a
 * single list. The key tests load a main key and two work keys into a key group, then recompute
 * each expected MAC, cipher and KSN result with GPMethods.desecb, so every output is checked
 * against an independent calculation. The last tests cover parameter rejection and the optional
 * permission check.
 */
package com.cylalix.smartpos.tysmartposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTermConfig;
import com.cylalix.smartpos.service.EMVTransData;
import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;
import com.cylalix.smartpos.stubs.PosServiceStandIn;
import com.cylalix.smartpos.tysmartposapi.emv.EMVTransListener;
import com.cylalix.smartpos.utils.GPMethods;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EmvAndKeysTest extends StandInTest {

    /**
     * Keys are 32 hex digits, which is 16 bytes each. loadKeys installs MAK as work key 0 and TDK
     * as work key 1.
     */
    static final String MAIN_KEY = "0123456789abcdeffedcba9876543210";
    static final String MAK = "1111111111111111aaaaaaaaaaaaaaaa";
    static final String TDK = "2222222222222222bbbbbbbbbbbbbbbb";
    /**
     * Sixteen hex digits make one 8-byte block of zeros, used for check values and as padding in
     * the KSN derivation.
     */
    static final String ZEROS = "0000000000000000";

    /**
     * Encrypts one zero block under the key and keeps the first 8 hex digits (4 bytes), the form
     * of check value that updateWorkKey and updateMainKey compare against.
     */
    private static String checkValue(String key) {
        return GPMethods.desecb(key, ZEROS, 0).substring(0, 8);
    }

    /**
     * The work keys are sent encrypted under MAIN_KEY with the check value of their plain form, so
     * the main key has to go in first; here it is given with a null check value and still
     * accepted.
     */
    private void loadKeys() {
        assertEquals(0, api.selectKeyGroup(3));
        assertEquals(0, api.updateMainKey(MAIN_KEY, null));
        assertEquals(0, api.updateWorkKey(0, GPMethods.desecb(MAIN_KEY, MAK, 0), checkValue(MAK)));
        assertEquals(0, api.updateWorkKey(1, GPMethods.desecb(MAIN_KEY, TDK, 0), checkValue(TDK)));
    }

    @Test
    public void aidCapkAndTagsAreKept() {
        // The two AID entries share every byte but the last. After both updates only the second is
        // listed, so an update carrying the same AID replaces the earlier entry instead of adding
        // one.
        byte[] aid = GPMethods.str2bytes("9f0607a00000033301019f09020020");
        byte[] aidAgain = GPMethods.str2bytes("9f0607a00000033301019f09020030");
        byte[] capk = GPMethods.str2bytes("9f0605a0000003339f220101");
        assertTrue(api.updateAID(aid));
        assertTrue(api.updateAID(aidAgain));
        assertTrue(api.updateCAPK(capk));
        List<byte[]> aids = api.getAID();
        assertEquals(1, aids.size());
        assertArrayEquals(aidAgain, aids.get(0));
        assertArrayEquals(capk, api.getCAPK().get(0));
        assertTrue(api.clearAID());
        assertTrue(api.clearCAPK());
        assertTrue(api.getAID().isEmpty());
        assertTrue(api.getCAPK().isEmpty());

        // setTlv returns 0 on success. getTlvValue gives only the value bytes, while getTlv gives
        // tag, length and value together.
        assertEquals(0, api.setTlv(0x9F4E, "CORNER SHOP".getBytes()));
        assertEquals(0, api.setTlv(0x9F1A, new byte[]{0x01, 0x56}));
        assertEquals("CORNER SHOP", new String(api.getTlvValue(0x9F4E)));
        assertEquals("9f1a020156", GPMethods.bytesToHexString(api.getTlv(0x9F1A)));
        // getTlvList joins the entries in request order and drops 0x5A, which was never set; 0x0b
        // is the 11-byte length of the merchant name.
        assertEquals("9f1a0201569f4e0b" + GPMethods.bytesToHexString("CORNER SHOP".getBytes()),
                GPMethods.bytesToHexString(api.getTlvList(new int[]{0x9F1A, 0x5A, 0x9F4E})));
        // A null value returns 2, the same code the out-of-range test gets for bad parameters.
        assertEquals(2, api.setTlv(0x9F1A, null));

        // both capability fields are hex, packed as bytes
        EMVTermConfig config = new EMVTermConfig();
        config.setCapability("e0f8c8");
        config.setExtCapability("6000f0a001");
        // "e0f8c8" packs as tag 9F33, length 03 and its three bytes; the five-byte extended value
        // follows under 9F40 with length 05.
        String packed = GPMethods.bytesToHexString(config.packVariable());
        assertTrue(packed, packed.contains("9f3303e0f8c89f40056000f0a001"));
    }

    @Test
    public void emvTransactionRunsThroughTheListener() throws Exception {
        // Only this AID is loaded, so the ...0102 app added to the card below is not offered at
        // selection and the select step lists a single name.
        api.updateAID(GPMethods.str2bytes("9f0607a0000003330101"));
        api.setTlv(0x9F4E, "CORNER SHOP".getBytes());
        PosServiceStandIn.Card card = CardReaderTest.chipCard(PosServiceStandIn.IC);
        card.apps.put("a0000003330102", "UnionPay Debit");
        // The card starts with an EC balance of 5000, so the 300 EC payment below leaves 4700.
        card.ecBalance = 5000;
        device.presentCard(card);

        List<String> steps = new ArrayList<>();
        EMVTransData online = transData(1200);
        // Forcing online makes the flow ask for a PIN and call onOnlineProc. The "00" response
        // code the recorder hands back ends the flow as result 16 approved.
        online.setForceOnline(true);
        api.emvProcess(online, recorder(steps, "00"));
        assertEquals("[select [UnionPay Credit], card 6222020000000001, pin true, online, result 16 approved]",
                steps.toString());

        steps.clear();
        // A "51" response code makes the flow end with result 32 declined.
        api.emvProcess(transData(1300), recorder(steps, "51"));
        assertEquals("result 32 declined", steps.get(steps.size() - 1));

        steps.clear();
        EMVTransData cash = transData(300);
        // With EC enabled, the 300 payment is confirmed on the card through onConfirmEC and
        // approved without the online step.
        cash.setSupportEC(true);
        api.emvProcess(cash, recorder(steps, "00"));
        assertTrue(steps.toString(), steps.contains("confirm EC") && !steps.contains("online"));
        assertEquals("result 16 approved", steps.get(steps.size() - 1));

        Balance balance = api.queryECBalance(0);
        assertEquals(4700, balance.getBalance());
        assertEquals("0156", balance.getCurrencyCode());
        // The log holds the approved 1200 and 300 payments in that order, and the declined 1300 is
        // absent. The date keeps the last six of the eight digits given to setTransDate, and the
        // merchant name is the 9F4E value set above.
        List<EMVCardLog> log = api.getEmvCardLog(0, recorder(steps, "00"));
        assertEquals(2, log.size());
        assertEquals(1200, log.get(0).getAmount());
        assertEquals(300, log.get(1).getAmount());
        assertEquals("261215", log.get(1).getTransDate());
        assertEquals("CORNER SHOP", log.get(1).getMerchantName());
    }

    /**
     * Builds the request shared by all flows. Only the amount varies, and the log later reports it
     * back unchanged.
     */
    private static EMVTransData transData(long amount) {
        EMVTransData data = new EMVTransData();
        data.setAmount(amount);
        data.setTransDate("20261215");
        data.setTransTime("103000");
        data.setFlow(1);
        data.setSupportCVM(true);
        return data;
    }

    /**
     * Returns a listener that appends one line per callback to steps. field39 is the response code
     * handed back from onOnlineProc, and it decides approval or decline. App selection always
     * answers 1 and the confirmations answer 0. The certificate and offline-PIN callbacks record
     * nothing.
     */
    private static EMVTransListener recorder(List<String> steps, String field39) {
        return new EMVTransListener() {
            public int onWaitAppSelect(List<String> appNameList, boolean isFirstSelect) {
                steps.add("select " + appNameList);
                return 1;
            }

            public int onConfirmEC() {
                steps.add("confirm EC");
                return 0;
            }

            public int onConfirmCardNo(String cardNo) {
                steps.add("card " + cardNo);
                return 0;
            }

            public int onCertVerfiy(String creditType, String amount) {
                return 0;
            }

            // Returns the same PIN block whatever the online flag or the tries left.
            public PINResult onCardHolderPwd(boolean onLinePINEnable, int leftTime) {
                steps.add("pin " + onLinePINEnable);
                PINResult pin = new PINResult();
                pin.setPindata(GPMethods.str2bytes("0612345fffffffff"));
                return pin;
            }

            public OnlineResult onOnlineProc() {
                steps.add("online");
                OnlineResult result = new OnlineResult();
                result.setField39(field39.getBytes());
                return result;
            }

            public void onTransResult(int result, String desc) {
                steps.add("result " + result + " " + desc);
            }

            public void onOffLinePinVerify(boolean result) {
            }

            public void onOffLinePinLastTimeVerify(int lefttimes) {
            }
        };
    }

    @Test
    public void keysAreLoadedUnderTheirParents() {
        loadKeys();
        // a check value that does not match the key is refused
        assertEquals(0x6988, api.updateWorkKey(2, GPMethods.desecb(MAIN_KEY, TDK, 0), "00000000"));
        // A main key whose check value does not match is refused with the same 0x6988.
        assertEquals(0x6988, api.updateMainKey(MAIN_KEY, "12345678"));

        String transportKey = "5555555555555555cccccccccccccccc";
        String secondMain = "99999999999999998888888888888888";
        // The transport key is loaded in plain. The next main key is then sent encrypted under it,
        // together with the check value of its plain form.
        assertEquals(0, api.updateTransKey(transportKey));
        assertEquals(0, api.updateMainKey(GPMethods.desecb(transportKey, secondMain, 0), checkValue(secondMain)));
        // Encrypting 8 zero bytes with key index 1 in mode 0 must equal the full zero-block cipher
        // of secondMain, which shows the decrypted new main key now sits behind index 1.
        assertEquals(GPMethods.desecb(secondMain, ZEROS, 0), api.encryptData(1, new byte[8], 0).getData());

        // updatePlainMainKey replaces the main key with no transport key and no check value.
        assertEquals(0, api.updatePlainMainKey(MAIN_KEY));
        assertEquals(GPMethods.desecb(MAIN_KEY, ZEROS, 0), api.encryptData(1, new byte[8], 0).getData());
    }

    @Test
    public void macEncryptionRandomAndKsnUseTheLoadedKeys() {
        loadKeys();
        String block1 = "3132333435363738";
        String block2 = "0102030405060708";
        byte[] data = GPMethods.str2bytes(block1 + block2);
        // Mode 0 chains the blocks: block1 is encrypted under MAK, XORed with block2 and encrypted
        // again. Mode 1 instead XORs all blocks first and encrypts once.
        String chained = xor(GPMethods.desecb(MAK, block1, 0), block2);
        assertEquals(GPMethods.desecb(MAK, chained, 0), api.calculateMac(data, 0).getData());
        assertEquals(GPMethods.desecb(MAK, xor(block1, block2), 0), api.calculateMac(data, 1).getData());

        // Key index 2 uses TDK. Mode 0 encrypts each 8-byte block on its own, matching one desecb
        // call over both blocks, and mode 1 decrypts back to the plain hex.
        OperationResult encrypted = api.encryptData(2, data, 0);
        assertEquals(GPMethods.desecb(TDK, block1 + block2, 0), encrypted.getData());
        assertEquals(block1 + block2, api.encryptData(2, GPMethods.str2bytes(encrypted.getData()), 1).getData());

        // Each call yields 16 hex digits (eight bytes), and two calls differ.
        OperationResult random = api.getRandom();
        assertEquals(16, random.getData().length());
        assertNotEquals(random.getData(), api.getRandom().getData());

        String ksn = "FFFF9876543210E0";
        // The derived key is the hex form of "12345678" followed by ZEROS, encrypted under
        // MAIN_KEY. The KSN's hex form is then encrypted under that derived key.
        String derived = GPMethods.desecb(MAIN_KEY, GPMethods.str2HexStr("12345678") + ZEROS, 0);
        assertEquals(GPMethods.desecb(derived, GPMethods.str2HexStr(ksn), 0), api.encryptKSN(ksn, "12345678").getData());
    }

    /**
     * XORs two hex strings byte by byte over the length of a, so b must be at least as long as a.
     */
    private static String xor(String a, String b) {
        byte[] x = GPMethods.str2bytes(a);
        byte[] y = GPMethods.str2bytes(b);
        for (int i = 0; i < x.length; i++) {
            x[i] ^= y[i];
        }
        return GPMethods.bytesToHexString(x);
    }

    @Test
    public void parametersOutOfRangeAreRefused() {
        // Each bad argument returns 2: key group 10, custom slot 5, PSAM slots 0 and 4, 7 bytes
        // (not a whole 8-byte block), a 7-digit main key, work key index 3, empty MAC input and a
        // 4-digit plain key.
        assertEquals(2, api.selectKeyGroup(10));
        assertEquals(2, api.writeCustomData(5, "data"));
        assertEquals(2, api.readCustomData(5).getStatusCode());
        assertEquals(2, api.openPSAMCard(0).getStatusCode());
        assertEquals(2, api.closePSAMCard(4));
        assertEquals(2, api.encryptData(2, new byte[7], 0).getStatusCode());
        assertEquals(2, api.updateMainKey("0123456", null));
        assertEquals(2, api.updateWorkKey(3, MAK, "00000000"));
        assertEquals(2, api.calculateMac(new byte[0], 0).getStatusCode());
        assertEquals(2, api.updatePlainMainKey("0123"));
        // with no MAC key in this group the chip refuses
        assertEquals(0x6A88, api.calculateMac(new byte[8], 0).getStatusCode());
    }

    @Test
    public void permissionsAreCheckedWhenAsked() {
        // Permission checking is off at first, so setLed succeeds with no permission granted.
        assertTrue(api.setLed(1, true));
        api.setIsCheckPermission(true);
        try {
            api.setLed(1, false);
            fail("no permission check");
        } catch (SecurityException expected) {
            // The refusal is thrown as a SecurityException naming the missing permission, and the
            // LED keeps the state it had before.
            assertEquals("android.permission.CLOUDPOS_LED", expected.getMessage());
        }
        assertEquals(true, device.leds.get(1));
        // Once Robolectric grants the permission, the same checked call goes through and switches
        // the LED.
        shadowOf(app).grantPermissions("android.permission.CLOUDPOS_LED");
        assertTrue(api.setLed(1, false));
        assertEquals(false, device.leds.get(1));
    }
}
