package com.lorlavan.tpvvinapplibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorlavan.tpvvinapplibrary.directPayment.DirectPaymentActivity;

import es.zenrobex.mastergest.MainActivity;

import gateway.GatewayStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts payments through TPVV from the host app, as the app itself does, and records the outcome. */
final class PaymentTestSupport {

    static final String LICENSE = "test-merchant-key";

    /** The caller's callback: keeps what TPVV reported. */
    static final class Outcome implements TPVV.ResponseCallback {
        ResultResponse ok;
        ErrorResponse ko;
        /**
         * Both results count here, so a second report of either kind shows up in the count.
         */
        int calls;

        @Override
        public void paymentResultOK(ResultResponse result) {
            ok = result;
            calls++;
        }

        @Override
        public void paymentResultKO(ErrorResponse error) {
            ko = error;
            calls++;
        }
    }

    /**
     * A complete payment setting, with every optional part cleared, and the gateway stand-in under
     * the library's queue.
     */
    static GatewayStandIn configure() {
        // A new String instance rather than the literal, so the environment is only recognised if
        // its value is compared by content.
        TPVVConfiguration.setEnvironment(new String("1"));
        TPVVConfiguration.setLicense(LICENSE);
        TPVVConfiguration.setFuc("999008881");
        TPVVConfiguration.setTerminal("1");
        TPVVConfiguration.setOrder("1234ABCD");
        TPVVConfiguration.setAmount("1050");
        TPVVConfiguration.setCurrency("978");
        TPVVConfiguration.setOperationType("0");
        // TPVVConfiguration is static and outlives each test. Every optional part is reset, so a
        // test gets only the settings it makes itself.
        TPVVConfiguration.setIdentifier(null);
        TPVVConfiguration.setExtraParams(null);
        TPVVConfiguration.setPaymentMethods(null);
        TPVVConfiguration.setUrlOK("https://shop.example/ok");
        TPVVConfiguration.setUrlKO("https://shop.example/ko");
        // With redirection and the result alert off, the result goes straight to the callback.
        TPVVConfiguration.setEnableRedirection(false);
        TPVVConfiguration.setEnableResultAlert(false);
        return GatewayStandIn.install(RuntimeEnvironment.getApplication());
    }

    static Activity host() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity that the host's start call asked for, created and shown. */
    static <T extends Activity> T started(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails the test if the host started some other activity before it is built.
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static DirectPaymentActivity openForm(Outcome outcome) {
        Activity host = host();
        TPVV.doDirectPayment(host, outcome);
        return started(host, DirectPaymentActivity.class);
    }

    /** Types text one character at a time, as a keyboard does. */
    static void type(EditText field, String text) {
        // Appending each character separately makes the field's text watchers run once per
        // character, as with a keyboard.
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    static void backspace(EditText field) {
        // Deletes the last character. On an empty field the range would start at -1.
        field.getText().delete(field.length() - 1, field.length());
    }

    /** Runs the main looper, where Volley answers, until done or five seconds have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls: idling the main looper delivers Volley's answers, and the 10 ms sleep leaves time
        // for its network thread. The final assertion fails the test after five seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private PaymentTestSupport() {
    }
}
