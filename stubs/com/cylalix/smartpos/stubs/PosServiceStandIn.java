/*
 * Stand-in for the terminal's POS system service (binder "posservice", IPosService) and its secure
 * chip, for tests and the example. State is kept in memory; every answer is computed from what the
 * caller gave it: identity, numbers and data written, keys loaded, AID/CAPK/tag parameters, the
 * card presented, firmware packages downloaded. It is not the device's firmware.
 */
package com.cylalix.smartpos.stubs;

import android.os.RemoteException;

import com.cylalix.smartpos.service.ATR;
import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.ByteArray;
import com.cylalix.smartpos.service.CardInfo;
import com.cylalix.smartpos.service.CcidListener;
import com.cylalix.smartpos.service.CommandResponseData;
import com.cylalix.smartpos.service.DeviceInfo;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTermConfig;
import com.cylalix.smartpos.service.EMVTransData;
import com.cylalix.smartpos.service.GetSignResponseEntity;
import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.service.OnlineResult;
import com.cylalix.smartpos.service.PINResult;
import com.cylalix.smartpos.service.PosServiceListener;
import com.cylalix.smartpos.service.X500Principal;
import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PosServiceStandIn extends IPosService.Stub {

    public static final int MAG = 1;
    public static final int IC = 2;
    public static final int RF = 3;

    private static final int SW_OK = 0x9000;
    private static final String TRANSFER_AID = "51444f4e452d5041592d303031";
    private static final String DEFAULT_TRANSPORT_KEY = "ffffffffffffffffffffffffffffffff";

    /**
     * A card as the caller presents it. A magnetic card needs its tracks (track 2 as
     * "PAN=YYMMSSS..."); an IC or contactless card its EMV tags, its applications (AID hex to
     * label), its key for cryptograms, its electronic cash balance and its log.
     */
    public static class Card {
        public final int kind;
        public String track1;
        public String track2;
        public String track3;
        public byte[] atr = GPMethods.str2bytes("3b6800000073c84013009000");
        public final Map<Integer, byte[]> tags = new HashMap<>();
        public final Map<String, String> apps = new LinkedHashMap<>();
        public String key = "00112233445566778899aabbccddeeff";
        public long ecBalance;
        public final List<EMVCardLog> log = new ArrayList<>();
        int atc;

        public Card(int kind) {
            this.kind = kind;
        }
    }

    // identity, given by the caller
    public String sn;
    public String pn;
    public String ksn;
    public String apiLevel;
    public String bootVersion;
    public String paramsVersion;
    public byte[] mainVersion = new byte[4];
    public byte[] childVersion = new byte[4];
    /** Packages that appUninstall finds installed; appInstall adds the apk's file name. */
    public final Set<String> packages = new HashSet<>();

    // what the program set
    public final Map<Integer, Boolean> leds = new HashMap<>();
    public String clock;
    public int[] hiddenBars;
    public final Map<String, String> properties = new HashMap<>();
    public int reboots;
    private final Map<String, String> files = new HashMap<>();
    private byte[] merchantAndTerminal = new byte[0];
    private byte[] batchAndFlow = new byte[0];
    private final Map<Integer, byte[]> customData = new HashMap<>();

    // keys: a main key and MAC, track (TDK) and PIN keys per group, and the transport key
    private int keyGroup;
    private final String[][] keys = new String[10][4];
    private static final int MAIN = 0, MAK = 1, TDK = 2, PIK = 3;
    private String transportKey = DEFAULT_TRANSPORT_KEY;
    private boolean transferOpen;
    private boolean transferSelected;
    private final SecureRandom random = new SecureRandom();

    // readers and cards
    private final boolean[] readerOpen = new boolean[4];
    private final PosServiceListener[] searchListeners = new PosServiceListener[4];
    private final Card[] cards = new Card[4];
    private final boolean[] reported = new boolean[4];
    private boolean icPowered;
    private boolean rfActive;
    private final Card[] psams = new Card[3];
    private final boolean[] psamPowered = new boolean[3];

    // EMV
    private final List<byte[]> aids = new ArrayList<>();
    private final List<byte[]> capks = new ArrayList<>();
    private final Map<Integer, byte[]> terminalTags = new HashMap<>();
    private final Map<Integer, byte[]> txTags = new HashMap<>();
    private Card txCard;

    // firmware
    private PosServiceListener chipListener;
    private final byte[][] pendingHeader = new byte[2][];
    private final ByteArrayOutputStream[] download = new ByteArrayOutputStream[2];
    private final ByteArrayOutputStream[] backupArea = new ByteArrayOutputStream[2];
    private byte[] childAppId;

    /**
     * Puts a card in (or on, or through) the reader of its kind; a reader that is open and has a
     * listener reports it at once.
     */
    public synchronized void presentCard(Card card) throws RemoteException {
        cards[card.kind] = card;
        reported[card.kind] = false;
        detect(card.kind);
    }

    /** Takes the card of that kind away. */
    public synchronized void removeCard(int kind) {
        cards[kind] = null;
        if (kind == IC) {
            icPowered = false;
        }
        if (kind == RF) {
            rfActive = false;
        }
    }

    /** Puts a PSAM card in slot 1 to 3. */
    public synchronized void insertPsam(int slot, Card card) {
        psams[slot - 1] = card;
    }

    private void detect(int kind) throws RemoteException {
        Card card = cards[kind];
        PosServiceListener l = searchListeners[kind];
        if (card == null || l == null || !readerOpen[kind] || reported[kind]) {
            return;
        }
        reported[kind] = true;
        if (kind == MAG) {
            l.onSearchMagCard(new byte[]{(byte) 0xFC, 0x02, 0x01});
        } else if (kind == IC) {
            l.onSearchSmartCard(1);
        } else {
            l.onSearchRFCard(new byte[]{0x02});
        }
    }

    // ---- identity, system ----

    @Override
    public DeviceInfo getDeviceSN() {
        DeviceInfo info = new DeviceInfo();
        info.setStatusCode(sn == null ? 0x6A88 : SW_OK);
        info.setSn(sn);
        return info;
    }

    @Override
    public String getAPILevel() {
        return apiLevel;
    }

    @Override
    public void setLed(int led, boolean value) {
        leds.put(led, value);
    }

    @Override
    public boolean setSystemClock(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setLenient(false);
        try {
            format.parse(datetime);
        } catch (ParseException e) {
            return false;
        }
        clock = datetime;
        return true;
    }

    @Override
    public void hideNavigation(int[] ids) {
        hiddenBars = ids.clone();
    }

    @Override
    public void reboot() {
        reboots++;
    }

    @Override
    public boolean setProperties(String key, String value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        properties.put(key, value);
        return true;
    }

    @Override
    public String appInstall(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.getName().endsWith(".apk")) {
            return "Failure [INSTALL_FAILED_INVALID_URI]";
        }
        // The package is recorded as the file name without .apk, and the file is never read.
        // Android installs an apk under the package name declared in its manifest, whatever the
        // file is called.
        packages.add(file.getName().substring(0, file.getName().length() - 4));
        return "Performing Streamed Install\nSuccess";
    }

    @Override
    public String appUninstall(String packageName) {
        return packages.remove(packageName) ? "Success" : "Failure [DELETE_FAILED_INTERNAL_ERROR]";
    }

    @Override
    public boolean saveSystemFile(String path, String content) {
        files.put(path, content);
        return true;
    }

    @Override
    public String loadSystemFile(String path) {
        return files.get(path);
    }

    // ---- the secure chip's commands ----

    @Override
    public synchronized byte[] transceive(byte[] cmd) throws RemoteException {
        if (cmd == null || cmd.length < 4) {
            return sw(0x6700);
        }
        int p1 = cmd[2] & 0xff;
        int p2 = cmd[3] & 0xff;
        byte[] data = cmd.length > 5 ? Arrays.copyOfRange(cmd, 5, cmd.length) : new byte[0];
        switch ((cmd[0] & 0xff) << 8 | (cmd[1] & 0xff)) {
            case 0xFE01:
                return deviceInfo(p2);
            case 0xFE84:
                return ok(randomBytes(cmd.length > 4 ? cmd[4] & 0xff : 8));
            case 0xF0B0:
                return ok(merchantAndTerminal);
            case 0xF0F8:
                merchantAndTerminal = data;
                return sw(SW_OK);
            case 0xF0A4:
                if (p1 == 1) {
                    batchAndFlow = data;
                    return sw(SW_OK);
                }
                return ok(batchAndFlow);
            case 0xF0EC:
                return customData(p1, p2, data);
            case 0xF058:
                if (data.length != 1 || data[0] < 0 || data[0] > 9) {
                    return sw(0x6A86);
                }
                keyGroup = data[0];
                return sw(SW_OK);
            case 0xF0BB:
                return encryptData(p1, p2, data);
            case 0xF0B1:
                transferOpen = true;
                transferSelected = false;
                return sw(SW_OK);
            case 0xF0B2:
                transferOpen = false;
                transferSelected = false;
                return sw(SW_OK);
            case 0x00A4:
                transferSelected = transferOpen && TRANSFER_AID.equals(GPMethods.bytesToHexString(data));
                return sw(transferSelected ? SW_OK : 0x6A82);
            case 0x80D4:
                return loadPlainKey(p1, data);
            case 0xF08A:
                return paramsInfo();
            case 0xFB28:
                if (cards[IC] == null) {
                    return sw(0x6A82);
                }
                icPowered = true;
                return ok(cards[IC].atr);
            case 0xFB29:
                icPowered = false;
                return sw(SW_OK);
            case 0xFB22:
                return sw(cards[IC] != null ? SW_OK : 0x6A82);
            case 0xFB35:
                if (!rfActive) {
                    return sw(0x6A82);
                }
                rfActive = false;
                return sw(SW_OK);
            case 0xFB36:
                rfActive = cards[RF] != null;
                return sw(rfActive ? SW_OK : 0x6A82);
            case 0xFB5D:
                return psam(p1, p2);
            case 0xF0E6:
                return icPowered && cards[IC] != null ? cardApdu(cards[IC], data) : sw(0x6A82);
            case 0xF0E7:
                return rfActive && cards[RF] != null ? cardApdu(cards[RF], data) : sw(0x6A82);
            case 0xF0E8:
                return p2 < 3 && psamPowered[p2] && psams[p2] != null ? cardApdu(psams[p2], data) : sw(0x6A82);
            case 0xFCB0:
                return firmwareSelfCheck(p1, data);
            case 0xFCFF:
                if (p1 > 1 || pendingHeader[p1] == null) {
                    return sw(0x6985);
                }
                download[p1] = new ByteArrayOutputStream();
                backupArea[p1] = new ByteArrayOutputStream();
                return sw(SW_OK);
            case 0xFCC0:
                return firmwareDownload(p1, p2, data);
            case 0xF000:
                return sw(childAppId != null && Arrays.equals(childAppId, data) ? SW_OK : 0x6A82);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] deviceInfo(int item) {
        byte[] value;
        switch (item) {
            case 0x03:
                value = bytes(pn);
                break;
            case 0x04:
                value = mainVersion;
                break;
            case 0x09:
                value = bytes(ksn);
                break;
            case 0x0B:
                value = childVersion;
                break;
            case 0x0C:
                value = bytes(bootVersion);
                break;
            default:
                return sw(0x6A86);
        }
        if (value == null) {
            return sw(0x6A88);
        }
        return ok(concat(new byte[]{(byte) item, (byte) value.length}, value));
    }

    private byte[] customData(int slot, int write, byte[] data) {
        if (slot > 1) {
            return sw(0x6A86);
        }
        if (write == 1) {
            customData.put(slot, data);
            return sw(SW_OK);
        }
        byte[] stored = customData.get(slot);
        return stored == null ? sw(0x6A88) : ok(stored);
    }

    private byte[] paramsInfo() {
        byte[] info = bytes(paramsVersion);
        if (info == null || info.length != 4) {
            return sw(0x6A88);
        }
        int sum = 0;
        for (byte b : info) {
            sum += b & 0xff;
        }
        return ok(concat(info, new byte[]{(byte) (sum >> 8), (byte) sum}));
    }

    private byte[] psam(int close, int slotBit) {
        int slot = slotBit == 0x08 ? 0 : slotBit == 0x10 ? 1 : slotBit == 0x20 ? 2 : -1;
        if (slot < 0 || psams[slot] == null) {
            return sw(0x6A82);
        }
        psamPowered[slot] = close == 0;
        return close == 0 ? ok(psams[slot].atr) : sw(SW_OK);
    }

    /**
     * What a card answers: SELECT by name for its applications and GET CHALLENGE.
     */
    private byte[] cardApdu(Card card, byte[] apdu) {
        if (apdu.length < 4) {
            return sw(0x6700);
        }
        int ins = (apdu[0] & 0xff) << 8 | (apdu[1] & 0xff);
        if (ins == 0x00A4 && apdu.length > 5) {
            String aid = GPMethods.bytesToHexString(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff)));
            String label = card.apps.get(aid);
            if (label == null) {
                return sw(0x6A82);
            }
            byte[] a5 = tlv(0xA5, tlv(0x50, label.getBytes()));
            return ok(tlv(0x6F, concat(tlv(0x84, GPMethods.str2bytes(aid)), a5)));
        }
        if (ins == 0x0084) {
            return ok(randomBytes(apdu.length > 4 ? apdu[4] & 0xff : 8));
        }
        return sw(0x6D00);
    }

    // ---- keys ----

    private byte[] loadPlainKey(int which, byte[] key) {
        if (!transferSelected) {
            return sw(0x6985);
        }
        if (key.length != 16) {
            return sw(0x6700);
        }
        if (which == 0x0B) {
            transportKey = GPMethods.bytesToHexString(key);
        } else if (which == 0x01) {
            keys[keyGroup][MAIN] = GPMethods.bytesToHexString(key);
        } else {
            return sw(0x6A86);
        }
        return sw(SW_OK);
    }

    /**
     * Key material is the key encrypted under its parent followed by a check value: the first
     * bytes of the clear key's encryption of zeros.
     */
    private CommandResponseData loadKey(String parent, int slot, String wholeKey) {
        if (parent == null) {
            return response(0x6A88, null);
        }
        if (wholeKey == null || wholeKey.length() < 40) {
            return response(0x6700, null);
        }
        String checkValue = wholeKey.substring(32);
        String key = GPMethods.desecb(parent, wholeKey.substring(0, 32), 1);
        String expected = key == null ? null : GPMethods.desecb(key, "0000000000000000", 0);
        if (expected == null || !expected.startsWith(checkValue.toLowerCase(Locale.ROOT))) {
            return response(0x6988, null);
        }
        keys[keyGroup][slot] = key;
        return response(SW_OK, null);
    }

    @Override
    public CommandResponseData subCommonUpdateMasterKey(String wholeKey) {
        return loadKey(transportKey, MAIN, wholeKey);
    }

    @Override
    public CommandResponseData subCommonUpdateMAK(String wholeKey) {
        return loadKey(keys[keyGroup][MAIN], MAK, wholeKey);
    }

    @Override
    public CommandResponseData subCommonUpdateTDK(String wholeKey) {
        return loadKey(keys[keyGroup][MAIN], TDK, wholeKey);
    }

    @Override
    public CommandResponseData subCommonUpdatePIK(String wholeKey) {
        return loadKey(keys[keyGroup][MAIN], PIK, wholeKey);
    }

    /**
     * Mode 0 (X9.9): CBC-MAC of the data padded with zeros; mode 1 (ECB): the XOR of all blocks,
     * encrypted. Both under the MAC key.
     */
    @Override
    public CommandResponseData subCommonCalculateMac(String data, byte mode, String random) {
        String mak = keys[keyGroup][MAK];
        byte[] bytes = GPMethods.str2bytes(data);
        if (mak == null) {
            return response(0x6A88, null);
        }
        if (bytes == null || mode < 0 || mode > 1) {
            return response(0x6A80, null);
        }
        return response(SW_OK, mode == 0 ? cbcMac(mak, bytes) : GPMethods.desecb(mak, xorBlocks(bytes), 0));
    }

    private byte[] encryptData(int keyId, int mode, byte[] data) {
        String[] group = keys[keyGroup];
        String key = keyId == 0 ? transportKey : keyId == 1 ? group[MAIN] : keyId == 2 ? group[TDK]
                : keyId == 3 ? group[PIK] : keyId == 4 ? group[MAK] : null;
        if (key == null) {
            return sw(0x6A88);
        }
        String out = GPMethods.desecb(key, GPMethods.bytesToHexString(data), mode);
        return out == null ? sw(0x6A80) : ok(GPMethods.str2bytes(out));
    }

    @Override
    public CommandResponseData subCommonEncTrack2Data(String random, String track2) {
        String tdk = keys[keyGroup][TDK];
        if (tdk == null) {
            return response(0x6A88, null);
        }
        StringBuilder padded = new StringBuilder(track2);
        while (padded.length() % 16 != 0) {
            padded.append('f');
        }
        String enc = GPMethods.desecb(tdk, padded.toString(), 0);
        return enc == null ? response(0x6A80, null) : response(SW_OK, enc);
    }

    /**
     * The KSN encrypted under a key derived from the main key and the scatter factor.
     */
    @Override
    public CommandResponseData getEncryptedYLDefinedTerminalSN(byte[] ksn, byte[] scatterFactor) {
        String main = keys[keyGroup][MAIN];
        if (main == null) {
            return response(0x6A88, null);
        }
        String derived = GPMethods.desecb(main, GPMethods.bytesToHexString(pad(scatterFactor, 16)), 0);
        return response(SW_OK, GPMethods.desecb(derived, GPMethods.bytesToHexString(pad(ksn, 8)), 0));
    }

    // ---- card readers ----

    @Override
    public void setMscCardListener(PosServiceListener l) throws RemoteException {
        setSearchListener(MAG, l);
    }

    @Override
    public void setICCardListener(PosServiceListener l) throws RemoteException {
        setSearchListener(IC, l);
    }

    @Override
    public void setNFCCardListener(PosServiceListener l) throws RemoteException {
        setSearchListener(RF, l);
    }

    private synchronized void setSearchListener(int kind, PosServiceListener l) throws RemoteException {
        searchListeners[kind] = l;
        detect(kind);
    }

    private synchronized CommandResponseData reader(int kind, boolean open) throws RemoteException {
        readerOpen[kind] = open;
        reported[kind] = false;
        if (open) {
            detect(kind);
        }
        return response(SW_OK, null);
    }

    @Override
    public CommandResponseData subCommonOpenMsc() throws RemoteException {
        return reader(MAG, true);
    }

    @Override
    public CommandResponseData subCommonCloseMsc() throws RemoteException {
        return reader(MAG, false);
    }

    @Override
    public CommandResponseData subCommonOpenIC() throws RemoteException {
        return reader(IC, true);
    }

    @Override
    public CommandResponseData subCommonCloseIC() throws RemoteException {
        return reader(IC, false);
    }

    @Override
    public CommandResponseData subCommonOpenNFC() throws RemoteException {
        return reader(RF, true);
    }

    @Override
    public CommandResponseData subCommonCloseNFC() throws RemoteException {
        return reader(RF, false);
    }

    /**
     * The swiped card's tracks, each encrypted under the track key (TDK) when one is loaded.
     */
    @Override
    public synchronized CardInfo subCommonGetMscData(String random, byte needTimes) {
        CardInfo info = new CardInfo();
        Card card = cards[MAG];
        if (card == null || card.track2 == null || !card.track2.contains("=")) {
            info.setStatusCode(0x6A82);
            return info;
        }
        String[] parts = card.track2.split("=");
        info.setStatusCode(SW_OK);
        info.setCardNumber(parts[0]);
        info.setExpiryDate(parts[1].substring(0, 4));
        info.setServiceCode(parts[1].substring(4, 7));
        info.setEncTrack1Ex(encryptTrack(card.track1));
        info.setEncTrack2Ex(encryptTrack(card.track2));
        info.setEncTrack3Ex(encryptTrack(card.track3));
        info.setRandomNum(random);
        return info;
    }

    private String encryptTrack(String track) {
        if (track == null) {
            return null;
        }
        String hex = GPMethods.bytesToHexString(pad(track.getBytes(), 8));
        String tdk = keys[keyGroup][TDK];
        return tdk == null ? hex : GPMethods.desecb(tdk, hex, 0);
    }

    // ---- EMV ----

    @Override
    public void setAIDParam(byte[] param) {
        putParam(aids, param);
    }

    @Override
    public ByteArray getAIDParam() {
        return new ByteArray(new ArrayList<>(aids));
    }

    @Override
    public void clearAIDParam() {
        aids.clear();
    }

    @Override
    public void setCAPKParam(byte[] capk) {
        putParam(capks, capk);
    }

    @Override
    public ByteArray getCAPKParam() {
        return new ByteArray(new ArrayList<>(capks));
    }

    @Override
    public void clearCAPKParam() {
        capks.clear();
    }

    /**
     * A parameter replaces the one with the same 9F06 (AID or RID) and 9F22 (CAPK index).
     */
    private void putParam(List<byte[]> list, byte[] param) {
        for (int i = 0; i < list.size(); i++) {
            if (paramKey(list.get(i)).equals(paramKey(param))) {
                list.set(i, param);
                return;
            }
        }
        list.add(param);
    }

    private static String paramKey(byte[] param) {
        Map<Integer, byte[]> tags = parseTlv(GPMethods.bytesToHexString(param));
        if (tags == null) {
            return GPMethods.bytesToHexString(param);
        }
        return GPMethods.bytesToHexString(tags.get(0x9F06)) + "/" + GPMethods.bytesToHexString(tags.get(0x9F22));
    }

    @Override
    public void setTLV(int tag, byte[] value) {
        terminalTags.put(tag, value);
    }

    private byte[] tagValue(int tag) {
        if (txTags.containsKey(tag)) {
            return txTags.get(tag);
        }
        Card card = txCard != null ? txCard : cards[IC] != null ? cards[IC] : cards[RF];
        if (card != null && card.tags.containsKey(tag)) {
            return card.tags.get(tag);
        }
        return terminalTags.get(tag);
    }

    @Override
    public synchronized byte[] getTlvValue(int tag) {
        return tagValue(tag);
    }

    @Override
    public synchronized byte[] getTLV(int tag) {
        byte[] value = tagValue(tag);
        return value == null ? null : tlv(tag, value);
    }

    @Override
    public synchronized byte[] getTLVList(int[] tags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag : tags) {
            byte[] value = tagValue(tag);
            if (value != null) {
                byte[] element = tlv(tag, value);
                out.write(element, 0, element.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * Starts a transaction with the card in the IC (servers 0) or contactless (2) reader: fills the
     * transaction's tags and asks for an online authorisation (returns 1), or -1 without a card.
     */
    @Override
    public synchronized int pbocProcess(int servers, int amount, String tradeTime) {
        Card card = cards[servers == 0 ? IC : RF];
        if (card == null || tradeTime == null || tradeTime.length() != 14) {
            return -1;
        }
        startTransaction(card, amount, 0, (byte) 0, tradeTime.substring(2, 8), tradeTime.substring(8));
        return 1;
    }

    private void startTransaction(Card card, long amount, long otherAmount, byte type, String date, String time) {
        txCard = card;
        txTags.clear();
        card.atc++;
        txTags.put(0x9F02, GPMethods.str2bytes(String.format(Locale.ROOT, "%012d", amount)));
        txTags.put(0x9F03, GPMethods.str2bytes(String.format(Locale.ROOT, "%012d", otherAmount)));
        txTags.put(0x9C, new byte[]{type});
        txTags.put(0x9A, GPMethods.str2bytes(date));
        txTags.put(0x9F21, GPMethods.str2bytes(time));
        txTags.put(0x9F37, randomBytes(4));
        txTags.put(0x9F36, new byte[]{(byte) (card.atc >> 8), (byte) card.atc});
        txTags.put(0x95, new byte[5]);
        txTags.put(0x9F27, new byte[]{(byte) 0x80});
        txTags.put(0x9F26, cryptogram(card));
    }

    /**
     * The application cryptogram: a MAC under the card's key over amount, other amount, country,
     * TVR, currency, date, type, unpredictable number and ATC.
     */
    private byte[] cryptogram(Card card) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int tag : new int[]{0x9F02, 0x9F03, 0x9F1A, 0x95, 0x5F2A, 0x9A, 0x9C, 0x9F37, 0x9F36}) {
            byte[] value = tagValue(tag);
            if (value != null) {
                data.write(value, 0, value.length);
            }
        }
        return GPMethods.str2bytes(cbcMac(card.key, data.toByteArray()));
    }

    /**
     * The issuer's answer to an online transaction: "00" approves it (TC), anything else declines
     * it (AAC). Returns 0 when approved, 1 when declined, -1 with no transaction or bad field 55.
     */
    @Override
    public synchronized int tradeResponse(String field39, String field55) {
        Map<Integer, byte[]> issuerData = parseTlv(field55);
        if (txCard == null || issuerData == null) {
            return -1;
        }
        txTags.putAll(issuerData);
        txTags.put(0x8A, field39.getBytes());
        return complete("00".equals(field39)) ? 0 : 1;
    }

    /**
     * Ends the transaction: an approval (TC) goes into the card's log.
     */
    private boolean complete(boolean approved) {
        txTags.put(0x9F27, new byte[]{(byte) (approved ? 0x40 : 0x00)});
        txTags.put(0x9F26, cryptogram(txCard));
        if (approved) {
            EMVCardLog entry = new EMVCardLog();
            entry.setTransDate(GPMethods.bytesToHexString(txTags.get(0x9A)));
            entry.setTransTime(GPMethods.bytesToHexString(txTags.get(0x9F21)));
            entry.setAmount(Long.parseLong(GPMethods.bytesToHexString(txTags.get(0x9F02))));
            byte[] merchant = terminalTags.get(0x9F4E);
            entry.setMerchantName(merchant == null ? "" : new String(merchant));
            txCard.log.add(entry);
        }
        return approved;
    }

    /**
     * The EMV flow on the presented IC (or else contactless) card, through the listener:
     * application choice among the card's applications that the AID list holds (1-based), card
     * number, PIN when CVM is supported, then electronic cash offline when it is supported, not
     * forced online and the balance covers the amount, or else the online authorisation. The
     * result is 0x10 approved, 0x20 declined or 0x40 ended.
     */
    @Override
    public void process(EMVTransData data, PosServiceListener listener) throws RemoteException {
        Card card = cards[IC] != null ? cards[IC] : cards[RF];
        if (card == null) {
            listener.onTransResult(0x40, "no card");
            return;
        }
        listener.getChannelType(card.kind == IC ? 0 : 1);
        List<String> aidsOnCard = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (byte[] param : aids) {
            Map<Integer, byte[]> tags = parseTlv(GPMethods.bytesToHexString(param));
            String aid = tags == null ? null : GPMethods.bytesToHexString(tags.get(0x9F06));
            if (aid != null && card.apps.containsKey(aid)) {
                aidsOnCard.add(aid);
                labels.add(card.apps.get(aid));
            }
        }
        if (labels.isEmpty()) {
            listener.onTransResult(0x40, "no application");
            return;
        }
        int choice = listener.onWaitAppSelect(labels, true);
        if (choice < 1 || choice > labels.size()) {
            listener.onTransResult(0x40, "application not chosen");
            return;
        }
        String date = data.getTransDate() != null && data.getTransDate().length() == 8 ? data.getTransDate().substring(2) : "000000";
        synchronized (this) {
            startTransaction(card, data.getAmount(), data.getOtherAmount(), data.getTransType(), date,
                    data.getTransTime() == null ? "000000" : data.getTransTime());
            txTags.put(0x4F, GPMethods.str2bytes(aidsOnCard.get(choice - 1)));
            txTags.put(0x50, labels.get(choice - 1).getBytes());
        }
        String pan = GPMethods.bytesToHexString(card.tags.get(0x5A));
        if (listener.onConfirmCardNo(pan == null ? "" : pan.replace("f", "")) != 0) {
            listener.onTransResult(0x40, "card number refused");
            return;
        }
        if (data.isSupportCVM()) {
            PINResult pin = listener.onCardHolderPwd(true, 3);
            if (pin == null || pin.getResultCode() != 0) {
                listener.onTransResult(0x40, "no PIN");
                return;
            }
            listener.onGetPinBlock(pin.getPindata());
        }
        boolean approved;
        if (data.isSupportEC() && !data.isForceOnline() && data.getAmount() <= card.ecBalance
                && listener.onConfirmEC() == 0) {
            synchronized (this) {
                card.ecBalance -= data.getAmount();
                approved = complete(true);
            }
        } else {
            OnlineResult online = listener.onOnlineProc();
            synchronized (this) {
                approved = complete(online != null && online.getResultCode() == 0
                        && Arrays.equals("00".getBytes(), online.getField39()));
            }
        }
        listener.onTransResult(approved ? 0x10 : 0x20, approved ? "approved" : "declined");
    }

    @Override
    public synchronized Balance queryECBalance(int channelType) {
        Card card = cards[channelType == 0 ? IC : RF];
        if (card == null) {
            return null;
        }
        Balance balance = new Balance();
        balance.setBalance(card.ecBalance);
        balance.setCurrencyCode(GPMethods.bytesToHexString(card.tags.get(0x9F51)));
        return balance;
    }

    @Override
    public synchronized List<EMVCardLog> getEmvCardLog(int channelType, PosServiceListener listener) {
        Card card = cards[channelType == 0 ? IC : RF];
        return card == null ? null : new ArrayList<>(card.log);
    }

    // ---- firmware ----

    @Override
    public void setSecurityChipListener(PosServiceListener l) {
        chipListener = l;
    }

    /**
     * Self check data: version (4), application id (5), sign flag (1), code length (4), check (4).
     */
    private byte[] firmwareSelfCheck(int flag, byte[] header) {
        if (flag > 1 || header.length != 18 || header[9] > 1) {
            return sw(0x6A80);
        }
        pendingHeader[flag] = header;
        download[flag] = null;
        return sw(SW_OK);
    }

    private byte[] firmwareDownload(int p1, int last, byte[] data) throws RemoteException {
        int flag = p1 & 0x0F;
        boolean area = (p1 & 0x80) != 0;
        if (flag > 1 || download[flag] == null) {
            return sw(0x6985);
        }
        ByteArrayOutputStream target = area ? backupArea[flag] : download[flag];
        target.write(data, 0, data.length);
        if (last != 1) {
            return sw(SW_OK);
        }
        byte[] header = pendingHeader[flag];
        byte[] code = download[flag].toByteArray();
        byte[] codeLen = Arrays.copyOfRange(header, 10, 14);
        byte[] check = Arrays.copyOfRange(header, 14, 18);
        if (!area) {
            return sw(GPMethods.bytes2Int(codeLen) == code.length && Arrays.equals(check, xor32(code)) ? SW_OK : 0x6581);
        }
        byte[] params = backupArea[flag].toByteArray();
        int signLen = params.length < 3 ? -1 : GPMethods.bytes2Int(Arrays.copyOfRange(params, 1, 3));
        byte[] expectedTail = concat(codeLen, check, Arrays.copyOfRange(header, 0, 4));
        if (signLen < 0 || params.length != 3 + signLen + 12 || params[0] != header[9]
                || !Arrays.equals(expectedTail, Arrays.copyOfRange(params, 3 + signLen, params.length))) {
            return sw(0x6A80);
        }
        pendingHeader[flag] = null;
        download[flag] = null;
        if (flag == 0) {
            mainVersion = Arrays.copyOfRange(header, 0, 4);
            if (chipListener != null) {
                chipListener.onSecurityChipStarted(new byte[]{(byte) 0xFC, (byte) 0xA1});
            }
        } else {
            childVersion = Arrays.copyOfRange(header, 0, 4);
            childAppId = Arrays.copyOfRange(header, 4, 9);
        }
        return sw(SW_OK);
    }

    private static byte[] xor32(byte[] code) {
        byte[] check = new byte[4];
        for (int i = 0; i < code.length; i++) {
            check[i % 4] ^= code[i];
        }
        return check;
    }

    // ---- helpers ----

    private static String cbcMac(String key, byte[] data) {
        byte[] padded = pad(data, 8);
        byte[] block = new byte[8];
        for (int off = 0; off < padded.length; off += 8) {
            for (int i = 0; i < 8; i++) {
                block[i] ^= padded[off + i];
            }
            block = GPMethods.str2bytes(GPMethods.desecb(key, GPMethods.bytesToHexString(block), 0));
        }
        return GPMethods.bytesToHexString(block);
    }

    private static String xorBlocks(byte[] data) {
        byte[] padded = pad(data, 8);
        byte[] block = new byte[8];
        for (int i = 0; i < padded.length; i++) {
            block[i % 8] ^= padded[i];
        }
        return GPMethods.bytesToHexString(block);
    }

    private static byte[] pad(byte[] data, int multiple) {
        int len = Math.max(multiple, (data.length + multiple - 1) / multiple * multiple);
        return Arrays.copyOf(data, len);
    }

    private byte[] randomBytes(int len) {
        byte[] out = new byte[len];
        random.nextBytes(out);
        return out;
    }

    /**
     * The tags of a TLV string, or null when it is not well formed.
     */
    private static Map<Integer, byte[]> parseTlv(String hex) {
        try {
            return hex.length() % 2 == 0 ? TlvUtils.builderTlvMap(hex) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] tlv(int tag, byte[] value) {
        return GPMethods.str2bytes(TlvUtils.packet(Integer.toHexString(tag), value));
    }

    private static byte[] bytes(String text) {
        return text == null ? null : text.getBytes();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ok(byte[] data) {
        return concat(data, sw(SW_OK));
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static CommandResponseData response(int status, String data) {
        CommandResponseData response = new CommandResponseData();
        response.setStatusCode(status);
        response.setData(data);
        return response;
    }

    // ---- not used by the program ----

    private static RemoteException unused() {
        return new RemoteException("not provided by the stand-in");
    }

    @Override public ATR connectCPUCard() throws RemoteException { throw unused(); }
    @Override public void setTermConfig(EMVTermConfig config) throws RemoteException { throw unused(); }
    @Override public EMVTermConfig getTermConfig() throws RemoteException { throw unused(); }
    @Override public List<EMVCardLog> queryLogRecord(int timeout) throws RemoteException { throw unused(); }
    @Override public void processForC(EMVTransData data, PosServiceListener listener, int mode) throws RemoteException { throw unused(); }
    @Override public void generateKeyPair(String keyUsage, int index, int keyLen) throws RemoteException { throw unused(); }
    @Override public boolean injectPublicKeyCertificate(String keyUsage, String pin, byte[] cert, int parent) throws RemoteException { throw unused(); }
    @Override public boolean injectRootCertificate(int index, String pin, byte[] cert, int parent) throws RemoteException { throw unused(); }
    @Override public byte[] getCertificate(int keyUsage, String pin, int index) throws RemoteException { throw unused(); }
    @Override public boolean deleteCertificate(int type, String pin) throws RemoteException { throw unused(); }
    @Override public String[] queryCertificates(int type) throws RemoteException { throw unused(); }
    @Override public boolean deleteKeyPair(String pin) throws RemoteException { throw unused(); }
    @Override public byte[] generateCSR(String keyUsage, X500Principal subject) throws RemoteException { throw unused(); }
    @Override public byte[] encrypt(int mode, String keyUsage, byte[] data) throws RemoteException { throw unused(); }
    @Override public byte[] decrypt(int mode, String keyUsage, byte[] data) throws RemoteException { throw unused(); }
    @Override public boolean injectPrivateKey(byte[] privateKey, int index) throws RemoteException { throw unused(); }
    @Override public boolean updateUserKey(int pIndex, int pGroup, byte[] key, int cIndex, byte[] check) throws RemoteException { throw unused(); }
    @Override public boolean checkPermission(String permission) throws RemoteException { throw unused(); }
    @Override public boolean switchScreenControlToK21(String[] names, int mode, int interval, int loop) throws RemoteException { throw unused(); }
    @Override public GetSignResponseEntity getSignNum() throws RemoteException { throw unused(); }
    @Override public void cancel() throws RemoteException { throw unused(); }
    @Override public boolean releaseK21ScreenControl() throws RemoteException { throw unused(); }
    @Override public String getManufacturer() throws RemoteException { throw unused(); }
    @Override public String getModel() throws RemoteException { throw unused(); }
    @Override public String getOSVersion() throws RemoteException { throw unused(); }
    @Override public int getTamperStatus() throws RemoteException { throw unused(); }
    @Override public byte[] getMscDataSXF(byte type, byte method, byte[] data) throws RemoteException { throw unused(); }
    @Override public byte[] getReportICCardStatusData() throws RemoteException { throw unused(); }
    @Override public byte[] getReportNFCCardStatusData() throws RemoteException { throw unused(); }
    @Override public CommandResponseData getEmvRandom() throws RemoteException { throw unused(); }
    @Override public CommandResponseData startSubApplication(String appId) throws RemoteException { throw unused(); }
    @Override public CommandResponseData querySubApplication() throws RemoteException { throw unused(); }
    @Override public CommandResponseData subCommonGetEncPinblock(String keyIndex, int keyType, byte times, String pan, String text) throws RemoteException { throw unused(); }
    @Override public CommandResponseData getYLDefinedTerminalSN() throws RemoteException { throw unused(); }
    @Override public boolean deleteSystemFile(String path) throws RemoteException { throw unused(); }
    @Override public void cloudposProcess(EMVTransData data, PosServiceListener listener) throws RemoteException { throw unused(); }
    @Override public void setCcidListener(CcidListener l) throws RemoteException { throw unused(); }
    @Override public void setICAIDParam(byte[] param) throws RemoteException { throw unused(); }
    @Override public ByteArray getICAIDParam() throws RemoteException { throw unused(); }
    @Override public void clearICAIDParam() throws RemoteException { throw unused(); }
    @Override public void setRFAIDParam(byte[] param) throws RemoteException { throw unused(); }
    @Override public ByteArray getRFAIDParam() throws RemoteException { throw unused(); }
    @Override public void clearRFAIDParam() throws RemoteException { throw unused(); }
    @Override public boolean switchAppEnable(String packageName, boolean enable) throws RemoteException { throw unused(); }
    @Override public boolean switchGPS(boolean enable) throws RemoteException { throw unused(); }
    @Override public String[] querySystemFiles(String path) throws RemoteException { throw unused(); }
}
