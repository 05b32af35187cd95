/*
 * Builds a transaction AID parameter set from a TLV-encoded byte block. unpack turns the bytes
 * into a hex string and lets TlvUtils split it into a map from integer tag to value bytes. It then
 * copies each known tag into its field. Identity for equals and hashCode rests on the aid bytes
 * alone.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.TlvUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * @function 交易AID参数
 * @details AID 参数定义
 */

public class AidParam{
    /**
     * Each field holds the raw value bytes of one tag and stays null when unpack finds no such
     * tag.
     */
    private byte[] aid;
    private byte[] asi;
    private byte[] avn;
    private byte[] tacDefault;
    private byte[] tacOnline;
    private byte[] tacDenial;
    private byte[] floorLimit;
    private byte[] threshold;
    private byte[] maxTargetPercent;
    private byte[] targetPercent;
    private byte[] ddol;
    private byte[] eTransLimit;

    private byte[] contactlessFloorLimit;
    private byte[] contactlessTransLimit;
    private byte[] cvmLimit;

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public void setAsi(byte[] asi) {
        this.asi = asi;
    }

    public void setAvn(byte[] avn) {
        this.avn = avn;
    }

    public void setTacDefault(byte[] tacDefault) {
        this.tacDefault = tacDefault;
    }

    public void setTacOnline(byte[] tacOnline) {
        this.tacOnline = tacOnline;
    }

    public void setTacDenial(byte[] tacDenial) {
        this.tacDenial = tacDenial;
    }

    public void setFloorLimit(byte[] floorLimit) {
        this.floorLimit = floorLimit;
    }

    public void setThreshold(byte[] threshold) {
        this.threshold = threshold;
    }

    public void setMaxTargetPercent(byte[] maxTargetPercent) {
        this.maxTargetPercent = maxTargetPercent;
    }

    public void setTargetPercent(byte[] targetPercent) {
        this.targetPercent = targetPercent;
    }

    public void setDdol(byte[] ddol) {
        this.ddol = ddol;
    }

    public void setETransLimit(byte[] eTransLimit) {
        this.eTransLimit = eTransLimit;
    }

    public void setContactlessFloorLimit(byte[] contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
    }

    public void setContactlessTransLimit(byte[] contactlessTransLimit) {
        this.contactlessTransLimit = contactlessTransLimit;
    }

    public void setCvmLimit(byte[] cvmLimit) {
        this.cvmLimit = cvmLimit;
    }

    /**
     * Tags are looked up as int keys, so the map from TlvUtils must key each tag by its full
     * numeric value, such as 0x9F06 for the aid. A tag absent from the input calls its setter with
     * null and raises no error.
     */
    public static AidParam unpack(byte[] aidBytes) {
        Map<Integer, byte[]> tlvs = TlvUtils.builderTlvMap(GPMethods.bytesToHexString(aidBytes));
        AidParam aidParam = new AidParam();
        aidParam.setAid(tlvs.get(0x9F06));
        aidParam.setAsi(tlvs.get(0xDF01));
        aidParam.setAvn(tlvs.get(0x9F09));
        aidParam.setTacDefault(tlvs.get(0xDF11));
        aidParam.setTacOnline(tlvs.get(0xDF12));
        aidParam.setTacDenial(tlvs.get(0xDF13));
        aidParam.setFloorLimit(tlvs.get(0x9F1B));
        aidParam.setThreshold(tlvs.get(0xDF15));
        aidParam.setMaxTargetPercent(tlvs.get(0xDF16));
        aidParam.setTargetPercent(tlvs.get(0xDF17));
        aidParam.setDdol(tlvs.get(0xDF14));
        aidParam.setETransLimit(tlvs.get(0x9F7B));
        aidParam.setContactlessFloorLimit(tlvs.get(0xDF19));
        aidParam.setContactlessTransLimit(tlvs.get(0xDF20));
        aidParam.setCvmLimit(tlvs.get(0xDF21));
        return aidParam;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AidParam)) return false;

        AidParam aidParam = (AidParam) o;

        // Only aid is compared, so two sets with the same aid but different limits or TACs count
        // as equal. Two sets whose aid is null in both are also equal, as Arrays.equals treats two
        // nulls as equal.
        return Arrays.equals(aid, aidParam.aid);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only aid; a null aid hashes to 0.
        return Arrays.hashCode(aid);
    }
}
