/*
 * Wraps a parsed parameter map with one accessor per known Ds_ key, plus the signature taken from
 * the redirect. At construction it splits off the entries whose keys are not known. Accessors read
 * the map on every call and return null for an absent key.
 */
package com.lorlavan.tpvvinapplibrary.response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The result that the payment page's redirect carries: its Ds_MerchantParameters, read under the
 * same Ds_ keys as PaymentResponseData, and the redirect's Ds_Signature.
 */
public final class OrderResponse {

    /**
     * Matching is exact and case-sensitive, so a key such as "DS_AMOUNT" counts as unknown and
     * lands in extraParams.
     */
    public static final List<String> KEYS = Arrays.asList("Ds_Date", "Ds_Hour", "Ds_SecurePayment",
            "Ds_Amount", "Ds_Currency", "Ds_Order", "Ds_MerchantCode", "Ds_Terminal", "Ds_Response",
            "Ds_TransactionType", "Ds_MerchantData", "Ds_AuthorisationCode", "Ds_CardNumber",
            "Ds_ExpiryDate", "Ds_Merchant_Identifier", "Ds_Language", "Ds_Card_Country", "Ds_Card_Brand");

    /**
     * The caller's own map, not a copy. Later changes to it show in the accessors but not in
     * extraParams, which is filled only once.
     */
    public final HashMap<String, String> parameters;
    /**
     * The parameters that no accessor reads; null values are left out, as mapToJsonString can not
     * write them.
     */
    public final HashMap<String, String> extraParams = new HashMap<>();
    private final String signature;

    public OrderResponse(HashMap<String, String> parameters, String signature) {
        this.parameters = parameters;
        this.signature = signature;
        // A null map makes keySet throw NullPointerException. Example: {"Ds_Amount":"145",
        // "Ds_Foo":"x", "Ds_Bar":null} leaves extraParams as {"Ds_Foo":"x"}.
        for (String key : parameters.keySet()) {
            if (!KEYS.contains(key) && parameters.get(key) != null) {
                extraParams.put(key, parameters.get(key));
            }
        }
    }

    public String date() { return parameters.get("Ds_Date"); }

    public String hour() { return parameters.get("Ds_Hour"); }

    public String securePayment() { return parameters.get("Ds_SecurePayment"); }

    public String amount() { return parameters.get("Ds_Amount"); }

    public String currency() { return parameters.get("Ds_Currency"); }

    public String order() { return parameters.get("Ds_Order"); }

    public String merchantCode() { return parameters.get("Ds_MerchantCode"); }

    public String terminal() { return parameters.get("Ds_Terminal"); }

    /**
     * Text as sent; PaymentApi treats a value its check cannot read as a number as a mapping
     * error.
     */
    public String responseCode() { return parameters.get("Ds_Response"); }

    public String transactionType() { return parameters.get("Ds_TransactionType"); }

    public String merchantData() { return parameters.get("Ds_MerchantData"); }

    public String authorisationCode() { return parameters.get("Ds_AuthorisationCode"); }

    public String cardNumber() { return parameters.get("Ds_CardNumber"); }

    public String expiryDate() { return parameters.get("Ds_ExpiryDate"); }

    public String identifier() { return parameters.get("Ds_Merchant_Identifier"); }

    public String language() { return parameters.get("Ds_Language"); }

    public String cardCountry() { return parameters.get("Ds_Card_Country"); }

    public String cardBrand() { return parameters.get("Ds_Card_Brand"); }

    public String signature() { return signature; }
}
