/*
 * Builds a signed payment request from the static TPVVConfiguration values and sends it to the
 * signing endpoint of the configured environment. execute copies the mandatory fields into a
 * MerchantRequest, copies each optional field only when it is configured, wraps the result in a
 * PaymentRequestData, signs it and hands it to ApiClient.send along with a ResultMapper. Mapping
 * and signing failures go to the callback through an ErrorForwarder built around this instance,
 * and so do the errors the service routes through the ResultMapper. The callback field that
 * ErrorForwarder reads is not declared here, and it must be set before any error is forwarded.
 */
package com.lorlavan.tpvvinapplibrary.payment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;
import com.lorlavan.tpvvinapplibrary.model3.SignedMessage;
import com.lorlavan.tpvvinapplibrary.network.ApiClient;
import com.lorlavan.tpvvinapplibrary.request.PaymentRequestData;
import com.lorlavan.tpvvinapplibrary.f.Sha256Hex;
import com.lorlavan.tpvvinapplibrary.i.MerchantRequest;
import com.lorlavan.tpvvinapplibrary.service.ResultMapper;
import com.lorlavan.tpvvinapplibrary.service.Service;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que permite lanzar las peticiones a la pasarela de pagos.
 */
public final class PaymentRequest extends UseCase {

  /**
   * execute casts this holder's service to ApiClient, so the holder must wrap an ApiClient or
   * execute throws ClassCastException.
   */
  public final ServiceHolder client;

  public PaymentRequest(ServiceHolder client) {
    this.client = client;
  }

  @Override
  public final void execute(UseCase.Request request) {
    // Callers must pass a RequestParams or the cast throws ClassCastException; its contents are
    // never read, because every value comes from TPVVConfiguration.
    RequestParams requestParams = (RequestParams) request;

    /**
     *  Establecemos los parámetros obligatorios
     */

    MerchantRequest parameters = new MerchantRequest();
    parameters.setMerchantCode(TPVVConfiguration.getFuc());
    parameters.setTransactionType(TPVVConfiguration.getOperationType());
    parameters.setTerminal(TPVVConfiguration.getTerminal());
    // A null redirect URL is not left out: the literal placeholders REDIR_URL_OK and REDIR_URL_KO
    // are sent in its place.
    if(TPVVConfiguration.getUrlOK() != null){parameters.setUrlOk(TPVVConfiguration.getUrlOK());}else{parameters.setUrlOk("REDIR_URL_OK");}
    if(TPVVConfiguration.getUrlKO() != null){parameters.setUrlKo(TPVVConfiguration.getUrlKO());}else{parameters.setUrlKo("REDIR_URL_KO");}
    parameters.setAmount(TPVVConfiguration.getAmount());
    parameters.setCurrency(TPVVConfiguration.getCurrency());
    parameters.setOrder(TPVVConfiguration.getOrder());

    /**
     *  Establecemos el campo de parámetros extras en formato JSON
     */

    if(TPVVConfiguration.getExtraParams() != null){
        // The extra-params JSON string becomes a map, and a non-null map later selects the
        // RequestJson signing path instead of the license hash.
        parameters.extraParams = RequestJson.parseToMap(TPVVConfiguration.getExtraParams());
    }else{
        parameters.extraParams = null;
    }

    // Direct payment defaults to "false" and changes only when the extra params hold a value the
    // check below recognises.
    parameters.setDirectPayment("false");


    /**
     * Comprobamos si se ha indicado pago directo en los parámetros extras
     */

    if (TPVVConfiguration.getExtraParams() != null) {
      try {
        JSONObject jObject = new JSONObject(TPVVConfiguration.getExtraParams());
        // The value is lower-cased, so "TRUE" and "True" both give "true", and any other string
        // keeps the default. If the key is missing, getString throws JSONException; the empty
        // catch absorbs it and the default stays.
        String directPayment = jObject.getString("DS_MERCHANT_DIRECTPAYMENT").toLowerCase();
        if (directPayment.equals("false")) {
          parameters.setDirectPayment("false");
        } else if (directPayment.equals("true")) {
          parameters.setDirectPayment("true");
        }
      } catch (JSONException e) {

      }
    }

    /**
     * Comprobamos si el shopper ha establecido algún otro campo al JSON y lo ha especificado en el shopper utilizado para lanzar la SDK.
     */

    if (TPVVConfiguration.getLanguage() != null) {
        // Each optional field below is set only when configured, so an unset value leaves
        // MerchantRequest's own default in place.
        parameters.setConsumerLanguage(TPVVConfiguration.getLanguage());
    }
    if (TPVVConfiguration.getMerchantUrl() != null) {
        parameters.setMerchantUrl(TPVVConfiguration.getMerchantUrl());
    }
    if (TPVVConfiguration.getMerchantDescriptor() != null) {
        parameters.setMerchantDescriptor(TPVVConfiguration.getMerchantDescriptor());
    }
    if (TPVVConfiguration.getGroup() != null) {
        parameters.setGroup(TPVVConfiguration.getGroup());
    }
    if (TPVVConfiguration.getIdentifier() != null) {
        parameters.setIdentifier(TPVVConfiguration.getIdentifier());
    }
    if (TPVVConfiguration.getPaymentMethods() != null) {
        parameters.setPayMethods(TPVVConfiguration.getPaymentMethods());
    }
    if (TPVVConfiguration.getMerchantName() != null) {
        parameters.setMerchantName(TPVVConfiguration.getMerchantName());
    }
    if (TPVVConfiguration.getMerchantData() != null) {
        parameters.setMerchantData(TPVVConfiguration.getMerchantData());
    }
    if (TPVVConfiguration.getTitular() != null){
        parameters.setTitular(TPVVConfiguration.getTitular());
    }
    if (TPVVConfiguration.getDescription() != null){
        parameters.setProductDescription(TPVVConfiguration.getDescription());
    }

    // The terminal and merchant code are set twice, once inside the parameters and again on the
    // outer wrapper, and the bundle carries the app's package name.
    PaymentRequestData paymentRequest = new PaymentRequestData();
    paymentRequest.setParametersRequest(parameters);
    paymentRequest.setTerminal(TPVVConfiguration.getTerminal());
    paymentRequest.setMerchantCode(TPVVConfiguration.getFuc());
    paymentRequest.setBundle(TPVVConfiguration.getPackageName());

    // One forwarder serves both the local mapping and signing failures below and the service
    // errors routed through the ResultMapper.
    ErrorForwarder errorForwarder = new ErrorForwarder(this);

    /**
     *  Construimos el JSON de la petición; sin parámetros extras se firma con la licencia
     */

    JSONObject requestJson = null;
    try {
      // With extra parameters RequestJson signs the map; without them the serialised data is hashed
      // together with the license and wrapped in a SignedMessage.
      if (paymentRequest.getParametersRequest().extraParams != null) {
        requestJson = RequestJson.toSignedJson(paymentRequest.toMap());
      } else {
        Gson gson = new GsonBuilder().create();
        String data = new JSONObject(gson.toJson(paymentRequest, PaymentRequestData.class)).toString();
        // The license is joined to the JSON text with no separator, so data D and license L are
        // hashed as the single string DL.
        String signature = Sha256Hex.sha256Hex(data + TPVVConfiguration.getLicense());
        SignedMessage signedMessage = new SignedMessage(signature, data);
        Gson signedGson = new GsonBuilder().create();
        requestJson = new JSONObject(signedGson.toJson(signedMessage, SignedMessage.class));
      }
    } catch (JSONException e) {
      // Both catch blocks report the same code through the callback, and they differ only in the
      // description.
      errorForwarder.onError(new ErrorResponse("5548", "MAPPING_ERROR"));
    } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
      errorForwarder.onError(new ErrorResponse("5548", "ENCRYPTION_SIGNATURE_ERROR"));
    }

    // Obtenemos la URL de firma de acuerdo al entorno seleccionado
    Service service = client.service;
    // Environment "3", "2", "1" or "0" picks the endpoint; any other value leaves uri empty.
    String environment = TPVVConfiguration.getEnvironment();
    String uri = "";
    if ("3".equals(environment)){ uri = "https://sis-t.lorlavan.es:25443/sis/virtualControllerV2/generaFirmaPagoVirtual"; }
    else if ("2".equals(environment)){ uri = "https://sis.lorlavan.es/sis/virtualControllerV2/generaFirmaPagoVirtual"; }
    else if ("1".equals(environment)){ uri = "https://sis-i.lorlavan.es:25443/sis/virtualControllerV2/generaFirmaPagoVirtual"; }
    else if ("0".equals(environment)){ uri = "https://sis-d.lorlavan.es/sis/virtualControllerV2/generaFirmaPagoVirtual"; }

    /**
     *
     *  Realizamos la conexion a la pasarela pasando el objeto de peticion y el resultmapper para controlar la respuesta/error
     *
     */

    ResultMapper resultMapper = new ResultMapper(errorForwarder);
    ((ApiClient) service).send(uri, requestJson, resultMapper);

  }

  /**
   * Carries no data; execute needs it only for the cast.
   */
  public static final class RequestParams implements UseCase.Request {

  }

  /**
   * Holds either the raw response body or an ErrorResponse; the constructor used decides which
   * field is set, and the other stays null.
   */
  public static final class Response implements UseCase.Response {
    public byte[] body;
    public ErrorResponse error;

    public Response(byte[] body) {
      this.body = body;
    }

    public Response(ErrorResponse error) {
      this.error = error;
    }
  }
}
