/*
 * Plain holder that card reader code fills and callers read; every field is set on its own through
 * its setter, with no validation or cross-field checks, so the codes described below hold only as
 * far as the filling code keeps them. A field that was never set reads as null, except cardStatus,
 * which reads as 0.
 */
package com.cylalix.smartpos.tysmartposapi.cardreader;

/**
 * What a card search or card read found. responseCode "00" is success and "01" failure, with
 * responseStatus telling why; cardType is "01" magnetic stripe, "02" IC and "03" contactless.
 */
public class CardInfo {

    /**
     * responseCode is a String, so compare it with equals against "00", not with ==.
     */
    private String responseCode;
    private String responseStatus;
    private String cardType;
    /**
     * Unlike the String fields, cardStatus cannot be null, so a value never set cannot be told
     * apart from a status of 0.
     */
    private int cardStatus;
    private String cardNo;
    private String cardValidThru;
    private String serviceCode;
    /**
     * The three track fields are stored exactly as given; a track the reader did not supply stays
     * null, so check each one before use.
     */
    private String encTrack1;
    private String encTrack2;
    private String encTrack3;
    /**
     * The IC data is kept as a single string and is not parsed or checked here.
     */
    private String icData55;
    private String cardSequence;
    private String cardHolderName;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardValidThru() {
        return cardValidThru;
    }

    public void setCardValidThru(String cardValidThru) {
        this.cardValidThru = cardValidThru;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getEncTrack1() {
        return encTrack1;
    }

    public void setEncTrack1(String encTrack1) {
        this.encTrack1 = encTrack1;
    }

    public String getEncTrack2() {
        return encTrack2;
    }

    public void setEncTrack2(String encTrack2) {
        this.encTrack2 = encTrack2;
    }

    public String getEncTrack3() {
        return encTrack3;
    }

    public void setEncTrack3(String encTrack3) {
        this.encTrack3 = encTrack3;
    }

    public String getIcData55() {
        return icData55;
    }

    public void setIcData55(String icData55) {
        this.icData55 = icData55;
    }

    public String getCardSequence() {
        return cardSequence;
    }

    public void setCardSequence(String cardSequence) {
        this.cardSequence = cardSequence;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }
}
