/*
 * STAND-IN for the card-payment gateway, a billing service that can't be had here. It is a Volley
 * HTTP stack that answers the library's requests itself, from what each request carries:
 *  - .../pagoVirtual (direct payment): the payment's data under the Ds_ keys of
 *    model/PaymentResponseData;
 *  - .../generaFirmaPagoVirtual (web-view payment): the request's parametros, signed, for the
 *    payment page;
 *  - redirect(...): the redirect that the payment page would make once a card is entered.
 * It answers unpaid (Ds_Response "0190") unless a test's own call to approvePayments(true) says
 * otherwise. install(context) puts it under the library's Volley queue.
 */
package gateway;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.g.VolleyQueueHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GatewayStandIn extends BaseHttpStack {

    private boolean approve;
    private int httpStatus = 200;
    private String refusalCode;
    private String refusalDesc;
    private boolean omitMessage;
    /** What the last request posted in datoEntrada, and the authorisation code last given. */
    public JSONObject lastRequest;
    public String lastAuthorisationCode;

    /** Makes a queue on this stack the one that VolleyQueueHolder.instance holds. */
    public static GatewayStandIn install(Context context) {
        GatewayStandIn gateway = new GatewayStandIn();
        if (VolleyQueueHolder.instance != null) {
            VolleyQueueHolder.instance.queue.stop();
        }
        VolleyQueueHolder holder = new VolleyQueueHolder(context);
        holder.queue.stop();
        holder.queue = new RequestQueue(new NoCache(), new BasicNetwork(gateway));
        holder.queue.start();
        VolleyQueueHolder.instance = holder;
        return gateway;
    }

    public void approvePayments(boolean approve) {
        this.approve = approve;
    }

    /** Every request then gets this HTTP status and an empty body. */
    public void answerHttpStatus(int status) {
        this.httpStatus = status;
    }

    /** Signing requests are then refused with this code and description. */
    public void refuseSigning(String code, String desc) {
        this.refusalCode = code;
        this.refusalDesc = desc;
    }

    /** Replies then carry the firma alone, with no mensaje. */
    public void omitMessage() {
        this.omitMessage = true;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        if (httpStatus != 200) {
            return new HttpResponse(httpStatus, new ArrayList<>(), 0, new ByteArrayInputStream(new byte[0]));
        }
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        String answer;
        try {
            lastRequest = new JSONObject(URLDecoder.decode(body.substring(body.indexOf("datoEntrada=") + 12), "UTF-8"));
            JSONObject message = new JSONObject(lastRequest.getString("mensaje"));
            answer = request.getUrl().endsWith("/pagoVirtual") ? pay(message.getJSONObject("datosPeticion"))
                    : request.getUrl().endsWith("/generaFirmaPagoVirtual") ? sign(message.getJSONObject("parametros"))
                    : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            return new HttpResponse(404, new ArrayList<>(), 0, new ByteArrayInputStream(new byte[0]));
        }
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("firma", sha256(answer));
        if (!omitMessage) {
            reply.put("mensaje", answer);
        }
        byte[] bytes = json(reply).getBytes(StandardCharsets.UTF_8);
        return new HttpResponse(200, new ArrayList<>(), bytes.length, new ByteArrayInputStream(bytes));
    }

    private String pay(JSONObject data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("desc", "OK");
        reply.put("datosRespuesta", outcome(data));
        return json(reply);
    }

    private String sign(JSONObject parameters) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (refusalCode != null) {
            reply.put("code", refusalCode);
            reply.put("desc", refusalDesc);
            return json(reply);
        }
        String merchantParameters = Base64.getEncoder().encodeToString(parameters.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, String> signed = new LinkedHashMap<>();
        signed.put("Ds_SignatureVersion", "HMAC_SHA256_V1");
        signed.put("Ds_MerchantParameters", merchantParameters);
        signed.put("Ds_Signature", sha256(merchantParameters));
        reply.put("code", "0");
        reply.put("desc", "OK");
        reply.put("datosPeticion", signed);
        return json(reply);
    }

    /**
     * The URL OK or KO that the payment page sends the browser to, for a page posted with this
     * form body (Ds_SignatureVersion, Ds_MerchantParameters, Ds_Signature).
     */
    public String redirect(byte[] postedForm) throws JSONException {
        Uri form = Uri.parse("?" + new String(postedForm, StandardCharsets.UTF_8));
        JSONObject parameters = new JSONObject(new String(
                Base64.getDecoder().decode(form.getQueryParameter("Ds_MerchantParameters")), StandardCharsets.UTF_8));
        String merchantParameters = Base64.getEncoder().encodeToString(json(outcome(parameters)).getBytes(StandardCharsets.UTF_8));
        return parameters.optString(approve ? "DS_MERCHANT_URL_OK" : "DS_MERCHANT_URL_KO")
                + "?Ds_SignatureVersion=HMAC_SHA256_V1"
                + "&Ds_MerchantParameters=" + URLEncoder.encode(merchantParameters, StandardCharsets.UTF_8)
                + "&Ds_Signature=" + URLEncoder.encode(sha256(merchantParameters), StandardCharsets.UTF_8);
    }

    /** The payment's data, echoed from the DS_MERCHANT_ keys of the request. */
    private Map<String, String> outcome(JSONObject request) {
        lastAuthorisationCode = approve ? String.format("%06d", new SecureRandom().nextInt(1000000)) : "";
        Date now = new Date();
        String pan = request.optString("DS_MERCHANT_PAN");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("Ds_Date", new SimpleDateFormat("dd/MM/yyyy").format(now));
        data.put("Ds_Hour", new SimpleDateFormat("HH:mm").format(now));
        data.put("Ds_Amount", request.optString("DS_MERCHANT_AMOUNT"));
        data.put("Ds_Currency", request.optString("DS_MERCHANT_CURRENCY"));
        data.put("Ds_Order", request.optString("DS_MERCHANT_ORDER"));
        data.put("Ds_MerchantCode", request.optString("DS_MERCHANT_MERCHANTCODE"));
        data.put("Ds_Terminal", request.optString("DS_MERCHANT_TERMINAL"));
        data.put("Ds_TransactionType", request.optString("DS_MERCHANT_TRANSACTIONTYPE"));
        data.put("Ds_MerchantData", request.optString("DS_MERCHANT_MERCHANTDATA"));
        data.put("Ds_Merchant_Identifier", request.optString("DS_MERCHANT_IDENTIFIER"));
        data.put("Ds_Language", request.optString("DS_CONSUMERLANGUAGE"));
        data.put("Ds_ExpiryDate", request.optString("DS_MERCHANT_EXPIRYDATE"));
        data.put("Ds_CardNumber", pan.length() > 4 ? "******" + pan.substring(pan.length() - 4) : pan);
        data.put("Ds_SecurePayment", "1");
        data.put("Ds_Response", approve ? "0000" : "0190");
        data.put("Ds_AuthorisationCode", lastAuthorisationCode);
        return data;
    }

    private static String json(Object value) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(value);
    }

    /**
     * Signatures here are a bare SHA-256 hex of the text with no key, whereas HMAC-SHA256, which
     * the version string names, is keyed.
     */
    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
