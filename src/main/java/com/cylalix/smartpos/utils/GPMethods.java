/*
 * Static helpers with no shared state. Hex text and bytes convert both ways, integers go to
 * fixed-width hex, and desecb builds on str2bytes and bytesToHexString, so keys, data and result
 * all travel as hex text.
 */
package com.cylalix.smartpos.utils;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hex and byte conversions used to build and read device commands, and the DES/3DES ECB helper.
 */
public class GPMethods {

    /**
     * Lower-case hex of the whole array; null gives null.
     */
    public static String bytesToHexString(byte[] src) {
        return src == null ? null : bytesToHexString(src, src.length);
    }

    /**
     * Lower-case hex of the first len bytes.
     */
    public static String bytesToHexString(byte[] src, int len) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // len must not exceed src.length, or indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255, so (byte) 0x9C gives "9c"
            // rather than a sign-extended value.
            sb.append(String.format("%02x", src[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Hex text to bytes. Null, an odd length or a character that is not hex gives null.
     */
    public static byte[] str2bytes(String src) {
        if (src == null || src.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[src.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit takes upper and lower case and gives -1 for anything else, which the
            // check below catches.
            int hi = Character.digit(src.charAt(2 * i), 16);
            int lo = Character.digit(src.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // E.g. "9C" gives hi 9 and lo 12, so 0x9C.
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /**
     * Upper-case hex of value, left-padded with zeros to len characters; a longer value keeps its
     * last len characters.
     */
    public static String Int2HexStr(int value, int len) {
        // E.g. value 0x1A2 with len 2 formats as "1A2" and keeps "A2"; a negative value formats as
        // the eight hex digits of its two's complement before the cut.
        String hex = String.format("%0" + len + "X", value);
        return hex.substring(hex.length() - len);
    }

    /**
     * Big-endian unsigned value of the bytes, so {0x90, 0x00} gives 0x9000.
     */
    public static int bytes2Int(byte[] src) {
        int value = 0;
        for (byte b : src) {
            // Each byte shifts the earlier ones up by 8 bits, so from more than four bytes only
            // the last four remain.
            value = value << 8 | (b & 0xff);
        }
        return value;
    }

    /**
     * Hex of the text's bytes, e.g. "12" gives "3132".
     */
    public static String str2HexStr(String src) {
        // getBytes uses the platform's default charset.
        return bytesToHexString(src.getBytes()).toUpperCase(Locale.ROOT);
    }

    /**
     * DES (8-byte key) or 3DES (16- or 24-byte key) in ECB mode over hex data that is a multiple of
     * 8 bytes. mode 0 encrypts, any other value decrypts. Returns lower-case hex, or null when the
     * key or data is not usable.
     */
    public static String desecb(String key, String data, int mode) {
        byte[] keyBytes = str2bytes(key);
        byte[] dataBytes = str2bytes(data);
        // Checked up front because NoPadding below accepts only whole 8-byte blocks.
        if (keyBytes == null || dataBytes == null || dataBytes.length % 8 != 0) {
            return null;
        }
        try {
            // Any key length other than 8 goes to DESede; 24 bytes are used as given, and a length
            // DESede cannot take makes init throw, which gives null.
            String algorithm = keyBytes.length == 8 ? "DES" : "DESede";
            if (keyBytes.length == 16) {
                // A 16-byte key K1K2 becomes K1K2K1, the two-key form of DESede.
                byte[] k3 = new byte[24];
                System.arraycopy(keyBytes, 0, k3, 0, 16);
                System.arraycopy(keyBytes, 0, k3, 16, 8);
                keyBytes = k3;
            }
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(keyBytes, algorithm));
            return bytesToHexString(cipher.doFinal(dataBytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
