/*
 * Drives TPVV's direct card payment under Robolectric, from the host app's call to the callback.
 * setUp resets TPVVConfiguration and puts GatewayStandIn under the library's Volley queue. pay()
 * then opens the card form, types the card, presses Accept and runs the main looper until the
 * Outcome callback fires. Each test first sets how GatewayStandIn answers, which is unpaid unless
 * approvePayments(true) is called. It then checks which callback got the result, that the form
 * finishes, and what GatewayStandIn recorded in lastRequest.
 */
package com.lorlavan.tpvvinapplibrary;

import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.await;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.configure;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.openForm;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lorlavan.tpvvinapplibrary.PaymentTestSupport.Outcome;
import com.lorlavan.tpvvinapplibrary.directPayment.DirectPaymentActivity;

import gateway.GatewayStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** TPVV's direct call, the card form's Accept, the signed request and the gateway's answer. */
@RunWith(RobolectricTestRunner.class)
public class DirectPaymentFlowTest {

    private GatewayStandIn gateway;
    /**
     * JUnit makes a new test instance for each test, so calls and the ok and ko results start
     * empty every time.
     */
    private final Outcome outcome = new Outcome();

    @Before
    public void setUp() {
        // configure clears extraParams and paymentMethods. Settings made by an earlier test
        // therefore don't reach the next request; a test has to change them after this and before
        // pay().
        gateway = configure();
    }

    private DirectPaymentActivity pay() throws Exception {
        DirectPaymentActivity form = openForm(outcome);
        // Typing one character at a time lets the form's text watchers see every keystroke, as
        // with a keyboard.
        type(form.cardNumberLayout.getEditText(), "4548812049400004");
        type(form.expiryLayout.getEditText(), "1249");
        type(form.cvvLayout.getEditText(), "123");
        form.acceptButton.performClick();
        // Volley delivers its answer on the main looper, so await keeps idling it. The test fails
        // after five seconds if neither callback has run.
        await(() -> outcome.calls > 0);
        return form;
    }

    private JSONObject sentMessage() throws Exception {
        // lastRequest is the decoded datoEntrada, and its mensaje is itself a JSON string, so it
        // is parsed a second time. This needs a request to have been made.
        return new JSONObject(gateway.lastRequest.getString("mensaje"));
    }

    /**
     * Gives the lowercase hex SHA-256 of the text's ISO-8859-1 bytes, two digits per byte, so
     * always 64 characters.
     */
    private static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void approvedPaymentReachesPaymentResultOkAndCloses() throws Exception {
        gateway.approvePayments(true);
        DirectPaymentActivity form = pay();

        assertNull(outcome.ko);
        // 1050 and 1234ABCD are the amount and order from configure, echoed back by GatewayStandIn
        // as Ds_Amount and Ds_Order.
        assertEquals("1050", outcome.ok.getAmount());
        assertEquals("1234ABCD", outcome.ok.getOrder());
        // The authorisation code is six random digits drawn per payment, so it is compared with
        // the one GatewayStandIn last gave rather than with a literal.
        assertEquals(gateway.lastAuthorisationCode, outcome.ok.getAuthorisationCode());
        assertEquals("0000", outcome.ok.getResponseCode());
        assertTrue(form.isFinishing());
        JSONObject data = sentMessage().getJSONObject("datosPeticion");
        assertEquals("https://shop.example/ok", data.getString("DS_MERCHANT_URL_OK"));
        assertEquals("https://shop.example/ko", data.getString("DS_MERCHANT_URL_KO"));
    }

    @Test
    public void declinedPaymentReachesPaymentResultKoWithCode78() throws Exception {
        // Without approvePayments(true), GatewayStandIn answers Ds_Response 0190. The test expects
        // this to arrive as code 78, with 0190 as the description.
        DirectPaymentActivity form = pay();

        assertNull(outcome.ok);
        assertEquals("78", outcome.ko.getCode());
        assertEquals("0190", outcome.ko.getDesc());
        // Exactly one callback shows that a decline is not also reported as OK.
        assertEquals(1, outcome.calls);
        assertTrue(form.isFinishing());
        // the request is signed: SHA-256 hex of mensaje followed by the license
        assertEquals(sha256Hex(gateway.lastRequest.getString("mensaje") + PaymentTestSupport.LICENSE),
                gateway.lastRequest.getString("firma"));
    }

    @Test
    public void transportFailureReachesPaymentResultKo() throws Exception {
        // Every request now gets HTTP 500 with an empty body, and the expected KO code is that
        // status as text.
        gateway.answerHttpStatus(500);
        pay();

        assertNull(outcome.ok);
        assertEquals("500", outcome.ko.getCode());
    }

    @Test
    public void replyWithoutMensajeReachesPaymentResultKoWith5548() throws Exception {
        // The reply then carries only firma, with no mensaje.
        gateway.omitMessage();
        pay();

        assertNull(outcome.ok);
        assertEquals("5548", outcome.ko.getCode());
    }

    @Test
    public void extraParamsKeepAValueWithAColonOrAComma() throws Exception {
        // The values contain ':' and ','. The test checks that each arrives whole, under its own
        // key in datosPeticion.
        TPVVConfiguration.setExtraParams("{\"hora\":\"12:30\",\"direccion\":\"Calle Mayor 1, Madrid\"}");
        pay();

        JSONObject data = sentMessage().getJSONObject("datosPeticion");
        assertEquals("12:30", data.getString("hora"));
        assertEquals("Calle Mayor 1, Madrid", data.getString("direccion"));
    }

    @Test
    public void extraParamsAreSignedIntoTheRequestWithTheFlagApplied() throws Exception {
        // One extra is a string "false" and the other a nested object; both must reach
        // datosPeticion unchanged next to the card data.
        TPVVConfiguration.setExtraParams("{\"DS_MERCHANT_DIRECTPAYMENT\":\"false\",\"DS_MERCHANT_EMV3DS\":{\"threeDSInfo\":\"CardData\"}}");
        TPVVConfiguration.setPaymentMethods("C");
        pay();

        JSONObject data = sentMessage().getJSONObject("datosPeticion");
        assertEquals("false", data.getString("DS_MERCHANT_DIRECTPAYMENT"));
        assertEquals("CardData", data.getJSONObject("DS_MERCHANT_EMV3DS").getString("threeDSInfo"));
        assertEquals("C", data.getString("Ds_Merchant_PayMethods"));
        assertEquals("4548812049400004", data.getString("DS_MERCHANT_PAN"));
        // bundle must be present and not JSON null in the sent message.
        assertFalse(sentMessage().isNull("bundle"));
        // The signature covers the whole mensaje, so this also proves that the extras were in
        // place before signing.
        assertEquals(sha256Hex(gateway.lastRequest.getString("mensaje") + PaymentTestSupport.LICENSE),
                gateway.lastRequest.getString("firma"));
    }
}
