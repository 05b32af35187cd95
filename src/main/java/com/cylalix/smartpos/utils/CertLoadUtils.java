/*
 * Copies certificates held by a device, read through IPosService.transceive, into .der files under
 * /data/system/. loadCert runs three groups in turn. Each method sends a first command, reads a
 * header from the hex reply, fetches more packets by index, joins their data and cuts it by tag
 * and length into one to three certificates. Each group then rewrites its own files, appstore_,
 * app_ or trans_ followed by 0 to 2, and removes any beyond its current count. The three methods
 * differ only in the command's third byte, 00, 01 or 02, and in the file prefix; they share
 * nothing but posService and CERT_DIR, and each catches and logs its own exceptions.
 */
package com.cylalix.smartpos.utils;

import android.content.Context;
import android.util.Log;

import com.cylalix.smartpos.service.IPosService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Instances keep only the two references given to the constructor; each load call reads the device
 * afresh, so nothing carries over between calls except the files on disk.
 */
public class CertLoadUtils {
    private String TAG = CertLoadUtils.class.getSimpleName();
    /**
     * Used by all three load methods for every command; it may be null, in which case the first
     * transceive in each method throws.
     */
    private IPosService posService;
    private Context context;
    /**
     * Every file path is built by plain concatenation with this prefix, so the trailing slash is
     * needed, as in /data/system/app_0.der.
     */
    private static final String CERT_DIR = "/data/system/";

    /**
     * Stores both references without checking them; a null posService shows up only when a load
     * method runs.
     */
    public CertLoadUtils(Context context, IPosService posService) {
        Log.e(TAG, "----CertLoadUtils init-----");
        this.posService = posService;
        this.context = context;
    }


    /**
     * Each group loads independently because every method catches its own exceptions, so a failure
     * in one never stops the next. A null posService is only logged. Each method then fails on
     * transceive with a NullPointerException, catches it, and writes or deletes nothing.
     */
    public void loadCert() {
        Log.e(TAG, "----loadCert execute-----");
        if (posService == null) {
            Log.e(TAG, "loadAppStoreCert posService is null!");
        }
        // The three groups run one after another in this order, each with its own command sequence
        // and file prefix, so the files of one group never overwrite those of another.
        loadAppStoreCert();

        loadAppCert();

        loadTransCert();
    }

    /**
     * Reads the appstore_ group. The first reply carries a header and the start of the data,
     * continuation replies carry the rest, and the joined hex is cut into one to three
     * certificates and written out. Any exception, from a short reply, a bad number or file I/O,
     * is caught at the end, so the caller sees no failure.
     */
    public void loadAppStoreCert() {
        Log.e(TAG, "----loadAppStoreCert execute-----");
        try {

            String data = null;
            // The first command's third byte 00 selects this group and its fourth byte 00 asks for
            // the first packet; the reply is handled as hex text, two characters per byte, which
            // is why every length below is doubled.
            data = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes("F068000000")));
            String certData = null;
            String[] cers = null;
            // Only a reply ending in the status bytes 9000 is parsed; any other reply leaves cers
            // null and is treated below like a device holding no certificate.
            if (data.endsWith("9000")) {
                // The header sits at fixed places, counted in hex characters: 4 for tag, 2 for
                // certificate tag, 2 for count, 4 for total length, 2 for the first certificate's
                // tag and 4 for its length. The first certificate's body therefore starts at index
                // 18, and a reply shorter than that makes substring throw.
                int startIndex = 0;
                String tag = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                Log.e(TAG, "loadAppStoreCert tag: " + tag);
                String certTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppStoreCert certTag: " + certTag);
                String certNumStr = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppStoreCert certNumStr: " + certNumStr);
                // The count is parsed as decimal, not hex, so a value such as 0A throws
                // NumberFormatException and goes to the catch.
                int certNum = Integer.parseInt(certNumStr);
                String allLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                // The total length is read as hex bytes; for example, 0300 gives 768.
                int allLen = Integer.parseInt(allLenStr, 16);
                Log.e(TAG, "loadAppStoreCert allLenStr: " + allLenStr + ", allLen: " + allLen);
                int tagLen = 4;
                // Four is added before the packet count is worked out; 768 becomes 772.
                allLen += tagLen;
                String firstCertTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppStoreCert firstCertTag: " + firstCertTag);
                String firstCertLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                // The first certificate's body length is in bytes, read as hex; for example, 01F4
                // gives 500.
                int firstCertLen = Integer.parseInt(firstCertLenStr, 16);
                Log.e(TAG, "loadAppStoreCert firstCertLenStr: " + firstCertLenStr + ", firstCertLen: " + firstCertLen);

                int packageNum = 0;
                int tmpLen = 0;
                int baseLen = 256 - tmpLen;//每个包的长度
                // tmp is the data beyond the first 256-byte reply, and the count rounds it up to
                // whole packets. For allLen 772, tmp is 516, and 516 % 256 is 4, so 2 + 1 = 3 more
                // commands. For allLen 256, tmp is 0 and no further command is sent; for 512
                // exactly one is sent.
                int tmp = allLen - baseLen;
                if (tmp % baseLen == 0) {
                    packageNum = tmp / baseLen;
                } else {
                    packageNum = tmp / baseLen + 1;
                }
                Log.e(TAG, "loadAppStoreCert packageNum: " + packageNum);//计算得到需要发下一个包的次数

                String d20packageHeader = "F06800";
                String packageNumStr = null;
                StringBuilder sbSubData = new StringBuilder();
                // subData begins at the first certificate's body; the first reply's last four hex
                // characters, its 9000 status, are cut off before it is appended.
                String subData = data.substring(startIndex);
                sbSubData.append(subData.substring(0, subData.length() - 4));
                // Packets are requested in index order from 1 upward and appended in that order,
                // so sbSubData holds the data as one run.
                for (int i = 1; i <= packageNum; i++) {
                    // The index is one hex byte, so i=1 gives F068000100 and i=10 F068000A00.
                    packageNumStr = d20packageHeader + GPMethods.Int2HexStr(i, 2) + "00";//指令头拼接
                    String subUpData = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes(packageNumStr)));
                    // The last two bytes of each continuation reply are dropped without being
                    // compared to 9000; a reply shorter than two bytes makes substring throw.
                    sbSubData.append(subUpData.substring(0, subUpData.length() - 4));
                }

                subData = sbSubData.toString();
                int firstCerEndIndex = 0;
                // Converts the first length from bytes to hex characters: 500 bytes end at index
                // 1000.
                firstCerEndIndex = firstCertLen * 2;
                Log.e(TAG, "loadAppStoreCert firstCerEndIndex: " + firstCerEndIndex);
                Log.e(TAG, "loadAppStoreCert data len: " + subData.length());
                // There are three cases. Too little data throws, an exact length means a single
                // certificate, and anything longer must hold a second certificate right after the
                // first.
                if (subData.length() < firstCerEndIndex) {
                    Log.e(TAG, "loadAppStoreCert first cert len error!");
                    throw new RuntimeException("loadAppStoreCert first Cert Len error!");
                } else if (subData.length() == firstCerEndIndex) {
                    String firstCert = subData;
                    Log.e(TAG, "loadAppStoreCert firstCert: " + firstCert);
                    cers = new String[]{firstCert};
                } else {
                    String firstCert = subData.substring(0, firstCerEndIndex);//第一张证书的完整数据
                    Log.e(TAG, "loadAppStoreCert firstCert: " + firstCert);
                    // Offsets are relative to subData. With firstCerEndIndex 1000, the second tag
                    // is at characters 1000 and 1001, its length at 1002 to 1005, and its body
                    // starts at 1006; fewer than six characters after the first body make
                    // substring throw.
                    final int secondCert300Start = 0;
                    final int secondCert300End = secondCert300Start + firstCerEndIndex;
                    String secondCerTag = subData.substring(secondCert300End, secondCert300End + 2);
                    Log.e(TAG, "loadAppStoreCert secondCerTag: " + secondCerTag);
                    String secondCerLenStr = subData.substring(secondCert300End + 2, secondCert300End + 6);
                    Log.e(TAG, "loadAppStoreCert secondCerLenStr: " + secondCerLenStr);
                    int secondCerLen = Integer.parseInt(secondCerLenStr, 16);
                    Log.e(TAG, "loadAppStoreCert secondCerLen: " + secondCerLen);
                    // This marks the end of the second body: with length 0100, which is 256 bytes,
                    // 1006 + 512 = 1518.
                    int secondCerEndIndex = secondCert300End + 6 + secondCerLen * 2;
                    Log.e(TAG, "loadAppStoreCert secondCerEndIndex: " + secondCerEndIndex);
                    Log.e(TAG, "loadAppStoreCert data len: " + subData.length());
                    // The same three cases as for the first certificate: too short throws, an
                    // exact end gives two certificates, and longer data must be a third.
                    if (subData.length() < secondCerEndIndex) {
                        Log.e(TAG, "loadAppStoreCert second cert len error!");
                        throw new RuntimeException("loadAppStoreCert second Cert Len error!");
                    } else if (subData.length() == secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6);
                        Log.e(TAG, "loadAppStoreCert secondCert: " + secondCert);
                        cers = new String[]{firstCert, secondCert};
                    } else if (subData.length() > secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6, secondCerEndIndex);//第二张证书的完整数据
                        // The third certificate's tag and length fields follow the second body
                        // directly, with the same six-character layout.
                        final int thirdCert400Start = secondCerEndIndex;
                        String thirdCerTag = subData.substring(thirdCert400Start, thirdCert400Start + 2);
                        Log.e(TAG, "loadAppStoreCert thirdCerTag: " + thirdCerTag);
                        String thirdCerLenStr = subData.substring(thirdCert400Start + 2, thirdCert400Start + 6);
                        Log.e(TAG, "loadAppStoreCert thirdCerLenStr: " + thirdCerLenStr);
                        int thirdCerLen = Integer.parseInt(thirdCerLenStr, 16);
                        Log.e(TAG, "loadAppStoreCert thirdCerLen: " + thirdCerLen);
                        int thirdCerEndIndex = thirdCert400Start + 6 + thirdCerLen * 2;
                        Log.e(TAG, "loadAppStoreCert thirdCerEndIndex: " + thirdCerEndIndex);
                        Log.e(TAG, "loadAppStoreCert data len: " + subData.length());
                        // The data must end exactly at the third body; extra or missing characters
                        // throw, so at most three certificates are accepted.
                        if (subData.length() != thirdCerEndIndex) {
                            Log.e(TAG, "loadAppStoreCert third cert len error!");
                            throw new RuntimeException("loadAppStoreCert third Cert Len error!");
                        } else {
                            String thirdCert = subData.substring(thirdCert400Start + 6);
                            Log.e(TAG, "loadAppStoreCert thirdCert: " + thirdCert);
                            cers = new String[]{firstCert, secondCert, thirdCert};
                        }
                    }
                }
            }

            // This logs the array reference, not the certificate text.
            Log.e(TAG, "----loadAppStoreCert cers: " + cers);

            // With no certificate, appstore_0.der is removed. A parse exception never reaches this
            // point, so in that case nothing is deleted.
            if (cers == null) {
                File certFile = new File(CERT_DIR + "appstore_" + 0 + ".der");
                if (certFile.exists()) {
                    certFile.delete();
                    Log.e(TAG, "----loadAppStoreCert device has no cert, der file exist and delete---");
                }
            } else {
                // Certificate i goes to appstore_i.der, in order 0, 1, 2, decoded from hex back to
                // bytes.
                for (int i = 0; i < cers.length; i++) {
                    String fileName = "appstore_" + i + ".der";
                    String certData1 = cers[i];
                    File certFile = new File(CERT_DIR + fileName);
                    // An existing file is deleted and created again; both branches make it
                    // readable by every user, since setReadable(true, false) is not limited to the
                    // owner.
                    if (certFile.exists()) {
                        certFile.delete();
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    } else {
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    }
                    // If a write fails partway, the files before it are already updated, the files
                    // after it stay untouched, and the catch skips the cleanup loop below.
                    FileOutputStream out = new FileOutputStream(certFile);
                    out.write(GPMethods.str2bytes(certData1));
                    out.flush();
                    out.close();
                }
            }
            // Files past the certificates the device holds now are left from an earlier run.
            for (int i = cers == null ? 1 : cers.length; i < 3; i++) {
                new File(CERT_DIR + "appstore_" + i + ".der").delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "----loadAppStoreCert Exception: " + e.getMessage());
        }
        Log.e(TAG, "----loadAppStoreCert execute end---");
    }

    /**
     * Follows the same steps as loadAppStoreCert, with third command byte 01 and files app_0.der
     * to app_2.der. A change to the reply layout has to be made in all three methods.
     */
    public void loadAppCert() {
        Log.e(TAG, "----loadAppCert execute-----");
        try {

            String data = null;
            // The first packet of this group: third byte 01, packet index 00.
            data = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes("F068010000")));
            String certData = null;
            String[] cers = null;
            // The header fields and their offsets match loadAppStoreCert, so the body again starts
            // at hex index 18.
            if (data.endsWith("9000")) {
                int startIndex = 0;
                String tag = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                Log.e(TAG, "loadAppCert tag: " + tag);
                String certTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppCert certTag: " + certTag);
                String certNumStr = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppCert certNumStr: " + certNumStr);
                int certNum = Integer.parseInt(certNumStr);
                String allLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                int allLen = Integer.parseInt(allLenStr, 16);
                Log.e(TAG, "loadAppCert allLenStr: " + allLenStr + ", allLen: " + allLen);
                int tagLen = 4;
                allLen += tagLen;
                String firstCertTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadAppCert firstCertTag: " + firstCertTag);
                String firstCertLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                int firstCertLen = Integer.parseInt(firstCertLenStr, 16);
                Log.e(TAG, "loadAppCert firstCertLenStr: " + firstCertLenStr + ", firstCertLen: " + firstCertLen);

                int packageNum = 0;
                int tmpLen = 0;
                int baseLen = 256 - tmpLen;//每个包的长度
                // Rounds up the same way: allLen 300 after the +4 gives tmp 44, which is not a
                // multiple of 256, so one extra packet is sent.
                int tmp = allLen - baseLen;
                if (tmp % baseLen == 0) {
                    packageNum = tmp / baseLen;
                } else {
                    packageNum = tmp / baseLen + 1;
                }
                Log.e(TAG, "loadAppCert packageNum: " + packageNum);//计算得到需要发下一个包的次数

                String d20packageHeader = "F06801";
                String packageNumStr = null;
                StringBuilder sbSubData = new StringBuilder();
                String subData = data.substring(startIndex);
                // The first reply loses its 9000 status here; each continuation reply below also
                // loses its last two bytes.
                sbSubData.append(subData.substring(0, subData.length() - 4));
                for (int i = 1; i <= packageNum; i++) {
                    // Gives F06801, the index as one hex byte, then 00, as in loadAppStoreCert.
                    packageNumStr = d20packageHeader + GPMethods.Int2HexStr(i, 2) + "00";//指令头拼接
                    String subUpData = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes(packageNumStr)));
                    sbSubData.append(subUpData.substring(0, subUpData.length() - 4));
                }

                subData = sbSubData.toString();
                int firstCerEndIndex = 0;
                // Splitting uses the same offsets as loadAppStoreCert: the first body comes
                // directly, and each later body is preceded by six hex characters of tag and
                // length.
                firstCerEndIndex = firstCertLen * 2;
                Log.e(TAG, "loadAppCert firstCerEndIndex: " + firstCerEndIndex);
                Log.e(TAG, "loadAppCert data len: " + subData.length());
                if (subData.length() < firstCerEndIndex) {
                    Log.e(TAG, "loadAppCert first cert len error!");
                    throw new RuntimeException("loadAppCert first Cert Len error!");
                } else if (subData.length() == firstCerEndIndex) {
                    String firstCert = subData;
                    Log.e(TAG, "loadAppCert firstCert: " + firstCert);
                    cers = new String[]{firstCert};
                } else {
                    String firstCert = subData.substring(0, firstCerEndIndex);//第一张证书的完整数据
                    Log.e(TAG, "loadAppCert firstCert: " + firstCert);
                    final int secondCert300Start = 0;
                    final int secondCert300End = secondCert300Start + firstCerEndIndex;
                    String secondCerTag = subData.substring(secondCert300End, secondCert300End + 2);
                    Log.e(TAG, "loadAppCert secondCerTag: " + secondCerTag);
                    String secondCerLenStr = subData.substring(secondCert300End + 2, secondCert300End + 6);
                    Log.e(TAG, "loadAppCert secondCerLenStr: " + secondCerLenStr);
                    int secondCerLen = Integer.parseInt(secondCerLenStr, 16);
                    Log.e(TAG, "loadAppCert secondCerLen: " + secondCerLen);
                    int secondCerEndIndex = secondCert300End + 6 + secondCerLen * 2;
                    Log.e(TAG, "loadAppCert secondCerEndIndex: " + secondCerEndIndex);
                    Log.e(TAG, "loadAppCert data len: " + subData.length());
                    if (subData.length() < secondCerEndIndex) {
                        Log.e(TAG, "loadAppCert second cert len error!");
                        throw new RuntimeException("loadAppCert second Cert Len error!");
                    } else if (subData.length() == secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6);
                        Log.e(TAG, "loadAppCert secondCert: " + secondCert);
                        cers = new String[]{firstCert, secondCert};
                    } else if (subData.length() > secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6, secondCerEndIndex);//第二张证书的完整数据
                        final int thirdCert400Start = secondCerEndIndex;
                        String thirdCerTag = subData.substring(thirdCert400Start, thirdCert400Start + 2);
                        Log.e(TAG, "loadAppCert thirdCerTag: " + thirdCerTag);
                        String thirdCerLenStr = subData.substring(thirdCert400Start + 2, thirdCert400Start + 6);
                        Log.e(TAG, "loadAppCert thirdCerLenStr: " + thirdCerLenStr);
                        int thirdCerLen = Integer.parseInt(thirdCerLenStr, 16);
                        Log.e(TAG, "loadAppCert thirdCerLen: " + thirdCerLen);
                        int thirdCerEndIndex = thirdCert400Start + 6 + thirdCerLen * 2;
                        Log.e(TAG, "loadAppCert thirdCerEndIndex: " + thirdCerEndIndex);
                        Log.e(TAG, "loadAppCert data len: " + subData.length());
                        // An exact end is required; a fourth certificate or stray bytes throw, and
                        // nothing is written.
                        if (subData.length() != thirdCerEndIndex) {
                            Log.e(TAG, "loadAppCert third cert len error!");
                            throw new RuntimeException("loadAppCert third Cert Len error!");
                        } else {
                            String thirdCert = subData.substring(thirdCert400Start + 6);
                            Log.e(TAG, "loadAppCert thirdCert: " + thirdCert);
                            cers = new String[]{firstCert, secondCert, thirdCert};
                        }
                    }
                }
            }


            // With no certificate, app_0.der is deleted here.
            if (cers == null) {
                File certFile = new File(CERT_DIR + "app_" + 0 + ".der");
                if (certFile.exists()) {
                    certFile.delete();
                    Log.e(TAG, "----loadAppCert device has no cert, der file exist and delete---");
                }
            } else {
                // Writes app_i.der for each certificate, recreating any existing file and making
                // it readable by all users.
                for (int i = 0; i < cers.length; i++) {
                    String fileName = "app_" + i + ".der";
                    String certData1 = cers[i];
                    File certFile = new File(CERT_DIR + fileName);
                    if (certFile.exists()) {
                        certFile.delete();
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    } else {
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    }
                    FileOutputStream out = new FileOutputStream(certFile);
                    out.write(GPMethods.str2bytes(certData1));
                    out.flush();
                    out.close();
                }
            }
            // Files past the certificates the device holds now are left from an earlier run.
            for (int i = cers == null ? 1 : cers.length; i < 3; i++) {
                new File(CERT_DIR + "app_" + i + ".der").delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "----loadAppCert Exception: " + e.getMessage());
        }
        Log.e(TAG, "----loadAppCert execute end---");
    }

    /**
     * Repeats the same steps with third command byte 02 and files trans_0.der to trans_2.der;
     * loadCert calls it last.
     */
    public void loadTransCert() {
        Log.e(TAG, "----loadTransCert execute-----");
        try {

            String data = null;
            // The first packet of this group: third byte 02, packet index 00.
            data = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes("F068020000")));
            String certData = null;
            String[] cers = null;
            if (data.endsWith("9000")) {
                int startIndex = 0;
                String tag = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                Log.e(TAG, "loadTransCert tag: " + tag);
                String certTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadTransCert certTag: " + certTag);
                String certNumStr = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadTransCert certNumStr: " + certNumStr);
                int certNum = Integer.parseInt(certNumStr);
                String allLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                int allLen = Integer.parseInt(allLenStr, 16);
                Log.e(TAG, "loadTransCert allLenStr: " + allLenStr + ", allLen: " + allLen);
                int tagLen = 4;
                allLen += tagLen;
                String firstCertTag = data.substring(startIndex, startIndex + 2);
                startIndex += 2;
                Log.e(TAG, "loadTransCert firstCertTag: " + firstCertTag);
                String firstCertLenStr = data.substring(startIndex, startIndex + 4);
                startIndex += 4;
                int firstCertLen = Integer.parseInt(firstCertLenStr, 16);
                Log.e(TAG, "loadTransCert firstCertLenStr: " + firstCertLenStr + ", firstCertLen: " + firstCertLen);

                int packageNum = 0;
                int tmpLen = 0;
                int baseLen = 256 - tmpLen;//每个包的长度
                // For example, allLen 516 after the +4 gives tmp 260; 260 % 256 is 4, so 1 + 1 = 2
                // extra packets.
                int tmp = allLen - baseLen;
                if (tmp % baseLen == 0) {
                    packageNum = tmp / baseLen;
                } else {
                    packageNum = tmp / baseLen + 1;
                }
                Log.e(TAG, "loadTransCert packageNum: " + packageNum);//计算得到需要发下一个包的次数

                String d20packageHeader = "F06802";
                String packageNumStr = null;
                StringBuilder sbSubData = new StringBuilder();
                String subData = data.substring(startIndex);
                // The first reply's trailing status is removed before the continuation data is
                // joined on.
                sbSubData.append(subData.substring(0, subData.length() - 4));
                for (int i = 1; i <= packageNum; i++) {
                    // Gives F06802, the index as one hex byte, then 00.
                    packageNumStr = d20packageHeader + GPMethods.Int2HexStr(i, 2) + "00";//指令头拼接
                    String subUpData = GPMethods.bytesToHexString(posService.transceive(GPMethods.str2bytes(packageNumStr)));
                    sbSubData.append(subUpData.substring(0, subUpData.length() - 4));
                }

                subData = sbSubData.toString();
                int firstCerEndIndex = 0;
                // The hex end of the first body; a length of 0080 means 128 bytes and index 256.
                firstCerEndIndex = firstCertLen * 2;
                Log.e(TAG, "loadTransCert firstCerEndIndex: " + firstCerEndIndex);
                Log.e(TAG, "loadTransCert data len: " + subData.length());
                if (subData.length() < firstCerEndIndex) {
                    Log.e(TAG, "loadTransCert first cert len error!");
                    throw new RuntimeException("loadTransCert first Cert Len error!");
                } else if (subData.length() == firstCerEndIndex) {
                    String firstCert = subData;
                    Log.e(TAG, "loadTransCert firstCert: " + firstCert);
                    cers = new String[]{firstCert};
                } else {
                    String firstCert = subData.substring(0, firstCerEndIndex);//第一张证书的完整数据
                    Log.e(TAG, "loadTransCert firstCert: " + firstCert);
                    final int secondCert300Start = 0;
                    final int secondCert300End = secondCert300Start + firstCerEndIndex;
                    String secondCerTag = subData.substring(secondCert300End, secondCert300End + 2);
                    Log.e(TAG, "loadTransCert secondCerTag: " + secondCerTag);
                    String secondCerLenStr = subData.substring(secondCert300End + 2, secondCert300End + 6);
                    Log.e(TAG, "loadTransCert secondCerLenStr: " + secondCerLenStr);
                    int secondCerLen = Integer.parseInt(secondCerLenStr, 16);
                    Log.e(TAG, "loadTransCert secondCerLen: " + secondCerLen);
                    int secondCerEndIndex = secondCert300End + 6 + secondCerLen * 2;
                    Log.e(TAG, "loadTransCert secondCerEndIndex: " + secondCerEndIndex);
                    Log.e(TAG, "loadTransCert data len: " + subData.length());
                    if (subData.length() < secondCerEndIndex) {
                        Log.e(TAG, "loadTransCert second cert len error!");
                        throw new RuntimeException("loadTransCert second Cert Len error!");
                    } else if (subData.length() == secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6);
                        Log.e(TAG, "loadTransCert secondCert: " + secondCert);
                        cers = new String[]{firstCert, secondCert};
                    } else if (subData.length() > secondCerEndIndex) {
                        String secondCert = subData.substring(secondCert300End + 6, secondCerEndIndex);//第二张证书的完整数据
                        final int thirdCert400Start = secondCerEndIndex;
                        String thirdCerTag = subData.substring(thirdCert400Start, thirdCert400Start + 2);
                        Log.e(TAG, "loadTransCert thirdCerTag: " + thirdCerTag);
                        String thirdCerLenStr = subData.substring(thirdCert400Start + 2, thirdCert400Start + 6);
                        Log.e(TAG, "loadTransCert thirdCerLenStr: " + thirdCerLenStr);
                        int thirdCerLen = Integer.parseInt(thirdCerLenStr, 16);
                        Log.e(TAG, "loadTransCert thirdCerLen: " + thirdCerLen);
                        int thirdCerEndIndex = thirdCert400Start + 6 + thirdCerLen * 2;
                        Log.e(TAG, "loadTransCert thirdCerEndIndex: " + thirdCerEndIndex);
                        Log.e(TAG, "loadTransCert data len: " + subData.length());
                        // The data must end exactly at the third body, otherwise it throws before
                        // any trans_ file changes.
                        if (subData.length() != thirdCerEndIndex) {
                            Log.e(TAG, "loadTransCert third cert len error!");
                            throw new RuntimeException("loadTransCert third Cert Len error!");
                        } else {
                            String thirdCert = subData.substring(thirdCert400Start + 6);
                            Log.e(TAG, "loadTransCert thirdCert: " + thirdCert);
                            cers = new String[]{firstCert, secondCert, thirdCert};
                        }
                    }
                }
            }

            // With no certificate, trans_0.der is deleted here.
            if (cers == null) {
                File certFile = new File(CERT_DIR + "trans_" + 0 + ".der");
                if (certFile.exists()) {
                    certFile.delete();
                    Log.e(TAG, "----loadTransCert device has no cert, der file exist and delete---");
                }
            } else {
                // Writes trans_i.der for each certificate, recreating any existing file and making
                // it readable by all users.
                for (int i = 0; i < cers.length; i++) {
                    String fileName = "trans_" + i + ".der";
                    String certData1 = cers[i];
                    File certFile = new File(CERT_DIR + fileName);
                    if (certFile.exists()) {
                        certFile.delete();
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    } else {
                        certFile.createNewFile();
                        certFile.setReadable(true, false);
                    }
                    FileOutputStream out = new FileOutputStream(certFile);
                    out.write(GPMethods.str2bytes(certData1));
                    out.flush();
                    out.close();
                }
            }
            // Files past the certificates the device holds now are left from an earlier run.
            for (int i = cers == null ? 1 : cers.length; i < 3; i++) {
                new File(CERT_DIR + "trans_" + i + ".der").delete();
            }
        } catch (Exception e) {
            // Logs and returns; this is the last step of loadCert.
            e.printStackTrace();
            Log.e(TAG, "----loadTransCert Exception: " + e.getMessage());
        }
        Log.e(TAG, "----loadTransCert execute end---");
    }
}
