/*
 * Builds a CA public key parameter set from a TLV-encoded byte block in the same way as the AID
 * parameters: the bytes are hex-encoded, split into a tag-to-value map and copied field by field.
 * A key is identified by its rid together with capkIdx.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.TlvUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * @function 交易公钥参数
 * @details CAPK 参数定义
 */

public class CapkParam{

    private byte[] rid;
    private byte[] capkIdx;
    private byte[] expireDate;

    private byte[] hashId;
    private byte[] SignId;
    private byte[] modulus;
    private byte[] exponent;
    private byte[] checkSum;

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public void setCapkIdx(byte[] capkIdx) {
        this.capkIdx = capkIdx;
    }

    public void setExpireDate(byte[] expireDate) {
        this.expireDate = expireDate;
    }

    public void setHashId(byte[] hashId) {
        this.hashId = hashId;
    }

    public void setSignId(byte[] signId) {
        SignId = signId;
    }

    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }

    public void setExponent(byte[] exponent) {
        this.exponent = exponent;
    }

    public void setCheckSum(byte[] checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Tags are int keys, and 0x9f06 is the same value as 0x9F06. Each tag missing from the input
     * leaves its field null.
     */
    public static CapkParam unpack(byte[] capkBytes) {
        Map<Integer, byte[]> tlvs = TlvUtils.builderTlvMap(GPMethods.bytesToHexString(capkBytes));
        CapkParam capkParam = new CapkParam();
        capkParam.setRid(tlvs.get(0x9f06));
        capkParam.setCapkIdx(tlvs.get(0x9f22));
        capkParam.setExpireDate(tlvs.get(0xDF05));
        capkParam.setHashId(tlvs.get(0xDF06));
        capkParam.setSignId(tlvs.get(0xDF07));
        capkParam.setModulus(tlvs.get(0xDF02));
        capkParam.setExponent(tlvs.get(0xDF04));
        capkParam.setCheckSum(tlvs.get(0xDF03));
        return capkParam;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CapkParam)) return false;

        CapkParam capkParam = (CapkParam) o;

        // Two keys with the same rid and index but a different modulus or expiry date compare
        // equal.
        return Arrays.equals(rid, capkParam.rid)
                && Arrays.equals(capkIdx, capkParam.capkIdx);
    }

    @Override
    public int hashCode() {
        // Combines both hashes as 31 * hash(rid) + hash(capkIdx), matching the two fields equals
        // compares. For example, null for both gives 31 * 0 + 0 = 0.
        int result = Arrays.hashCode(rid);
        result = 31 * result + Arrays.hashCode(capkIdx);
        return result;
    }
}
