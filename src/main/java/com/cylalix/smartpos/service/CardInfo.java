/*
 * Carries the results of a card read across an Android Parcel: a status code, the card number,
 * expiry date and service code, three encrypted track strings, a random number and a batch/flow
 * value. writeToParcel and CREATOR.createFromParcel must agree field for field. The parcel has no
 * field tags, so values are matched only by position.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    private int statusCode;
    private String cardNumber;
    private String expiryDate;
    private String serviceCode;
    private String encTrack1Ex;
    private String encTrack2Ex;
    private String encTrack3Ex;
    private String randomNum;
    // 批次号
    private String batchFlowNum;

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

    /**
     * The order here is the wire format: one int, then eight strings. Adding, removing or moving a
     * field means making the same change in createFromParcel, or every later field will be read
     * into the wrong property. A null string is written as null by Parcel.writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(cardNumber);
        dest.writeString(expiryDate);
        dest.writeString(serviceCode);
        dest.writeString(encTrack1Ex);
        dest.writeString(encTrack2Ex);
        dest.writeString(encTrack3Ex) ;
        dest.writeString(randomNum);
        dest.writeString(batchFlowNum);
    }

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {

        // Reads the fields in exactly the order writeToParcel wrote them. Parcel.readString gives
        // back null for any string that was written as null, so unset fields stay null after the
        // trip.
        public CardInfo createFromParcel(Parcel source) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.setStatusCode(source.readInt());
            cardInfo.setCardNumber(source.readString());
            cardInfo.setExpiryDate(source.readString());
            cardInfo.setServiceCode(source.readString());
            cardInfo.setEncTrack1Ex(source.readString());
            cardInfo.setEncTrack2Ex(source.readString());
            cardInfo.setEncTrack3Ex(source.readString());
            cardInfo.setRandomNum(source.readString());
            cardInfo.setBatchFlowNum(source.readString());
            return cardInfo;
        }

        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    /**
     * Returns 0 because the object holds only an int and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
