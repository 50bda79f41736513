/*
 * Robolectric tests that open the card form through PaymentTestSupport.openForm and drive it as a
 * user would: typing and deleting, clicking accept or back, then reading fields, errors, icons and
 * colours. configure() sets up the payment and returns the gateway object, whose lastRequest holds
 * the body the form sent. Outcome records the callbacks, so tests that submit use await until a
 * call arrives before reading that request. Static customisation set in one test is cleared in
 * tearDown.
 */
package com.lorlavan.tpvvinapplibrary;

import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.await;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.backspace;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.configure;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.openForm;
import static com.lorlavan.tpvvinapplibrary.PaymentTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.lorlavan.tpvvinapplibrary.PaymentTestSupport.Outcome;
import com.lorlavan.tpvvinapplibrary.directPayment.DirectPaymentActivity;

import gateway.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The card form's own rules, on the form that TPVV's direct call opens. */
@RunWith(RobolectricTestRunner.class)
public class CardFormTest {

    /**
     * JUnit builds a fresh instance per test method, so each test gets a new Outcome whose calls
     * starts at 0.
     */
    private final Outcome outcome = new Outcome();
    private GatewayStandIn gateway;
    private DirectPaymentActivity form;

    @Before
    public void setUp() {
        gateway = configure();
    }

    /**
     * UIDirectPaymentConfig keeps these in static fields. Without this reset, the texts and
     * colours from customisationShowsOnTheForm would appear in later tests. The error texts are
     * never changed here, so they are not reset.
     */
    @After
    public void tearDown() {
        UIDirectPaymentConfig.setCardHeadText(null);
        UIDirectPaymentConfig.setCardHeadTextColor(null);
        UIDirectPaymentConfig.setCardText(null);
        UIDirectPaymentConfig.setExpiryText(null);
        UIDirectPaymentConfig.setCvvText(null);
        UIDirectPaymentConfig.setInfoText(null);
        UIDirectPaymentConfig.setBtnText(null);
        UIDirectPaymentConfig.setBtnTextColor(null);
        UIDirectPaymentConfig.setTopBarColor(null);
        UIDirectPaymentConfig.setBackgroundColor(null);
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, where the form shows the brand icon;
     * the shadow gives the resource id it was created from.
     */
    private int brandOf(EditText card) {
        return shadowOf(card.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void tpvvDirectCallOpensTheCardFormWithEveryView() {
        form = openForm(outcome);

        assertNotNull(form.cardNumberLayout.getEditText());
        assertNotNull(form.expiryLayout.getEditText());
        assertNotNull(form.cvvLayout.getEditText());
        assertNotNull(form.topBarLayout);
        assertNotNull(form.logoView);
        assertNotNull(form.cardHeadView);
        assertNotNull(form.infoView);
        assertNotNull(form.formLayout);
        // With no btnText set, the button keeps its own text, and the progress bar stays hidden
        // until a payment is sent.
        assertEquals("Aceptar", form.acceptButton.getText().toString());
        assertEquals(View.INVISIBLE, form.progressBar.getVisibility());
        assertTrue(form.backButton.isEnabled());
    }

    @Test
    public void cardNumberIsGroupedCheckedAndBranded() {
        form = openForm(outcome);
        EditText card = form.cardNumberLayout.getEditText();

        // Digits are grouped in fours with a dash: "41111" reads "4111-1", and one backspace
        // removes the fifth digit but leaves the dash.
        type(card, "41111");
        assertEquals("4111-1", card.getText().toString());
        backspace(card);
        assertEquals("4111-", card.getText().toString());
        backspace(card);
        // The second backspace left "4111", so twelve more digits make sixteen, shown as four
        // groups.
        type(card, "111111111111");
        assertEquals("4111-1111-1111-1111", card.getText().toString());
        assertNull(form.cardNumberLayout.getError());
        assertEquals(R.drawable.ic_visa, brandOf(card));

        // Replacing the last 1 with 2 gives 4111111111111112, which the form rejects, so the
        // default card error appears.
        backspace(card);
        type(card, "2");
        assertEquals(UIDirectPaymentConfig.getCardTextError(), form.cardNumberLayout.getError().toString());

        // Each four-digit prefix picks a brand icon, and "9999" matches none, so it gets the
        // generic card icon. setText puts the whole prefix in at once, and the brand name serves
        // as the assertion message.
        String[][] brands = {{"5500", "mc"}, {"3714", "amex"}, {"6011", "discovery"}, {"3005", "dinners"},
                {"3530", "jcb"}, {"9999", "other"}};
        int[] icons = {R.drawable.ic_mc, R.drawable.ic_amex, R.drawable.ic_discovery, R.drawable.ic_dinners,
                R.drawable.ic_jcb, R.drawable.ic_credit_card_black_24dp};
        for (int i = 0; i < brands.length; i++) {
            card.setText(brands[i][0]);
            assertEquals(brands[i][1], icons[i], brandOf(card));
        }
    }

    @Test
    public void expiryGetsItsSlashAndIsChecked() {
        form = openForm(outcome);
        EditText expiry = form.expiryLayout.getEditText();

        // The slash is added after a two-digit month; after a backspace, typing "3" still yields
        // "12/3".
        type(expiry, "12");
        assertEquals("12/", expiry.getText().toString());
        backspace(expiry);
        type(expiry, "3");
        assertEquals("12/3", expiry.getText().toString());

        expiry.setText("");
        // Three rejected cases follow: month 13, an expiry already past ("0120"), and a one-digit
        // month ("1/234").
        type(expiry, "1330");
        assertEquals(UIDirectPaymentConfig.getExpiryTextError(), form.expiryLayout.getError().toString());

        expiry.setText("");
        type(expiry, "0120");
        assertEquals(UIDirectPaymentConfig.getExpiryTextError(), form.expiryLayout.getError().toString());

        expiry.setText("");
        type(expiry, "1/234");
        assertEquals(UIDirectPaymentConfig.getExpiryTextError(), form.expiryLayout.getError().toString());

        Calendar now = Calendar.getInstance();
        expiry.setText("");
        // The current month must pass. Calendar.MONTH counts from 0, hence the +1, and %02d pads
        // month and two-digit year, so month index 2 becomes "03".
        type(expiry, String.format("%02d%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100));
        assertNull(form.expiryLayout.getError());

        // Two CVV digits are too few, so the CVV error shows.
        type(form.cvvLayout.getEditText(), "12");
        assertEquals(UIDirectPaymentConfig.getCvvTextError(), form.cvvLayout.getError().toString());
    }

    @Test
    public void acceptChecksEveryFieldThenSendsTheCard() throws Exception {
        form = openForm(outcome);
        // The fields are filled in two steps. The first click must show all three errors and keep
        // accept enabled. The second round of typing appends, giving card 4548812049400004, expiry
        // 12 and 49, and CVV 123.
        type(form.cardNumberLayout.getEditText(), "454881");
        type(form.expiryLayout.getEditText(), "12");
        type(form.cvvLayout.getEditText(), "1");
        form.acceptButton.performClick();

        assertEquals(UIDirectPaymentConfig.getCardTextError(), form.cardNumberLayout.getError().toString());
        assertEquals(UIDirectPaymentConfig.getExpiryTextError(), form.expiryLayout.getError().toString());
        assertEquals(UIDirectPaymentConfig.getCvvTextError(), form.cvvLayout.getError().toString());
        assertTrue(form.acceptButton.isEnabled());

        type(form.cardNumberLayout.getEditText(), "2049400004");
        type(form.expiryLayout.getEditText(), "49");
        type(form.cvvLayout.getEditText(), "23");
        form.acceptButton.performClick();
        assertEquals(View.VISIBLE, form.progressBar.getVisibility());
        await(() -> outcome.calls > 0);

        // lastRequest's "mensaje" field holds JSON text whose "datosPeticion" object carries the
        // card. The expiry goes out year first, so month 12 and year 49 are sent as "4912".
        JSONObject data = new JSONObject(gateway.lastRequest.getString("mensaje")).getJSONObject("datosPeticion");
        assertEquals("4548812049400004", data.getString("DS_MERCHANT_PAN"));
        assertEquals("123", data.getString("DS_MERCHANT_CVV2"));
        assertEquals("4912", data.getString("DS_MERCHANT_EXPIRYDATE"));
    }

    @Test
    public void storedCardReferenceLocksTheFieldsAndSendsOnlyTheReference() throws Exception {
        // Any identifier other than "REQUIRED" makes TPVV pass it to the form, which masks the
        // three fields and disables them: the card number at its whole layout, the other two at
        // their EditText.
        TPVVConfiguration.setIdentifier("a1b2c3d4e5f6");
        form = openForm(outcome);

        assertEquals("**** **** **** ****", form.cardNumberLayout.getEditText().getText().toString());
        assertEquals("**/**", form.expiryLayout.getEditText().getText().toString());
        assertEquals("***", form.cvvLayout.getEditText().getText().toString());
        assertFalse(form.cardNumberLayout.isEnabled());
        assertFalse(form.expiryLayout.getEditText().isEnabled());
        assertFalse(form.cvvLayout.getEditText().isEnabled());

        form.acceptButton.performClick();
        await(() -> outcome.calls > 0);

        JSONObject data = new JSONObject(gateway.lastRequest.getString("mensaje")).getJSONObject("datosPeticion");
        assertEquals("a1b2c3d4e5f6", data.getString("DS_MERCHANT_IDENTIFIER"));
        assertFalse(data.has("DS_MERCHANT_PAN"));
        assertFalse(data.has("DS_MERCHANT_CVV2"));
        assertFalse(data.has("DS_MERCHANT_EXPIRYDATE"));
    }

    @Test
    public void onlyTheOnScreenBackButtonCancels() {
        form = openForm(outcome);

        // onBackPressed is called directly, as the system back key would call it; the form must
        // neither finish nor report.
        form.onBackPressed();
        assertFalse(form.isFinishing());
        assertEquals(0, outcome.calls);

        // Only the on-screen button cancels, reporting KO with "5548", the same code
        // ErrorResponseListener uses when no HTTP answer came.
        form.backButton.performClick();
        assertEquals("5548", outcome.ko.getCode());
        assertEquals("OPERATION_CANCELED_BY_USER", outcome.ko.getDesc());
        assertTrue(form.isFinishing());
    }

    @Test
    public void customisationShowsOnTheForm() {
        UIDirectPaymentConfig.setCardHeadText("Pague aquí");
        UIDirectPaymentConfig.setCardHeadTextColor("#FF0000");
        UIDirectPaymentConfig.setCardText("Tarjeta");
        UIDirectPaymentConfig.setExpiryText("Vence");
        UIDirectPaymentConfig.setCvvText("Código");
        UIDirectPaymentConfig.setInfoText("Pago seguro");
        UIDirectPaymentConfig.setBtnText("Pagar");
        UIDirectPaymentConfig.setBtnTextColor("#00FF00");
        UIDirectPaymentConfig.setTopBarColor("#123456");
        UIDirectPaymentConfig.setBackgroundColor("#EEEEEE");
        form = openForm(outcome);

        assertEquals("Pague aquí", form.cardHeadView.getText().toString());
        // "#FF0000" parses to the same int as Color.RED and "#00FF00" to Color.GREEN, so the
        // colours compare as ints.
        assertEquals(Color.RED, form.cardHeadView.getCurrentTextColor());
        assertEquals("Tarjeta", form.cardNumberLayout.getHint().toString());
        assertEquals("Vence", form.expiryLayout.getHint().toString());
        assertEquals("Código", form.cvvLayout.getHint().toString());
        assertEquals("Pago seguro", form.infoView.getText().toString());
        assertEquals("Pagar", form.acceptButton.getText().toString());
        assertEquals(Color.GREEN, form.acceptButton.getCurrentTextColor());
        // The casts expect these backgrounds to be plain colours; any other drawable type would
        // make them throw ClassCastException.
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) form.topBarLayout.getBackground()).getColor());
        assertEquals(Color.parseColor("#EEEEEE"), ((ColorDrawable) form.formLayout.getBackground()).getColor());
    }
}
