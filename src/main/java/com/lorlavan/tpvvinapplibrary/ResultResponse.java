/*
 * A plain holder of an approved payment's values: twenty-one text fields, each with a getter and a
 * setter that store and return the value unchanged. Nothing is checked, converted or parsed here,
 * so a null, empty or malformed value reaches paymentResultOK exactly as it was set, and every
 * field reads null until its setter runs. Instances are mutable, and equals is Object's identity
 * comparison.
 */
package com.lorlavan.tpvvinapplibrary;

/**
 * Result of an approved payment, handed to the caller's paymentResultOK. Values are the gateway's
 * text as it came; extraParams is the JSON text of the keys that no other field holds.
 */
public final class ResultResponse {

    /**
     * Kept as text, so any numeric test of the code, such as comparing it with a range, needs its
     * own parsing by the reader.
     */
    private String responseCode;
    /**
     * Text as received; no decimal point or currency scaling is applied here.
     */
    private String amount;
    private String currency;
    private String order;
    /**
     * Stored only; nothing in this class checks it against the other values.
     */
    private String signature;
    private String merchantCode;
    private String terminal;
    private String authorisationCode;
    private String transactionType;
    private String securePayment;
    private String language;
    /**
     * The card number exactly as set; this class applies no masking of its own.
     */
    private String cardNumber;
    private String cardType;
    private String cardCountry;
    private String date;
    private String hour;
    private String identifier;
    private String merchantData;
    private String expiryDate;
    private String cardBrand;
    /**
     * A single string, not a map: to read one key, parse it first, for example with org.json's
     * JSONObject.
     */
    private String extraParams;

    public final String getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final String getOrder() {
        return order;
    }

    public final void setOrder(String order) {
        this.order = order;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public final String getTerminal() {
        return terminal;
    }

    public final void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public final String getAuthorisationCode() {
        return authorisationCode;
    }

    public final void setAuthorisationCode(String authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public final String getTransactionType() {
        return transactionType;
    }

    public final void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public final String getSecurePayment() {
        return securePayment;
    }

    public final void setSecurePayment(String securePayment) {
        this.securePayment = securePayment;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getCardNumber() {
        return cardNumber;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final String getCardType() {
        return cardType;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final String getCardCountry() {
        return cardCountry;
    }

    public final void setCardCountry(String cardCountry) {
        this.cardCountry = cardCountry;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getHour() {
        return hour;
    }

    public final void setHour(String hour) {
        this.hour = hour;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final String getMerchantData() {
        return merchantData;
    }

    public final void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public final String getExpiryDate() {
        return expiryDate;
    }

    public final void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final String getCardBrand() {
        return cardBrand;
    }

    public final void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public final String getExtraParams() {
        return extraParams;
    }

    /**
     * Takes the text as given; it is not checked to be valid JSON.
     */
    public final void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
