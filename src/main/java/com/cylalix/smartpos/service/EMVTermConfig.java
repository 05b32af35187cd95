/*
 * Holds a terminal's EMV configuration as plain fields, passes it between processes as a
 * Parcelable, and packs it into a byte stream of tag-length-value records through packVariable.
 * writeToParcel and CREATOR write and read the fields in one fixed order, so they must change
 * together. packVariable builds one TLV string per field with TlvUtils.packet. It skips text
 * fields that are null or empty, always emits the four numeric ones, joins the pieces in a fixed
 * order and converts the result with GPMethods.str2bytes. extField is carried only through the
 * parcel and toString, and packVariable never reads it.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.TlvUtils;

import java.util.HashMap;
import java.util.Map;

public class EMVTermConfig implements Parcelable {
    /**
     * packVariable packs this as the hex digits from Long.toHexString with no zero padding, so
     * 1000 becomes "3e8".
     */
    private long referCurrCon;
    private String merchName;
    private String merchCateCode;
    private String merchId;
    private String termId;
    /**
     * packVariable emits this through Integer.toHexString, so 34 becomes "22", and a zero value is
     * still packed as "0".
     */
    private int termType;
    private String capability;
    private String extCapability;
    private String transCurrCode;
    private int transCurrExp;
    private String referCurrCode;
    private int referCurrExp;
    private String countryCode;
    /**
     * Free-form extra values that are carried only through parceling and toString. On unparceling
     * they are rebuilt as a HashMap.
     */
    private Map<String, Object> extField;

    public long getReferCurrCon() {
        return referCurrCon;
    }

    public void setReferCurrCon(long referCurrCon) {
        this.referCurrCon = referCurrCon;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getMerchCateCode() {
        return merchCateCode;
    }

    public void setMerchCateCode(String merchCateCode) {
        this.merchCateCode = merchCateCode;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public int getTermType() {
        return termType;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getExtCapability() {
        return extCapability;
    }

    public void setExtCapability(String extCapability) {
        this.extCapability = extCapability;
    }

    public int getTransCurrExp() {
        return transCurrExp;
    }

    public void setTransCurrExp(int transCurrExp) {
        this.transCurrExp = transCurrExp;
    }

    public int getReferCurrExp() {
        return referCurrExp;
    }

    public void setReferCurrExp(int referCurrExp) {
        this.referCurrExp = referCurrExp;
    }

    public String getReferCurrCode() {
        return referCurrCode;
    }

    public void setReferCurrCode(String referCurrCode) {
        this.referCurrCode = referCurrCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }



    public String getTransCurrCode() {
        return transCurrCode;
    }

    public void setTransCurrCode(String transCurrCode) {
        this.transCurrCode = transCurrCode;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order createFromParcel reads them back. Inserting or
        // reordering one write without the matching read shifts every later value.
        dest.writeLong(this.referCurrCon);
        dest.writeString(this.merchName);
        dest.writeString(this.merchCateCode);
        dest.writeString(this.merchId);
        dest.writeString(this.termId);
        dest.writeInt(this.termType);
        dest.writeString(this.capability);
        dest.writeString(this.extCapability);
        dest.writeString(this.transCurrCode);
        dest.writeInt(this.transCurrExp);
        dest.writeString(this.referCurrCode);
        dest.writeInt(this.referCurrExp);
        dest.writeString(this.countryCode);
        dest.writeMap(this.extField);
    }

    public static final Parcelable.Creator<EMVTermConfig> CREATOR = new Parcelable.Creator<EMVTermConfig>() {
        @Override
        public EMVTermConfig createFromParcel(Parcel source) {
            // Reads go through the setters in write order. The last read rebuilds extField with
            // readHashMap, resolving value types with HashMap's own class loader.
            EMVTermConfig config = new EMVTermConfig();
            config.setReferCurrCon(source.readLong());
            config.setMerchName(source.readString());
            config.setMerchCateCode(source.readString());
            config.setMerchId(source.readString());
            config.setTermId(source.readString());
            config.setTermType(source.readInt());
            config.setCapability(source.readString());
            config.setExtCapability(source.readString());
            config.setTransCurrCode(source.readString());
            config.setTransCurrExp(source.readInt());
            config.setReferCurrCode(source.readString());
            config.setReferCurrExp(source.readInt());
            config.setCountryCode(source.readString());
            config.setExtField(source.readHashMap(HashMap.class.getClassLoader()));

            return config;
        }

        @Override
        public EMVTermConfig[] newArray(int size) {
            return new EMVTermConfig[size];
        }
    };

    /**
     * Each field becomes one TLV under its own fixed tag, and the tag is written as hex by
     * Integer.toHexString, so 0x9f4e gives "9f4e". Text fields go to the byte[] overload as
     * default-charset bytes, while numeric fields are first turned into hex digits. A null or
     * empty text field leaves its TLV as an empty string and so drops out of the output.
     * referCurrCon, termType, transCurrExp and referCurrExp are always packed.
     */
    public byte[] packVariable() {
        // Every piece starts as an empty string, so a skipped field adds nothing to the
        // concatenation below.
        String termConfig = "";
        String referCurrConTlv = "";
        String merchNameTlv = "";
        String merchCateCodeTlv = "";
        String merchIdTlv = "";
        String termIdTlv = "";
        String termTypeTlv = "";
        String capabilityTlv = "";
        String extCapabilityTlv = "";
        String transCurrCodeTlv = "";
        String transCurrExpTlv = "";
        String referCurrCodeTlv = "";
        String referCurrExpTlv = "";
        String countryCodeTlv = "";

        referCurrConTlv = TlvUtils.packet(Integer.toHexString(0xff0c), Long.toHexString(referCurrCon));
        if (merchName != null && merchName.length() > 0) {
            merchNameTlv = TlvUtils.packet(Integer.toHexString(0x9f4e), merchName.getBytes());
        }
        if (merchCateCode != null && merchCateCode.length() > 0) {
            merchCateCodeTlv = TlvUtils.packet(Integer.toHexString(0x9f15), merchCateCode.getBytes());
        }
        if (merchId != null && merchId.length() > 0) {
            merchIdTlv = TlvUtils.packet(Integer.toHexString(0x9f16), merchId.getBytes());
        }
        if (termId != null && termId.length() > 0) {
            termIdTlv = TlvUtils.packet(Integer.toHexString(0x9f1c), termId.getBytes());
        }
        termTypeTlv = TlvUtils.packet(Integer.toHexString(0x9f35), Integer.toHexString(termType));
        if (capability != null && capability.length() > 0) {
            // Unlike the byte[] fields, capability, extCapability, transCurrCode, referCurrCode and
            // countryCode are hex and passed to the String overload of packet as given.
            capabilityTlv = TlvUtils.packet(Integer.toHexString(0x9f33), capability);
        }
        if (extCapability != null && extCapability.length() > 0) {
            extCapabilityTlv = TlvUtils.packet(Integer.toHexString(0x9f40), extCapability);
        }
        if (transCurrCode != null && transCurrCode.length() > 0) {
            transCurrCodeTlv = TlvUtils.packet(Integer.toHexString(0x5f2a), transCurrCode);
        }
        transCurrExpTlv = TlvUtils.packet(Integer.toHexString(0x5f36), Integer.toHexString(transCurrExp));
        if (referCurrCode != null && referCurrCode.length() > 0) {
            referCurrCodeTlv = TlvUtils.packet(Integer.toHexString(0x9f3c), referCurrCode);
        }
        referCurrExpTlv = TlvUtils.packet(Integer.toHexString(0x9f3d), Integer.toHexString(referCurrExp));
        if (countryCode != null && countryCode.length() > 0) {
            countryCodeTlv = TlvUtils.packet(Integer.toHexString(0x9f1a), countryCode);
        }

        // The concatenation order fixes the record order in the returned bytes. Because termConfig
        // is still empty, += acts as a plain assignment here.
        termConfig += referCurrConTlv + merchNameTlv + merchCateCodeTlv + merchIdTlv + termIdTlv + termTypeTlv + capabilityTlv + extCapabilityTlv + transCurrCodeTlv + transCurrExpTlv + referCurrCodeTlv + referCurrExpTlv + countryCodeTlv;

        return GPMethods.str2bytes(termConfig);
    }

    @Override
    public String toString() {
        // Lists every field, including extField, which is rendered by the map's own toString.
        return "EMVTermConfig [referCurrCon=" + referCurrCon + ", merchName=" + merchName + ", merchCateCode=" + merchCateCode + ", merchId="
                + merchId + ", termId=" + termId + ", termType=" + termType + ", capability=" + capability + ", extCapability=" + extCapability
                + ", transCurrCode=" + transCurrCode + ", transCurrExp=" + transCurrExp + ", referCurrCode=" + referCurrCode + ", referCurrExp="
                + referCurrExp + ", countryCode=" + countryCode + ", extField=" + extField + "]";
    }
}
