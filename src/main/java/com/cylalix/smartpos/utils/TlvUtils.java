/*
 * Parses and builds BER-TLV data held as hex strings, two characters per byte. Both parsers walk
 * the string with one index: getTag reads a one-, two- or three-byte tag, getLengthAndPosition
 * decodes a short- or long-form length and returns where the value starts, and the value is cut as
 * length times two characters. The packet overloads do the reverse, prefixing a tag and an encoded
 * length to a value.
 */
package com.cylalix.smartpos.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TlvUtils {

    /**
     * 根据TLV字符串构建Tlv列表
     *
     * @param tlvStr
     *            TLV字符串
     * @return Tlv列表
     */
    public static List<Tlv> builderTlvList(String tlvStr) {
        List<Tlv> list = new ArrayList<>();
        // Stops only when the index lands exactly on the end. A truncated record makes substring
        // or parseInt throw instead.
        for (int i = 0; i != tlvStr.length(); ) {
            String tag = getTag(tlvStr, i);
            i += tag.length();

            LPositon lp = getLengthAndPosition(tlvStr, i);
            int vL = lp.get_vL();
            i = lp.get_position();
            // Example: "9F0206000000001000" gives tag "9F02" and length 06, so the value is the
            // next 12 characters, "000000001000".
            String value = tlvStr.substring(i, i + vL * 2);
            i += value.length();
            list.add(new Tlv(tag, vL, value));
        }
        return list;
    }

    /**
     * 根据TLV字符串构建Tag到值的映射
     *
     * @param tlvStr
     *            TLV字符串
     * @return Tag到值的映射，Tag无法解析时返回null
     */
    public static Map<Integer, byte[]> builderTlvMap(String tlvStr) {
        Map<Integer, byte[]> map = new HashMap<>();
        int i = 0;
        while (i != tlvStr.length()) {
            String tag = getTag(tlvStr, i);
            i += tag.length();

            LPositon lp = getLengthAndPosition(tlvStr, i);
            int vL = lp.get_vL();
            i = lp.get_position();
            String value = tlvStr.substring(i, i + vL * 2);
            i += value.length();
            Integer t;
            try {
                // A tag such as "9F02" becomes the key 0x9F02. A repeated tag overwrites the
                // earlier entry in the map.
                t = Integer.valueOf(tag, 16);
            } catch (Exception e) {
                Log.e("TLV", "TAG ERROR,tag=" + tag);
                return null;
            }
            map.put(t, GPMethods.str2bytes(value));
        }
        return map;
    }

    private static LPositon getLengthAndPosition(String tlvStr, int i) {
        String l;
        int position_tmp;
        int value_tmp = Integer.parseInt(tlvStr.substring(i, i + 2), 16);
        // Bit 7 of the first length byte picks the form: clear means short form, set means long
        // form.
        int flag_tmp = (value_tmp >>> 7) & 1;
        if (flag_tmp == 0) {
            // Short form: the byte itself is the length, from 0 to 127.
            l = tlvStr.substring(i, i + 2);
            i += 2;
            position_tmp = i;
        } else {
            // Long form: the low seven bits give the number of following length bytes. For
            // example, "820100" means two bytes, "0100", so the length is 256 and the value starts
            // six characters later.
            int l_tmp = value_tmp & 0x7F;
            i += 2;
            l = tlvStr.substring(i, i + l_tmp * 2);
            i += l_tmp * 2;
            position_tmp = i;
        }
        return new LPositon(Integer.parseInt(l, 16), position_tmp);
    }

    private static String getTag(String tlvStr, int i) {
        // When the low five bits of the first byte are all set, the tag continues into the next
        // byte.
        int flag = Integer.parseInt(tlvStr.substring(i, i + 2), 16) & 0x1F;
        if (flag == 0x1F) {
            // Bit 7 of the second byte adds a third byte. The tag is capped there, whatever the
            // third byte holds.
            int tag_tmp = Integer.parseInt(tlvStr.substring(i + 2, i + 4), 16) & 0x80;
            if (tag_tmp == 0x80)
                return tlvStr.substring(i, i + 6);
            else
                return tlvStr.substring(i, i + 4);
        } else {
            return tlvStr.substring(i, i + 2);
        }
    }

    /**
     * Returns "" for a null or empty tag or value. Values under 0x80 bytes get a single length
     * byte, values up to 0xFF get "81" plus one byte, and longer values get "82" plus two bytes.
     */
    public static String packet(String tag, byte[] valueByte) {
        if (tag == null || tag.length() == 0 || (valueByte == null) || (valueByte.length == 0))
            return "";

        StringBuffer constructStr = new StringBuffer();
        String valueStr = "";
        String lenStr = "";

        int valueLen = valueByte.length;
        if (valueLen < 0x80) {
            lenStr = GPMethods.Int2HexStr(valueLen, 2);

        } else if (valueLen >= 0x80 && valueLen < 0x100) {
            lenStr = "81";
            lenStr += GPMethods.Int2HexStr(valueLen, 2);

        } else if (valueLen >= 0x100) {
            lenStr = "82";
            lenStr += GPMethods.Int2HexStr(valueLen, 4);
        }
        valueStr = GPMethods.bytesToHexString(valueByte);
        constructStr.append(tag + lenStr + valueStr);

        return constructStr.toString();
    }

    public static String packet(String tag, String value) {
        if (tag == null || tag.length() == 0 || (value == null) || (value.length() == 0))
            return "";
        // Odd-length hex gets a leading zero, so "123" is packed as the two-byte value "0123".
        if ((value.length() % 2) != 0)
            value = "0" + value;

        StringBuffer constructStr = new StringBuffer();
        String valueStr = "";
        String lenStr = "";

        int valueLen = value.length() / 2;
        if (valueLen < 0x80) {
            lenStr = GPMethods.Int2HexStr(valueLen, 2);

        } else if (valueLen >= 0x80 && valueLen < 0x100) {
            lenStr = "81";
            lenStr += GPMethods.Int2HexStr(valueLen, 2);

        } else if (valueLen >= 0x100) {
            lenStr = "82";
            lenStr += GPMethods.Int2HexStr(valueLen, 4);
        }
        // The value is appended as given; it is not checked to be hex.
        valueStr = value;
        constructStr.append(tag + lenStr + valueStr);

        return constructStr.toString();
    }


}
