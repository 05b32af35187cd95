/*
 * Carries the result of a card read between processes. It holds a status code and eight strings:
 * card number, expiry, service code, the three encrypted track values, a random number and a batch
 * serial number. writeToParcel and createFromParcel form a positional pair, the int first and then
 * the strings in one fixed order. Nothing in the parcel marks which value is which.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    private int statusCode;//响应码
    private String cardNumber;//卡号
    private String expiryDate;//有效期
    private String serviceCode;//服务码
    private String encTrack1Ex;//加密的1磁道明文
    private String encTrack2Ex;//加密的2磁道明文
    private String encTrack3Ex;//加密的3磁道明文
    private String randomNum;//随机数
    private String batchFlowNum;//批次流水号


    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getEncTrack1Ex() {
        return encTrack1Ex;
    }

    public void setEncTrack1Ex(String encTrack1Ex) {
        this.encTrack1Ex = encTrack1Ex;
    }

    public String getEncTrack2Ex() {
        return encTrack2Ex;
    }

    public void setEncTrack2Ex(String encTrack2Ex) {
        this.encTrack2Ex = encTrack2Ex;
    }

    public String getEncTrack3Ex() {
        return encTrack3Ex;
    }

    public void setEncTrack3Ex(String encTrack3Ex) {
        this.encTrack3Ex = encTrack3Ex;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public String getBatchFlowNum() {
        return batchFlowNum;
    }

    public void setBatchFlowNum(String batchFlowNum) {
        this.batchFlowNum = batchFlowNum;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a write here needs the same change in createFromParcel,
        // or every later string is read into the wrong field.
        dest.writeInt(statusCode);
        // writeString accepts null, so any unset string field round-trips as null.
        dest.writeString(cardNumber);
        dest.writeString(expiryDate);
        dest.writeString(serviceCode);
        dest.writeString(encTrack1Ex);
        dest.writeString(encTrack2Ex);
        dest.writeString(encTrack3Ex);
        dest.writeString(randomNum);
        dest.writeString(batchFlowNum);
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            // Starts from an all-default instance and fills it with setters in the exact order of
            // writeToParcel: readInt for statusCode, then eight readString calls.
            CardInfo data = new CardInfo();
            data.setStatusCode(source.readInt());
            data.setCardNumber(source.readString());
            data.setExpiryDate(source.readString());
            data.setServiceCode(source.readString());
            data.setEncTrack1Ex(source.readString());
            data.setEncTrack2Ex(source.readString());
            data.setEncTrack3Ex(source.readString());
            data.setRandomNum(source.readString());
            data.setBatchFlowNum(source.readString());
            return data;
        }

        @Override
        public CardInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CardInfo[size];
        }
    };
}
