/*
 * Turns a raw upgrade package into per-slot state when it is saved, then lets each upgrade step
 * read that state by its flag, which doubles as the array index, so flag must be 0 or 1. saveFile
 * or saveChildAppFile must come before the steps. parse resets the slot, validates the layout, and
 * either fills pkgs, appIds, pns and codes or leaves a pending error code in formatErrors. Every
 * device command goes through command, which reports a refusal to the listener itself, so callers
 * only see false.
 */
package com.cylalix.smartpos.tysmartposapi.pos.deviceupdate;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.utils.GPMethods;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * The package side of a device upgrade, driven step by step by TYUpdate for the main application
 * (flag 0) and the child application (flag 1).
 * <p>
 * An upgrade package is laid out as follows (lengths in bytes, numbers big-endian):
 * <pre>
 *  0      1   kind: 0x00 main application, 0x01 child application
 *  1      4   version, compared as hex with the device's FE 01 01 04 (main) or FE 01 01 0B
 *             (child) answer
 *  5      5   application id: a child's sub-application id, which TYUpdate selects with
 *             F0 00 00 00 05; zeros in a main package
 *  10    16   PN the package is for, ASCII padded with zeros
 *  26     1   sign flag: 0 unsigned, 1 signed
 *  27     2   sign data length L: 0 when unsigned, 1 to 256 when signed
 *  29     L   sign data
 *  29+L   4   code length N
 *  33+L   4   check value: XOR of the code taken as 4-byte words, the last one padded with zeros
 *  37+L   N   code
 * </pre>
 * Each step sends its commands through IPosService.transceive and succeeds only on 9000: the self
 * check (FC B0), the clearing of the application's backup area (FC FF), the download of the code
 * (FC C0, P1 the flag) and of the backup-area parameters (FC C0, P1 0x80 | flag), both in blocks
 * with P2 1 on the last one. A package fault is reported through error() with its
 * DeviceUpdateConstrants code (11 to 17), a refused command through upgradeFail() with the status
 * word.
 */
public class AppCtl {

    private static final String TAG = AppCtl.class.getSimpleName();

    /**
     * Bytes before the sign data: kind 1 + version 4 + application id 5 + PN 16 + sign flag 1 +
     * sign length 2 = 29.
     */
    private static final int HEAD_LEN = 29;

    /**
     * Block size for one download command; it keeps the one-byte Lc that apdu writes at 240 at
     * most.
     */
    private static final int BLOCK_LEN = 240;

    private final HardwareUpgradeListener listener;

    /**
     * Index 0 holds the main package, index 1 the child package.
     */
    private final ChildPkg[] pkgs = new ChildPkg[2];

    private final byte[][] appIds = new byte[2][];

    private final String[] pns = new String[2];

    private final byte[][] codes = new byte[2][];

    /**
     * Null once the slot's package has parsed; otherwise the error code that checkFormat will hand
     * to the listener.
     */
    private final String[] formatErrors = new String[2];

    /**
     * Set once upgradeDeviceSuccess has been reported for the saved package, so a second check of
     * the same version does not report it again.
     */
    private final boolean[] successReported = new boolean[2];

    public AppCtl(HardwareUpgradeListener listener, Context ctx) {
        this.listener = listener;
    }

    public void saveFile(byte[] file) {
        parse(0, file);
    }

    public void saveChildAppFile(byte[] file) {
        parse(1, file);
    }

    private void parse(int index, byte[] file) {
        // Every part of the slot is cleared first, so a failed parse never leaves an older package
        // behind.
        pkgs[index] = null;
        codes[index] = null;
        successReported[index] = false;
        // The general format error stands until a more specific check replaces it or the parse
        // succeeds.
        formatErrors[index] = DeviceUpdateConstrants.FILE_FORMAT_ERROR;
        // 37 bytes is the least a package can have: the header plus code length and check value,
        // with no sign data and no code.
        if (file == null || file.length < HEAD_LEN + 8) {
            return;
        }
        if (file[26] != 0 && file[26] != 1) {
            formatErrors[index] = DeviceUpdateConstrants.GET_SIGN_FLAG_FAIL;
            return;
        }
        int signLen = GPMethods.bytes2Int(Arrays.copyOfRange(file, 27, 29));
        // The flag and length must agree (0 with 0, 1 with 1 to 256), and the file must still hold
        // the 8 bytes that follow the sign data.
        if ((file[26] == 0) != (signLen == 0) || signLen > 256 || file.length < HEAD_LEN + signLen + 8) {
            formatErrors[index] = DeviceUpdateConstrants.SIGN_DATA_LENGTH_ERROR;
            return;
        }
        // E.g. with 64 bytes of sign data the code starts at 29 + 64 + 8 = 101.
        int codeStart = HEAD_LEN + signLen + 8;
        byte[] codeLen = Arrays.copyOfRange(file, HEAD_LEN + signLen, HEAD_LEN + signLen + 4);
        // The code length must exactly match the bytes left after the header; a mismatch keeps
        // FILE_FORMAT_ERROR.
        if (GPMethods.bytes2Int(codeLen) != file.length - codeStart) {
            return;
        }
        byte[] check = Arrays.copyOfRange(file, HEAD_LEN + signLen + 4, codeStart);
        byte[] code = Arrays.copyOfRange(file, codeStart, file.length);
        if (!Arrays.equals(check, xor32(code))) {
            formatErrors[index] = DeviceUpdateConstrants.GET_XOR32_FAIL;
            return;
        }
        ChildPkg pkg = new ChildPkg();
        pkg.setChildVer(Arrays.copyOfRange(file, 1, 5));
        pkg.setSignFlag(new byte[]{file[26]});
        pkg.setSignData(Arrays.copyOfRange(file, HEAD_LEN, HEAD_LEN + signLen));
        pkg.setAppLen(codeLen);
        pkg.setCodeCrc16(check);
        appIds[index] = Arrays.copyOfRange(file, 5, 10);
        // trim removes every character up to the space, so the zero padding goes as well; the
        // bytes are read with the platform charset.
        pns[index] = new String(file, 10, 16).trim();
        codes[index] = code;
        // pkgs is set last, together with clearing the error, so a non-null package means the
        // slot's other arrays are filled too.
        pkgs[index] = pkg;
        formatErrors[index] = null;
    }

    /**
     * Folding byte i into position i % 4 equals XOR-ing 4-byte words with a zero-padded tail; e.g.
     * code 01 02 03 04 05 gives 04 02 03 04.
     */
    private static byte[] xor32(byte[] code) {
        byte[] check = new byte[4];
        for (int i = 0; i < code.length; i++) {
            check[i % 4] ^= code[i];
        }
        return check;
    }

    /**
     * The package must be well formed and made for the device's PN (FE 01 01 03).
     */
    public boolean comparePN(IPosService posService) {
        // Only the main slot is checked here; a child package's PN is never compared.
        if (!checkFormat(0)) {
            return false;
        }
        byte[] res = send(posService, "FE01010300");
        // At least four bytes are needed: two before the PN and the two-byte status word after it.
        if (!isSuccess(res) || res.length < 4) {
            listener.error(DeviceUpdateConstrants.GET_PN_FAIL);
            return false;
        }
        // The PN sits between the first two answer bytes and the status word, and is trimmed like
        // the package PN.
        String devicePn = new String(res, 2, res.length - 4).trim();
        // An empty package PN is refused even when the device reports an empty one.
        if (pns[0].isEmpty() || !pns[0].equals(devicePn)) {
            Log.e(TAG, "package PN " + pns[0] + ", device PN " + devicePn);
            listener.error(DeviceUpdateConstrants.GET_FILE_PN_FAIL);
            return false;
        }
        return true;
    }

    /**
     * Reports both versions and tells whether the package's version is higher than the device's.
     */
    public Boolean compareVersion(String deviceVer, boolean isMain) {
        ChildPkg pkg = pkgs[isMain ? 0 : 1];
        if (pkg == null || deviceVer == null) {
            return false;
        }
        // The four version bytes become eight lower-case hex digits, e.g. 01 02 03 04 gives
        // "01020304".
        String targetVer = GPMethods.bytesToHexString(pkg.getChildVer());
        listener.showVersion(!isMain, deviceVer, targetVer);
        // Both sides are read as hex numbers, so device "01020303" against package "01020304"
        // gives true and an equal version gives false. An empty device answer counts as zero, and
        // one that is not hex throws NumberFormatException.
        BigInteger current = deviceVer.isEmpty() ? BigInteger.ZERO : new BigInteger(deviceVer, 16);
        return new BigInteger(targetVer, 16).compareTo(current) > 0;
    }

    /**
     * Self check (FC B0): the device is given the version, application id, sign flag, code length
     * and check value before anything is erased.
     */
    public boolean Experimental(byte flag, IPosService posService) {
        if (!checkFormat(flag)) {
            return false;
        }
        ChildPkg pkg = pkgs[flag];
        // 4 + 5 + 1 + 4 + 4 = 18 bytes, sent with P1 the flag and P2 0.
        byte[] data = concat(pkg.getChildVer(), appIds[flag], pkg.getSignFlag(), pkg.getAppLen(), pkg.getCodeCrc16());
        return command(posService, apdu(0xB0, flag, 0, data));
    }

    /**
     * Clears the application's backup area (FC FF).
     */
    public boolean clearAPP(byte flag, IPosService posService) {
        // No data, so the command is FC FF flag 00 00.
        return command(posService, apdu(0xFF, flag, 0, new byte[0]));
    }

    /**
     * Downloads the code in blocks, reporting the progress in percent after each block.
     */
    public boolean deviceDownload(byte flag, IPosService posService) {
        // With no parsed code the step fails without a listener call of its own.
        return codes[flag] != null && download(posService, flag, codes[flag], true);
    }

    /**
     * Downloads the backup-area parameters: sign flag, sign data length and data, code length,
     * check value and version. For the main application the secure chip restarts afterwards.
     */
    public boolean downloadBackupArea(byte flag, IPosService posService) {
        ChildPkg pkg = pkgs[flag];
        if (pkg != null) {
            // The sign length goes out as two big-endian bytes, as in the package header.
            byte[] signLen = {(byte) (pkg.getSignData().length >> 8), (byte) pkg.getSignData().length};
            // The area is 15 + L bytes; e.g. 271 with 256 bytes of sign data, which download sends
            // as 240 bytes and then 31.
            byte[] area = concat(pkg.getSignFlag(), signLen, pkg.getSignData(), pkg.getAppLen(), pkg.getCodeCrc16(),
                    pkg.getChildVer());
            if (download(posService, flag | 0x80, area, false)) {
                return true;
            }
        }
        // Reached both without a package and after a refused block, so a refusal reports
        // upgradeFail and then this error.
        listener.error(DeviceUpdateConstrants.DOWNLOAD_BACKUP_AREA_FAIL);
        return false;
    }

    public boolean downloadChildBackupArea(IPosService posService) {
        return downloadBackupArea((byte) 1, posService);
    }

    /**
     * True when the device now runs the package's version; the first time, upgradeDeviceSuccess
     * is reported.
     */
    public boolean updateAppSucc(String deviceVer, boolean isMain) {
        int index = isMain ? 0 : 1;
        ChildPkg pkg = pkgs[index];
        // Local hex is lower case, so the comparison ignores case.
        boolean done = pkg != null && deviceVer != null
                && deviceVer.equalsIgnoreCase(GPMethods.bytesToHexString(pkg.getChildVer()));
        // parse clears the flag, so saving a package again allows a new success report.
        if (done && !successReported[index]) {
            successReported[index] = true;
            listener.upgradeDeviceSuccess();
        }
        return done;
    }

    private boolean checkFormat(int index) {
        if (formatErrors[index] != null) {
            // The pending error is reported each time a step checks it, not once.
            listener.error(formatErrors[index]);
            return false;
        }
        return true;
    }

    private boolean download(IPosService posService, int p1, byte[] data, boolean progress) {
        // E.g. 500 bytes go as blocks 0-240, 240-480 and 480-500, reporting 48, 96 and 100
        // percent; empty data sends nothing and returns true.
        for (int off = 0; off < data.length; off += BLOCK_LEN) {
            int end = Math.min(off + BLOCK_LEN, data.length);
            // P2 is 1 only on the block that reaches the end of the data.
            if (!command(posService, apdu(0xC0, p1, end == data.length ? 1 : 0, Arrays.copyOfRange(data, off, end)))) {
                return false;
            }
            if (progress) {
                // Masking with 0x0F drops the 0x80 bit, so the listener gets the bare flag.
                listener.showProgress((byte) (p1 & 0x0F), end * 100 / data.length);
            }
        }
        return true;
    }

    private static byte[] apdu(int ins, int p1, int p2, byte[] data) {
        // Lc is data.length as one byte, so data must be shorter than 256 bytes.
        return concat(new byte[]{(byte) 0xFC, (byte) ins, (byte) p1, (byte) p2, (byte) data.length}, data);
    }

    private boolean command(IPosService posService, byte[] cmd) {
        byte[] res = send(posService, GPMethods.bytesToHexString(cmd));
        if (isSuccess(res)) {
            return true;
        }
        // Only the 5-byte header is logged, not the block data.
        Log.e(TAG, "command " + GPMethods.bytesToHexString(cmd, 5) + " refused: " + GPMethods.bytesToHexString(res));
        // The last two answer bytes are the status word, e.g. 6A 82 gives 27266; no answer, or one
        // shorter than two bytes, gives -1.
        listener.upgradeFail(res == null || res.length < 2 ? -1 : GPMethods.bytes2Int(Arrays.copyOfRange(res, res.length - 2, res.length)));
        return false;
    }

    private static byte[] send(IPosService posService, String cmd) {
        try {
            // A RemoteException becomes null, which isSuccess treats as a refusal.
            return posService.transceive(GPMethods.str2bytes(cmd));
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isSuccess(byte[] res) {
        return res != null && res.length >= 2 && res[res.length - 2] == (byte) 0x90 && res[res.length - 1] == 0x00;
    }

    private static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] part : parts) {
            len += part.length;
        }
        byte[] out = new byte[len];
        int off = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, off, part.length);
            off += part.length;
        }
        return out;
    }
}
