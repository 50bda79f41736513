/*
 * Holds the fields of one merchant payment request, each bound by an annotation to its wire key,
 * and flattens them into a string map. Setters fill the fields one at a time. setExtraParams
 * parses JSON text into a map of further entries. toMap writes every non-null field under the same
 * key its annotation names and then overlays the extras. ClientRequest.toMap feeds that map to
 * RequestJson.mapToJsonString to form the nested request text.
 */
package com.lorlavan.tpvvinapplibrary.i;

import com.google.gson.annotations.SerializedName;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;

import java.util.HashMap;

public final class MerchantRequest {

    /**
     * Every field stays null until its setter runs, and toMap leaves null fields out, so only the
     * fields the caller set are sent.
     */
    @SerializedName("DS_MERCHANT_MERCHANTCODE")
    private String merchantCode;
    @SerializedName("DS_MERCHANT_TERMINAL")
    private String terminal;
    @SerializedName("DS_MERCHANT_ORDER")
    private String order;
    /**
     * Amount and currency are kept as strings; nothing here parses or formats them, so "1000" goes
     * out exactly as "1000".
     */
    @SerializedName("DS_MERCHANT_AMOUNT")
    private String amount;
    @SerializedName("DS_MERCHANT_CURRENCY")
    private String currency;
    /**
     * The card number, CVV2 and expiry date are stored and sent like any other field; this class
     * applies no format check to them.
     */
    @SerializedName("DS_MERCHANT_PAN")
    private String pan;
    @SerializedName("DS_MERCHANT_CVV2")
    private String cvv2;
    @SerializedName("DS_MERCHANT_EXPIRYDATE")
    private String expiryDate;
    @SerializedName("DS_MERCHANT_IDENTIFIER")
    private String identifier;

    @SerializedName("DS_MERCHANT_MERCHANTURL")
    private String merchantUrl;
    @SerializedName("DS_MERCHANT_URL_OK")
    private String urlOk;
    @SerializedName("DS_MERCHANT_URL_KO")
    private String urlKo;
    @SerializedName("DS_MERCHANT_PRODUCTDESCRIPTION")
    private String productDescription;
    @SerializedName("DS_MERCHANT_GROUP")
    private String group;
    @SerializedName("DS_MERCHANT_MERCHANTDATA")
    private String merchantData;
    @SerializedName("DS_MERCHANT_TRANSACTIONTYPE")
    private String transactionType;
    @SerializedName("DS_MERCHANT_ACCOUNTTYPE")
    private String accountType;
    @SerializedName("DS_MERCHANT_PARTIALPAYMENT")
    private String partialPayment;
    @SerializedName("DS_MERCHANT_SUMTOTAL")
    private String sumTotal;
    @SerializedName("DS_MERCHANT_PREPAIDCARD")
    private String prepaidCard;
    @SerializedName("DS_MERCHANT_DIRECTPAYMENT")
    private String directPayment;
    /**
     * From here on the keys mix case, for example Ds_merchant_MerchantDescriptor. toMap repeats
     * each one exactly, and because HashMap keys are case-sensitive, an extra param with different
     * casing becomes a separate entry.
     */
    @SerializedName("DS_CONSUMERLANGUAGE")
    private String consumerLanguage;
    @SerializedName("Ds_Merchant_Module")
    private String module;
    @SerializedName("Ds_Merchant_MerchantName")
    private String merchantName;
    @SerializedName("Ds_Merchant_Titular")
    private String titular;
    @SerializedName("Ds_merchant_MerchantDescriptor")
    private String merchantDescriptor;
    @SerializedName("Ds_Merchant_ShippingAddressPyp")
    private String shippingAddress;
    @SerializedName("Ds_Merchant_Tax_Reference")
    private String taxReference;
    @SerializedName("Ds_Merchant_PayMethods")
    private String payMethods;

    /**
     * A null value means there are no extras; toMap copies whatever map is here last.
     */
    public HashMap<String, String> extraParams;

    /**
     * Each setter only stores the given reference, without validation; passing null clears the
     * field so toMap omits it.
     */
    public final void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final void setConsumerLanguage(String consumerLanguage) {
        this.consumerLanguage = consumerLanguage;
    }

    public final void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setPayMethods(String payMethods) {
        this.payMethods = payMethods;
    }

    public final void setSumTotal(String sumTotal) {
        this.sumTotal = sumTotal;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public final void setTaxReference(String taxReference) {
        this.taxReference = taxReference;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setTitular(String titular) {
        this.titular = titular;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public final void setUrlKo(String urlKo) {
        this.urlKo = urlKo;
    }

    public final void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public final void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public final void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public final void setUrlOk(String urlOk) {
        this.urlOk = urlOk;
    }

    public final void setOrder(String order) {
        this.order = order;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public final void setPartialPayment(String partialPayment) {
        this.partialPayment = partialPayment;
    }

    public final void setMerchantDescriptor(String merchantDescriptor) {
        this.merchantDescriptor = merchantDescriptor;
    }

    public final void setModule(String module) {
        this.module = module;
    }

    public final void setPrepaidCard(String prepaidCard) {
        this.prepaidCard = prepaidCard;
    }

    public final void setDirectPayment(String directPayment) {
        this.directPayment = directPayment;
    }

    public final void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * The extra params arrive as JSON text; each key becomes an entry of the map.
     */
    public final void setExtraParams(String json) {
        // json must be non-null, because parseToMap splits it. Each call replaces the previous
        // extras rather than merging with them. Example: {"K":"v","N":null} gives K→v and N→null.
        this.extraParams = RequestJson.parseToMap(json);
    }

    public final HashMap<String, String> toMap() {
        // A new map is built on each call, so changing it does not affect the fields.
        HashMap<String, String> map = new HashMap<>();
        // One local is reused for every field, and each block puts its key only when the value is
        // non-null.
        String value = this.merchantCode;
        if (value != null) {
            map.put("DS_MERCHANT_MERCHANTCODE", value);
        }

        value = this.terminal;
        if (value != null) {
            map.put("DS_MERCHANT_TERMINAL", value);
        }

        value = this.order;
        if (value != null) {
            map.put("DS_MERCHANT_ORDER", value);
        }

        value = this.amount;
        if (value != null) {
            map.put("DS_MERCHANT_AMOUNT", value);
        }

        value = this.currency;
        if (value != null) {
            map.put("DS_MERCHANT_CURRENCY", value);
        }

        value = this.pan;
        if (value != null) {
            map.put("DS_MERCHANT_PAN", value);
        }

        value = this.cvv2;
        if (value != null) {
            map.put("DS_MERCHANT_CVV2", value);
        }

        value = this.expiryDate;
        if (value != null) {
            map.put("DS_MERCHANT_EXPIRYDATE", value);
        }

        value = this.identifier;
        if (value != null) {
            map.put("DS_MERCHANT_IDENTIFIER", value);
        }

        value = this.merchantUrl;
        if (value != null) {
            map.put("DS_MERCHANT_MERCHANTURL", value);
        }

        value = this.urlOk;
        if (value != null) {
            map.put("DS_MERCHANT_URL_OK", value);
        }

        value = this.urlKo;
        if (value != null) {
            map.put("DS_MERCHANT_URL_KO", value);
        }

        value = this.productDescription;
        if (value != null) {
            map.put("DS_MERCHANT_PRODUCTDESCRIPTION", value);
        }

        value = this.group;
        if (value != null) {
            map.put("DS_MERCHANT_GROUP", value);
        }

        value = this.merchantData;
        if (value != null) {
            map.put("DS_MERCHANT_MERCHANTDATA", value);
        }

        value = this.transactionType;
        if (value != null) {
            map.put("DS_MERCHANT_TRANSACTIONTYPE", value);
        }

        value = this.accountType;
        if (value != null) {
            map.put("DS_MERCHANT_ACCOUNTTYPE", value);
        }

        value = this.partialPayment;
        if (value != null) {
            map.put("DS_MERCHANT_PARTIALPAYMENT", value);
        }

        value = this.sumTotal;
        if (value != null) {
            map.put("DS_MERCHANT_SUMTOTAL", value);
        }

        value = this.prepaidCard;
        if (value != null) {
            map.put("DS_MERCHANT_PREPAIDCARD", value);
        }

        value = this.directPayment;
        if (value != null) {
            map.put("DS_MERCHANT_DIRECTPAYMENT", value);
        }

        value = this.consumerLanguage;
        if (value != null) {
            map.put("DS_CONSUMERLANGUAGE", value);
        }

        value = this.module;
        if (value != null) {
            map.put("Ds_Merchant_Module", value);
        }

        value = this.merchantName;
        if (value != null) {
            map.put("Ds_Merchant_MerchantName", value);
        }

        value = this.titular;
        if (value != null) {
            map.put("Ds_Merchant_Titular", value);
        }

        value = this.merchantDescriptor;
        if (value != null) {
            map.put("Ds_merchant_MerchantDescriptor", value);
        }

        value = this.shippingAddress;
        if (value != null) {
            map.put("Ds_Merchant_ShippingAddressPyp", value);
        }

        value = this.taxReference;
        if (value != null) {
            map.put("Ds_Merchant_Tax_Reference", value);
        }

        value = this.payMethods;
        if (value != null) {
            map.put("Ds_Merchant_PayMethods", value);
        }

        HashMap<String, String> extra = this.extraParams;
        if (extra != null) {
            // Extras are added after the fields, so an extra with the same key overrides the
            // field. Example: amount "100" with extras {"DS_MERCHANT_AMOUNT":"200"} sends 200.
            // Null values in the extras are copied as null.
            map.putAll(extra);
        }

        return map;
    }

}
