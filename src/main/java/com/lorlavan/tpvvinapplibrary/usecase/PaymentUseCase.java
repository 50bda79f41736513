/*
 * Builds a direct card payment request from the card data and the static TPVVConfiguration values,
 * signs it, and posts it to the gateway URL chosen by the configured environment. execute fills a
 * MerchantRequest, wraps it in a ClientRequest, serializes and signs it, then sends it through the
 * ServiceHolder's service with a ResponseMapper around a PaymentResponseCallback. That callback
 * reads the reply and reports a PaymentResult, holding either the response data or an
 * ErrorResponse, to the callback this use case inherits from UseCase. The configuration must be
 * set before execute is called, since all request fields other than the card data are read from it
 * at that moment.
 */
package com.lorlavan.tpvvinapplibrary.usecase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;
import com.lorlavan.tpvvinapplibrary.f.Sha256Hex;
import com.lorlavan.tpvvinapplibrary.i.ClientRequest;
import com.lorlavan.tpvvinapplibrary.i.MerchantRequest;
import com.lorlavan.tpvvinapplibrary.model.PaymentResponseData;
import com.lorlavan.tpvvinapplibrary.model3.SignedMessage;
import com.lorlavan.tpvvinapplibrary.model2.StringTriple;
import com.lorlavan.tpvvinapplibrary.network.ApiClient;
import com.lorlavan.tpvvinapplibrary.service.ResponseMapper;
import com.lorlavan.tpvvinapplibrary.service.Service;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentUseCase extends UseCase {

    public final ServiceHolder networkClient;


    public PaymentUseCase(ServiceHolder networkClient) {
        this.networkClient = networkClient;
    }

    public static final class PaymentRequest implements Request {
        /**
         * Card values in a fixed order: first is the card number, second the CVV2, third the
         * expiry date, as execute maps them.
         */
        public StringTriple cardData;

        public PaymentRequest(StringTriple cardData) {
            this.cardData = cardData;
        }
    }

    /**
     * Each constructor sets one of data or error and leaves the other null.
     */
    public static final class PaymentResult implements Response {
        public PaymentResponseData data;
        public ErrorResponse error;

        public PaymentResult(PaymentResponseData data) {
            this.data = data;
        }

        public PaymentResult(ErrorResponse error) {
            this.error = error;
        }
    }

    /**
     * Parses the code as a decimal integer and accepts 0 through 99: "0000" gives 0 and passes,
     * "0101" gives 101 and fails, and null fails. A non-numeric code makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static Boolean isResponseCodeValid(PaymentUseCase paymentUseCase, String code) {
        if (code != null) {
            int responseCode = Integer.parseInt(code);

            if (responseCode >= 0 && responseCode <= 99) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Expects a PaymentRequest; any other Request type fails the cast with ClassCastException.
     */
    @Override public final void execute(Request request) {
        PaymentRequest paymentRequest = (PaymentRequest) request;

        ClientRequest clientRequest = new ClientRequest();

        MerchantRequest merchantRequest = new MerchantRequest();

        // Card data is sent when the identifier is unset or equals "REQUIRED"; any other
        // identifier leaves the card fields unset.
        if (TPVVConfiguration.getIdentifier() != null && TPVVConfiguration.getIdentifier().equals("REQUIRED") || TPVVConfiguration.getIdentifier() == null) {
            merchantRequest.setPan(paymentRequest.cardData.first);
            merchantRequest.setExpiryDate(paymentRequest.cardData.third);
            merchantRequest.setCvv2(paymentRequest.cardData.second);
        }

        merchantRequest.setMerchantCode(TPVVConfiguration.getFuc());
        merchantRequest.setTerminal(TPVVConfiguration.getTerminal());
        merchantRequest.setOrder(TPVVConfiguration.getOrder());
        merchantRequest.setTransactionType(TPVVConfiguration.getOperationType());
        merchantRequest.setAmount(TPVVConfiguration.getAmount());
        merchantRequest.setIdentifier(TPVVConfiguration.getIdentifier());
        merchantRequest.setProductDescription(TPVVConfiguration.getDescription());
        merchantRequest.setGroup(TPVVConfiguration.getGroup());
        merchantRequest.setCurrency(TPVVConfiguration.getCurrency());
        merchantRequest.setAccountType(TPVVConfiguration.getAccountType());
        merchantRequest.setMerchantUrl(TPVVConfiguration.getMerchantUrl());
        merchantRequest.setUrlKo(TPVVConfiguration.getUrlKO());
        merchantRequest.setUrlOk(TPVVConfiguration.getUrlOK());
        merchantRequest.setConsumerLanguage(TPVVConfiguration.getLanguage());
        merchantRequest.setPayMethods(TPVVConfiguration.getPaymentMethods());
        merchantRequest.setMerchantName(TPVVConfiguration.getMerchantName());
        merchantRequest.setTitular(TPVVConfiguration.getTitular());
        merchantRequest.setMerchantDescriptor(TPVVConfiguration.getMerchantDescriptor());
        merchantRequest.setModule(TPVVConfiguration.getModule());
        merchantRequest.setMerchantData(TPVVConfiguration.getMerchantData());
        merchantRequest.setPrepaidCard(TPVVConfiguration.getPrepaidCard());
        merchantRequest.setPartialPayment(TPVVConfiguration.getPartialPayment());
        merchantRequest.setSumTotal(TPVVConfiguration.getSumTotal());
        merchantRequest.setShippingAddress(TPVVConfiguration.getShippingAddressPyp());
        merchantRequest.setTaxReference(TPVVConfiguration.getTaxReference());

        // Defaults to "true"; the extra params below can switch it off.
        merchantRequest.setDirectPayment("true");

        JSONObject requestJson = null;

        //direct payment param: External parameters
        if (TPVVConfiguration.getExtraParams() != null) {
            merchantRequest.setExtraParams(TPVVConfiguration.getExtraParams());
            try {
                JSONObject jsonExtraParams = new JSONObject(TPVVConfiguration.getExtraParams());
                String keyJsonExtraParamDirectPayment = "DS_MERCHANT_DIRECTPAYMENT";

                // Only a DS_MERCHANT_DIRECTPAYMENT value of "false", in any letter case, turns
                // direct payment off; a missing key or malformed JSON throws JSONException and
                // leaves "true".
                if (jsonExtraParams.getString(keyJsonExtraParamDirectPayment).toLowerCase().equals("false")) {
                    merchantRequest.setDirectPayment("false");
                } else {
                    merchantRequest.setDirectPayment("true");
                }
            } catch (JSONException e) {
                // the default value set above stays
            }
        }

        clientRequest.setRequestData(merchantRequest);
        clientRequest.setBundle(TPVVConfiguration.getPackageName());

        PaymentResponseCallback responseCallback = new PaymentResponseCallback(this);

        try {
            // When extra params exist, RequestJson builds and signs the request from its map;
            // otherwise it is built and signed below.
            if (clientRequest.getRequestData().extraParams != null) {
                requestJson = RequestJson.toSignedJson(clientRequest.toMap());
            } else {
                // the request is sent signed with the license
                Gson gson = new GsonBuilder().create();
                // The same requestData string is both hashed and placed in the message, so the
                // signature always matches the payload text that is sent.
                String requestData = new JSONObject(gson.toJson(clientRequest, ClientRequest.class)).toString();
                // Hashes the payload text with the license appended, so the same payload under
                // another license gives another signature.
                String signature = Sha256Hex.sha256Hex(requestData + TPVVConfiguration.getLicense());
                SignedMessage signedMessage = new SignedMessage(signature, requestData);
                Gson signedGson = new GsonBuilder().create();
                requestJson = new JSONObject(signedGson.toJson(signedMessage, SignedMessage.class));
            }
        } catch (JSONException e) {
            // Both failures report code 5548 through the same callback path as a network error,
            // with the description telling a mapping problem from a signing problem.
            responseCallback.onError(new ErrorResponse("5548", "MAPPING_ERROR"));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            responseCallback.onError(new ErrorResponse("5548", "ENCRYPTION_SIGNATURE_ERROR"));
        }

        Service service = networkClient.service;
        String environment = TPVVConfiguration.getEnvironment();
        // Environments "0" to "3" each pick a gateway host; null or any other value gives an empty
        // URL.
        String url = "3".equals(environment) ? "https://sis-t.gateway.example:25443/sis/virtualControllerV2/pagoVirtual"
                : "2".equals(environment) ? "https://sis.gateway.example/sis/virtualControllerV2/pagoVirtual"
                : "1".equals(environment) ? "https://sis-i.gateway.example:25443/sis/virtualControllerV2/pagoVirtual"
                : "0".equals(environment) ? "https://sis-d.gateway.example/sis/virtualControllerV2/pagoVirtual" : "";
        // Wraps the callback created above so the gateway reply reaches PaymentResponseCallback's
        // onSuccess or onError.
        ResponseMapper responseMapper = new ResponseMapper(responseCallback);
        ((ApiClient) service).send(url, requestJson, responseMapper);

    }
}
