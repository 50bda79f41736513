/*
 * Carries the Ds_* fields of a payment reply, each mapped by Gson from its JSON key into a String
 * with no parsing or checking. It has no setters, so its values come from deserialization and are
 * read through the getters. PaymentResponseCallback reads response and authorisationCode to decide
 * success, then hands the whole object to the app inside PaymentUseCase.PaymentResult.
 */
package com.lorlavan.tpvvinapplibrary.model;

import com.google.gson.annotations.SerializedName;

public final class PaymentResponseData {


    /**
     * Gson leaves a field null when its key is missing from the reply, so any getter here may
     * return null.
     */
    @SerializedName("Ds_Hour")
    private String hour;

    @SerializedName("Ds_Card_Type")
    private String cardType;
    @SerializedName("Ds_Merchant_Identifier")
    private String merchantIdentifier;
    @SerializedName("Ds_Language")
    private String language;
    @SerializedName("Ds_MerchantCode")
    private String merchantCode;
    /**
     * Amount stays in the textual form the gateway sent; callers must parse it themselves if they
     * need a number.
     */
    @SerializedName("Ds_Amount")
    private String amount;
    @SerializedName("Ds_Currency")
    private String currency;
    @SerializedName("Ds_MerchantData")
    private String merchantData;
    @SerializedName("Ds_Card_Brand")
    private String cardBrand;
    @SerializedName("Ds_Date")
    private String date;
    /**
     * A success result needs this to be non-empty, as checked in PaymentResponseCallback.
     */
    @SerializedName("Ds_AuthorisationCode")
    private String authorisationCode;
    @SerializedName("Ds_Signature")
    private String signature;
    @SerializedName("Ds_Terminal")
    private String terminal;
    @SerializedName("Ds_Card_Country")
    private String cardCountry;
    @SerializedName("Ds_TransactionType")
    private String transactionType;
    @SerializedName("Ds_ExpiryDate")
    private String expiryDate;
    @SerializedName("Ds_Order")
    private String order;
    /**
     * Ds_Response is the numeric result code as text; PaymentUseCase.isResponseCodeValid accepts
     * it when it parses to 0 through 99, so "0000" passes and "0190" fails.
     */
    @SerializedName("Ds_Response")
    private String response;
    @SerializedName("Ds_SecurePayment")
    private String securePayment;
    /**
     * Has no getter, so it is visible only through toString.
     */
    @SerializedName("Ds_Nsu")
    private String nsu;

    @SerializedName("Ds_CardNumber")
    private String cardNumber;



    public String getHour() {
        return hour;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMerchantIdentifier() {
        return merchantIdentifier;
    }

    public String getLanguage() {
        return language;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMerchantData() {
        return merchantData;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getDate() {
        return date;
    }

    public String getAuthorisationCode() {
        return authorisationCode;
    }

    public String getSignature() {
        return signature;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getCardCountry() {
        return cardCountry;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getOrder() {
        return order;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getResponse() {
        return response;
    }


    public String getCardNumber() {
        return cardNumber;
    }

    public String getSecurePayment() {
        return securePayment;
    }

    /**
     * Prints fields under response-prefixed labels that differ from the JSON keys, so Ds_Hour
     * appears as responseHour; expiryDate and cardNumber are left out.
     */
    @Override
    public String toString() {
        // The two trailing entries always print as null because they are literals, not fields.
        return "DatosRespuestaDirectPayment{" +
                "responseAmount='" + amount + '\'' +
                ", responseCurrency='" + currency + '\'' +
                ", responseOrder='" + order + '\'' +
                ", responseMerchantCode='" + merchantCode + '\'' +
                ", responseTerminal='" + terminal + '\'' +
                ", responseResponse='" + response + '\'' +
                ", responseAuthorisationCode='" + authorisationCode + '\'' +
                ", responseTransactionType='" + transactionType + '\'' +
                ", responseSecurePayment='" + securePayment + '\'' +
                ", responseLanguage='" + language + '\'' +
                ", responseCardBrand='" + cardBrand + '\'' +
                ", responseCardType='" + cardType + '\'' +
                ", responseMerchantData='" + merchantData + '\'' +
                ", responseCardCountry='" + cardCountry + '\'' +
                ", responseDate='" + date + '\'' +
                ", responseHour='" + hour + '\'' +
                ", responseIdentifier='" + merchantIdentifier + '\'' +
                ", responseNSU='" + nsu + '\'' +
                ", responseSignature='" + signature + '\'' +
                ", mapResponse=" + null +
                ", response='" + null + '\'' +
                '}';
    }
}
