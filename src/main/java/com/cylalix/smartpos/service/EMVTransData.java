/*
 * Collects the inputs of one EMV transaction and carries them between processes. Callers fill it
 * through the setters. writeToParcel writes every field in declaration order, and CREATOR reads
 * them back in that same order, so the two methods together define the wire layout. Nothing is
 * checked here: amounts, trace number, date and time are stored exactly as given.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * What one EMV transaction is started with: amounts in minor units, transaction type (tag 9C),
 * trace number (6 digits), date (yyyyMMdd) and time (HHmmss), the flow (1 simple, 2 full), the
 * kernel's options, and extra tags by their hex name (for example "9F16", "5F2A").
 */
public class EMVTransData implements Parcelable {

    private long amount;
    private long otherAmount;
    /**
     * Held as a byte to match the one-byte tag 9C value, and sent with writeByte and read with
     * readByte.
     */
    private byte transType;
    /**
     * Kept as text so leading zeros survive: "000123" stays six digits, where an int would give
     * 123.
     */
    private String traceNo;
    private String transDate;
    private String transTime;
    /**
     * Stored and sent as given; only 1 and 2 are described, and no other value is rejected here.
     */
    private int flow;
    private boolean cardAuth;
    private boolean supportEC;
    private boolean forceOnline;
    private boolean supportCVM;
    /**
     * Values must be of types a Parcel can write with writeMap. After a round trip the map is
     * always a HashMap, whatever Map type was set.
     */
    private Map<String, Object> extField;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }

    public byte getTransType() {
        return transType;
    }

    public void setTransType(byte transType) {
        this.transType = transType;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public boolean isCardAuth() {
        return cardAuth;
    }

    public void setCardAuth(boolean cardAuth) {
        this.cardAuth = cardAuth;
    }

    public boolean isSupportEC() {
        return supportEC;
    }

    public void setSupportEC(boolean supportEC) {
        this.supportEC = supportEC;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public boolean isSupportCVM() {
        return supportCVM;
    }

    public void setSupportCVM(boolean supportCVM) {
        this.supportCVM = supportCVM;
    }

    public Map<String, Object> getExtField() {
        return extField;
    }

    public void setExtField(Map<String, Object> extField) {
        this.extField = extField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags travel as one int each, in declaration order; extField is written as a map, null
     * when not set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeLong(otherAmount);
        dest.writeByte(transType);
        dest.writeString(traceNo);
        dest.writeString(transDate);
        dest.writeString(transTime);
        dest.writeInt(flow);
        // Each boolean becomes 1 or 0, and createFromParcel treats only 1 as true, so both sides
        // must keep this encoding.
        dest.writeInt(cardAuth ? 1 : 0);
        dest.writeInt(supportEC ? 1 : 0);
        dest.writeInt(forceOnline ? 1 : 0);
        dest.writeInt(supportCVM ? 1 : 0);
        dest.writeMap(extField);
    }

    public static final Parcelable.Creator<EMVTransData> CREATOR = new Creator<EMVTransData>() {
        @Override
        @SuppressWarnings("unchecked")
        public EMVTransData createFromParcel(Parcel source) {
            EMVTransData data = new EMVTransData();
            data.setAmount(source.readLong());
            data.setOtherAmount(source.readLong());
            data.setTransType(source.readByte());
            data.setTraceNo(source.readString());
            data.setTransDate(source.readString());
            data.setTransTime(source.readString());
            data.setFlow(source.readInt());
            data.setCardAuth(source.readInt() == 1);
            data.setSupportEC(source.readInt() == 1);
            data.setForceOnline(source.readInt() == 1);
            data.setSupportCVM(source.readInt() == 1);
            // readHashMap needs a class loader to rebuild any custom Parcelable values in the map,
            // and this class's loader is used. The raw HashMap it returns is why the method
            // suppresses unchecked warnings.
            data.setExtField(source.readHashMap(EMVTransData.class.getClassLoader()));
            return data;
        }

        @Override
        public EMVTransData[] newArray(int size) {
            return new EMVTransData[size];
        }
    };
}
