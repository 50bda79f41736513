/*
 * Drives TPVV's web-view payment under Robolectric, with PostRecordingWebView recording the form
 * that the activity posts. open() starts WebViewPaymentActivity and runs the main looper until the
 * signed form is posted or a callback has fired. redirect() asks GatewayStandIn for the OK or KO
 * address that the payment page would send the browser to. It passes that address to the
 * activity's WebViewClient, which reports the result. Tests without redirect() check the posted
 * form, a refused or incomplete signing reply, the result alert and an error page.
 */
package com.lorlavan.tpvvinapplibrary;

import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.await;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.configure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebViewClient;

import com.lorlavan.tpvvinapplibrary.PaymentTestSupport.Outcome;
import com.lorlavan.tpvvinapplibrary.webviewPayment.WebViewPaymentActivity;

import gateway.GatewayStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.net.URLDecoder;

/**
 * TPVV's web-view call: the signed form posted to the payment page, and the page's redirect
 * (played by the test, with the gateway stand-in's URL) handed to the installed WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebViewPaymentTest {

    private GatewayStandIn gateway;
    private final Outcome outcome = new Outcome();
    private WebViewPaymentActivity activity;
    /**
     * The shadow of activity.webView, holding the posted URL and form bytes.
     */
    private PostRecordingWebView page;

    @Before
    public void setUp() {
        gateway = configure();
    }

    private void open() throws Exception {
        Activity host = PaymentTestSupport.host();
        TPVV.doWebViewPayment(host, outcome);
        activity = PaymentTestSupport.started(host, WebViewPaymentActivity.class);
        page = Shadow.extract(activity.webView);
        // Both conditions are needed: when signing fails nothing is posted, and only the KO
        // callback ends the wait.
        await(() -> page.postedData != null || outcome.calls > 0);
    }

    private String redirect() throws Exception {
        // GatewayStandIn reads Ds_MerchantParameters from the posted body and picks
        // DS_MERCHANT_URL_OK when approving, else DS_MERCHANT_URL_KO. It appends the payment data,
        // Base64-encoded and signed.
        String url = gateway.redirect(page.postedData);
        WebViewClient client = page.getWebViewClient();
        // The return value is not checked; the result shows up in outcome and in whether the
        // activity finishes.
        client.shouldOverrideUrlLoading(activity.webView, url);
        return url;
    }

    @Test
    public void signedFormIsPostedToTheEnvironmentsPage() throws Exception {
        open();

        assertEquals("https://sis-i.lorlavan.es:25443/sis/realizarPago", page.postedUrl);
        // Three fields in this order: version, parameters, signature, matching the order of
        // GatewayStandIn's signed reply.
        String[] fields = new String(page.postedData, "UTF-8").split("&");
        assertEquals(3, fields.length);
        assertTrue(fields[0].startsWith("Ds_SignatureVersion="));
        assertTrue(fields[1].startsWith("Ds_MerchantParameters="));
        assertTrue(fields[2].startsWith("Ds_Signature="));
        // The value is URL-decoded first, because Base64's '+', '/' and '=' are percent-encoded in
        // a form body. The decoded JSON is the parametros the library sent to be signed.
        String parameters = URLDecoder.decode(fields[1].substring(fields[1].indexOf('=') + 1), "UTF-8");
        JSONObject request = new JSONObject(new String(Base64.decode(parameters, Base64.DEFAULT), "UTF-8"));
        assertEquals("1234ABCD", request.getString("DS_MERCHANT_ORDER"));
        assertEquals("https://shop.example/ok", request.getString("DS_MERCHANT_URL_OK"));
    }

    @Test
    public void approvedRedirectReachesPaymentResultOkAndCloses() throws Exception {
        gateway.approvePayments(true);
        open();
        redirect();

        assertNull(outcome.ko);
        assertEquals("1050", outcome.ok.getAmount());
        assertEquals("1234ABCD", outcome.ok.getOrder());
        assertEquals(gateway.lastAuthorisationCode, outcome.ok.getAuthorisationCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declinedRedirectReachesPaymentResultKoWithCode78() throws Exception {
        open();
        redirect();

        assertNull(outcome.ok);
        assertEquals("78", outcome.ko.getCode());
        assertEquals("0190", outcome.ko.getDesc());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSigningReachesPaymentResultKoWithItsCode() throws Exception {
        // The signing reply then holds only this code and description, with no datosPeticion, so
        // no form can be posted.
        gateway.refuseSigning("9912", "Comercio no autorizado");
        open();

        assertNull(page.postedData);
        assertEquals("9912", outcome.ko.getCode());
        assertEquals("Comercio no autorizado", outcome.ko.getDesc());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signingReplyWithoutMensajeReachesPaymentResultKoWith5548() throws Exception {
        gateway.omitMessage();
        open();

        assertNull(page.postedData);
        assertEquals("5548", outcome.ko.getCode());
    }

    @Test
    public void withRedirectionTheRedirectIsShownAndTheAlertReportsTheResult() throws Exception {
        // With redirection on, the redirect is loaded into the WebView instead of being reported
        // at once. No callback runs and the activity stays open until the alert's button is
        // pressed.
        TPVVConfiguration.setEnableRedirection(true);
        TPVVConfiguration.setEnableResultAlert(true);
        TPVVConfiguration.setResultAlertTextOk("Pago realizado");
        TPVVConfiguration.setResultAlertTextButtonOk("Cerrar");
        TPVVConfiguration.setResultAlertButtonColor("#FF6F00");
        gateway.approvePayments(true);
        open();
        String url = redirect();

        assertEquals(url, page.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        assertEquals(0, outcome.calls);

        page.getWebViewClient().onPageFinished(activity.webView, url);
        // Idling runs the UI work queued by onPageFinished, so the snackbar exists before its
        // action is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        assertEquals("1234ABCD", outcome.ok.getOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorPageMarksThePaymentDoneAndBackReportsKo() throws Exception {
        open();
        // Finishing the payment page itself makes the activity evaluate JavaScript. The test
        // answers with the page's HTML as a JSON-quoted string, the form in which
        // evaluateJavascript returns values.
        page.getWebViewClient().onPageFinished(activity.webView, page.postedUrl);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"<html><body>Error en datos enviados. Contacte con su comercio.</body></html>\"");
        // After an error page, back is expected to report KO 5548 and close.
        activity.onBackPressed();

        assertEquals("5548", outcome.ko.getCode());
        assertTrue(activity.isFinishing());
    }
}
