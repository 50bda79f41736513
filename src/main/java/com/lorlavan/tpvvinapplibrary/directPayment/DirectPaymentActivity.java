/*
 * Card-entry screen for a direct payment: it builds a secure form for card number, expiry and CVV,
 * styles it from the optional direct-payment UI configuration, and hands the entered data to a
 * PaymentProcessor created with this activity as its callback. Three TextWatchers reformat and
 * validate the fields as the user types, sharing the previous-text fields to tell typing from
 * deleting. When the launching intent carries the "withRefererence" extra, the fields are masked
 * and locked and the accept button starts the payment with empty values. The back icon reports a
 * user cancellation through TPVV.mCallback before closing.
 */
package com.lorlavan.tpvvinapplibrary.directPayment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.lorlavan.tpvvinapplibrary.BaseActivity;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.R;
import com.lorlavan.tpvvinapplibrary.TPVV;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.UIDirectPaymentConfig;
import com.lorlavan.tpvvinapplibrary.PaymentService;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;
import com.lorlavan.tpvvinapplibrary.network.ApiClient;
import com.lorlavan.tpvvinapplibrary.h.PaymentCallback;
import com.lorlavan.tpvvinapplibrary.h.PaymentProcessor;
import com.lorlavan.tpvvinapplibrary.usecase.PaymentUseCase;

import java.util.Calendar;
import java.util.regex.Pattern;

public class DirectPaymentActivity extends BaseActivity implements PaymentCallback {

    /**
     * Each input layout shows inline errors through setError. The accept button later reads
     * getError on the card and expiry layouts, so a visible error blocks sending.
     */
    public TextInputLayout cvvLayout;
    public TextInputLayout cardNumberLayout;
    public TextInputLayout expiryLayout;
    public ProgressBar progressBar;
    public ConstraintLayout formLayout;
    public ImageView logoView;
    public LinearLayout topBarLayout;
    public PaymentProcessor presenter;
    /**
     * True once the reference extra is found. Every watcher checks it first and does nothing when
     * it is set, so the masked placeholder texts are never reformatted or validated.
     */
    public boolean hasReference = false;
    public Button acceptButton;
    public ImageView backButton;
    /**
     * Set when the expiry watcher inserts a slash in the current pass, so that the second
     * insertion rule does not add another one.
     */
    public Boolean expiryAutoSlashed = false;

    /**
     * Both fields hold the field text captured in beforeTextChanged. The watchers compare lengths
     * against them to act only when text grew, so deleting a dash or slash does not put it
     * straight back.
     */
    public String previousExpiryText = "";
    public String previousCardText = "";
    public TextView cardHeadView;
    public TextView infoView;

    /**
     * Not calling super swallows the system back press, so the screen closes only through the back
     * icon, which reports the cancellation.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // card data is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_direct_payment);
        acceptButton = findViewById(R.id.btn_accept);
        cvvLayout = findViewById(R.id.it_cvv);
        cardNumberLayout = findViewById(R.id.it_cardNumber);
        expiryLayout = findViewById(R.id.it_expiryDate);
        progressBar = findViewById(R.id.pb_progressbar);
        formLayout = findViewById(R.id.ly_form);
        logoView = findViewById(R.id.iv_logo);
        topBarLayout = findViewById(R.id.ly_topBar);
        cardHeadView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_info);


        UIDirectPaymentConfig customization = TPVVConfiguration.getUiDirectPaymentConfig();

        if (TPVVConfiguration.getProgressBarColor() != null) {
            // The global progress bar colour is applied first, so a progress bar colour in the
            // direct-payment configuration, applied below with SRC_IN, replaces it.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(TPVVConfiguration.getProgressBarColor()), PorterDuff.Mode.MULTIPLY);
        }

        // Each customization is applied only when its value is non-null, so the layout defaults
        // stay for anything left unset. Colour strings go through Color.parseColor, which throws
        // IllegalArgumentException on a format it cannot read.
        if (customization != null) {
            if (UIDirectPaymentConfig.getLogo() != null) {
                logoView.setImageBitmap(UIDirectPaymentConfig.getLogo());
            }
            if (UIDirectPaymentConfig.getProgressBarColor() != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(UIDirectPaymentConfig.getProgressBarColor()), PorterDuff.Mode.SRC_IN);
            }
            if (UIDirectPaymentConfig.getTopBarColor() != null) {
                topBarLayout.setBackgroundColor(Color.parseColor(UIDirectPaymentConfig.getTopBarColor()));
            }
            if (UIDirectPaymentConfig.getBackgroundColor() != null) {
                formLayout.setBackground(new ColorDrawable(Color.parseColor(UIDirectPaymentConfig.getBackgroundColor())));
            }
            if (UIDirectPaymentConfig.getCardHeadText() != null) {
                cardHeadView.setText(UIDirectPaymentConfig.getCardHeadText());
            }
            if (UIDirectPaymentConfig.getCardHeadTextColor() != null) {
                cardHeadView.setTextColor(Color.parseColor(UIDirectPaymentConfig.getCardHeadTextColor()));
            }
            if (UIDirectPaymentConfig.getCardHeadTextBackgroundColor() != null) {
                cardHeadView.setBackgroundColor(Color.parseColor(UIDirectPaymentConfig.getCardHeadTextBackgroundColor()));
            }
            if (UIDirectPaymentConfig.getCardText() != null) {
                cardNumberLayout.setHint(UIDirectPaymentConfig.getCardText());
            }
            if (UIDirectPaymentConfig.getCardTextError() != null) {
                UIDirectPaymentConfig.getCardTextError();
            }
            if (UIDirectPaymentConfig.getExpiryText() != null) {
                expiryLayout.setHint(UIDirectPaymentConfig.getExpiryText());
            }
            if (UIDirectPaymentConfig.getExpiryTextError() != null) {
                UIDirectPaymentConfig.getExpiryTextError();
            }
            if (UIDirectPaymentConfig.getCvvText() != null) {
                cvvLayout.setHint(UIDirectPaymentConfig.getCvvText());
            }
            if (UIDirectPaymentConfig.getCvvTextError() != null) {
                UIDirectPaymentConfig.getCvvTextError();
            }
            if (UIDirectPaymentConfig.getInfoText() != null) {
                infoView.setText(UIDirectPaymentConfig.getInfoText());
            }
            if (UIDirectPaymentConfig.getInfoTextColor() != null) {
                infoView.setTextColor(Color.parseColor(UIDirectPaymentConfig.getInfoTextColor()));
            }
            if (UIDirectPaymentConfig.getBtnText() != null) {
                acceptButton.setText(UIDirectPaymentConfig.getBtnText());
            }
            if (UIDirectPaymentConfig.getBtnTextColor() != null) {
                acceptButton.setTextColor(Color.parseColor(UIDirectPaymentConfig.getBtnTextColor()));
            }
            if (UIDirectPaymentConfig.getBtnBackgroundColor() != null) {
                acceptButton.getBackground().setColorFilter(Color.parseColor(UIDirectPaymentConfig.getBtnBackgroundColor()), PorterDuff.Mode.MULTIPLY);
            }
        }

        cvvLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The CVV shows the configured error until it has at least three characters. It
                // has no upper bound or digit check.
                if (!hasReference) {
                    if (cvvLayout.getEditText().getText().length() >= 3) {
                        cvvLayout.setError(null);
                    } else {
                        TPVVConfiguration.getUiDirectPaymentConfig();
                        cvvLayout.setError(UIDirectPaymentConfig.getCvvTextError());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cardNumberLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before the edit so afterTextChanged can tell whether the number grew.
                previousCardText = cardNumberLayout.getEditText().getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!hasReference) {
                    // Clears any error when the field is empty or the digits fail Luhn. The block
                    // further down then sets the error again only when there are 13 to 16 digits,
                    // so partial numbers never show an error.
                    if (cardNumberLayout.getEditText().getText().length() == 0 || !isValidLuhn(cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", ""))) {
                        cardNumberLayout.setError(null);
                    }

                    updateCardIcon(DirectPaymentActivity.this);
                    String textWithoutSeparators = cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "");

                    String text = cardNumberLayout.getEditText().getText().toString();
                    int length = cardNumberLayout.getEditText().getText().toString().length();
                    // Inserts a dash before the last typed character when the four characters
                    // before it are all digits and the text grew. For example, typing the fifth
                    // digit of "12345" checks substring(0, 4) = "1234" and gives "1234-5". Later
                    // "1234-56789" checks "5678" and gives "1234-5678-9".
                    if (textWithoutSeparators.length() >= 5) {
                        String lastFourDigits = text.substring(text.length() - 5, length - 1).replaceAll("[^\\d.]", "");
                        if (lastFourDigits.length() == 4 && length > previousCardText.length()) {
                            // setText fires this watcher again from inside itself. In that nested
                            // pass the four characters before the last one include the new dash,
                            // so no second dash is added.
                            cardNumberLayout.getEditText().setText(cardNumberLayout.getEditText().getText().toString().substring(0, length - 1) + "-" + cardNumberLayout.getEditText().getText().toString().substring(length - 1));
                            cardNumberLayout.getEditText().setSelection(cardNumberLayout.getEditText().getText().length());

                        }
                    }

                    String cardText = cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "");
                    // Only a full-length count of 13 to 16 digits is judged. A Luhn pass clears
                    // the error and a failure shows the configured card error.
                    if (cardText.length() >= 13 && cardText.length() <= 16) {
                        if (!isValidLuhn(cardText)) {
                            TPVVConfiguration.getUiDirectPaymentConfig();
                            cardNumberLayout.setError(UIDirectPaymentConfig.getCardTextError());
                        } else {
                            cardNumberLayout.setError(null);
                        }
                    }
                }
            }
        });

        expiryLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Kept so afterTextChanged can see that the field grew from two characters, or
                // that it grew at all.
                previousExpiryText = expiryLayout.getEditText().getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!hasReference) {
                    // Reset on every pass, including the nested pass started by setText below.
                    expiryAutoSlashed = false;
                    if (expiryLayout.getEditText().getText().length() == 0) {
                        expiryLayout.setError(null);
                    }
                    // Handles a third digit typed straight after two characters with no slash, for
                    // example "12" becoming "123", which is rewritten as "12/3".
                    if (previousExpiryText.length() == 2 && expiryLayout.getEditText().getText().toString().length() == 3) {
                        String text = expiryLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "");
                        if (text.length() == 3) {
                            expiryAutoSlashed = true;
                            expiryLayout.getEditText().setText(expiryLayout.getEditText().getText().toString().substring(0, 2) + "/" + expiryLayout.getEditText().getText().toString().substring(2));
                            expiryLayout.getEditText().setSelection(expiryLayout.getEditText().getText().length());

                        }
                    }
                    // Appends a slash once two digits are typed, for example "1" to "12" gives
                    // "12/". The nested pass that setText starts sees the slash and skips this
                    // rule.
                    if (expiryLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").length() == 2 && !expiryAutoSlashed && !expiryLayout.getEditText().getText().toString().contains("/") && previousExpiryText.length() < expiryLayout.getEditText().getText().toString().length()) {
                            expiryAutoSlashed = true;
                            expiryLayout.getEditText().setText(expiryLayout.getEditText().getText() + "/");
                            expiryLayout.getEditText().setSelection(expiryLayout.getEditText().getText().length());
                    }
                    // Validation runs only at exactly five characters. The year is taken from
                    // index 3 and the month from indices 0 to 1, which assumes the MM/YY layout
                    // the watcher produces.
                    if (expiryLayout.getEditText().getText().length() == 5) {
                        String year = expiryLayout.getEditText().getText().toString().substring(3);
                        String month = expiryLayout.getEditText().getText().toString().substring(0, 2);
                        // Two-digit forms of the current date for comparison: the year modulo 100
                        // and Calendar's zero-based month plus one. For example, in the fifth
                        // month "05/YY" of the current year is still accepted while "04/YY" is
                        // rejected.
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
                        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

                        // Error when the text is not MM/YY, when the month is outside 1..12, when
                        // the year is before the current year, or when it is the current year and
                        // the month has already passed. The current month itself still counts as
                        // valid.
                        boolean error = !expiryLayout.getEditText().getText().toString().matches("\\d\\d/\\d\\d") || !(Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12) || !(Integer.parseInt(year) >= currentYear) || (Integer.parseInt(year) == currentYear && Integer.parseInt(month) < currentMonth);


                        // The regex test comes first in the condition, so the Integer.parseInt
                        // calls only run on text already confirmed to be digits.
                        if (error) {
                            TPVVConfiguration.getUiDirectPaymentConfig();
                            expiryLayout.setError(UIDirectPaymentConfig.getExpiryTextError());
                        } else {
                            expiryLayout.setError(null);
                        }
                    }
                }
            }
        });
        backButton = findViewById(R.id.ic_backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, going around this class's override,
                // which ignores back presses.
                DirectPaymentActivity.super.onBackPressed();
                // Report the cancellation to the integrating app before closing
                try {
                    // Reports code "5548" with OPERATION_CANCELED_BY_USER to the integrating app.
                    // Any exception thrown by the callback is caught, so finish still runs.
                    TPVV.mCallback.paymentResultKO(new ErrorResponse("5548", "OPERATION_CANCELED_BY_USER"));
                } catch (Exception e) {
                    e.getMessage();
                }
                finish();
            }
        });


        // Built after the watchers and buttons are set up.
        presenter = new PaymentProcessor(PaymentService.getInstance(), DirectPaymentActivity.this, new PaymentUseCase(ServiceHolder.getInstance(ApiClient.getInstance(DirectPaymentActivity.this))));
        // hasReference is set before the placeholder texts are written, so the watchers skip them.
        // Each field is also disabled and given TYPE_NULL input so the keyboard cannot edit it.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("withRefererence") != null) {
                hasReference = true;
                cardNumberLayout.getEditText().setText("**** **** **** ****");
                cardNumberLayout.setEnabled(false);
                cardNumberLayout.getEditText().setInputType(InputType.TYPE_NULL);
                expiryLayout.getEditText().setText("**/**");
                expiryLayout.getEditText().setEnabled(false);
                expiryLayout.getEditText().setInputType(InputType.TYPE_NULL);
                cvvLayout.getEditText().setText("***");
                cvvLayout.getEditText().setEnabled(false);
                cvvLayout.getEditText().setInputType(InputType.TYPE_NULL);
            }
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In reference mode the card, expiry and CVV are sent as empty strings.
                if (getIntent().getExtras() != null && getIntent().getExtras().getString("withRefererence") != null) {
                    presenter.startPayment("", "", "");
                } else {
                    // Sends only with 13 to 16 card digits, as the error check below counts them,
                    // and with no card or expiry error showing.
                    if (cvvLayout.getEditText().getText().length() >= 3 && expiryLayout.getEditText().getText().length() >= 5 && cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").length() >= 13 && cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").length() <= 16 && cardNumberLayout.getError() == null && expiryLayout.getError() == null) {
                        // The expiry is sent as YYMM: the digits "0524" from "05/24" become "24" +
                        // "05" = "2405". The card number is sent without its dashes, and the CVV
                        // is sent as typed.
                        presenter.startPayment(cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", ""), expiryLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").substring(2) + expiryLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").substring(0, 2), cvvLayout.getEditText().getText().toString());

                    }
                    // After a send attempt, each failing field gets its configured error, whether
                    // or not the payment was started.
                    if (!(cvvLayout.getEditText().getText().length() >= 3)) {
                        TPVVConfiguration.getUiDirectPaymentConfig();
                        cvvLayout.setError(UIDirectPaymentConfig.getCvvTextError());
                    }
                    if (!(expiryLayout.getEditText().getText().length() >= 5)) {
                        TPVVConfiguration.getUiDirectPaymentConfig();
                        expiryLayout.setError(UIDirectPaymentConfig.getExpiryTextError());
                    }
                    if (!(cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").length() >= 13) || !(cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "").length() <= 16)) {
                        TPVVConfiguration.getUiDirectPaymentConfig();
                        cardNumberLayout.setError(UIDirectPaymentConfig.getCardTextError());
                    }
                }
            }
        });

    }

    /**
     * Updater of the card icon supposed to be viewed on the edit text for card number
     *
     */
    public static void updateCardIcon(DirectPaymentActivity activity) {
        // The patterns are tried in order and the first full match sets the icon. For example
        // "37..." gives Amex, "300..." gives Diners, and "3530..." fails Amex and Diners and
        // matches JCB. Empty or unmatched input gets the generic card icon.
        Pattern VISA = Pattern.compile("^(4)\\d*");
        Pattern MASTERCARD = Pattern.compile("^5[1-5]\\d*");
        Pattern AMEX = Pattern.compile("^3(4|7)\\d*");
        Pattern DISCOVER = Pattern.compile("^6011\\d*");
        Pattern DINERS = Pattern.compile("^30[0-5]\\d*");
        Pattern JCB = Pattern.compile("^35(2[89]|[3-8][0-9])\\d*");

        // Runs on every card edit, so the icon follows the prefix as it is typed.
        String number = activity.cardNumberLayout.getEditText().getText().toString().replaceAll("[^\\d.]", "");

        if (VISA.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visa, 0, 0, 0);
        } else if (MASTERCARD.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mc, 0, 0, 0);
        } else if (AMEX.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_amex, 0, 0, 0);
        } else if (DISCOVER.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_discovery, 0, 0, 0);
        } else if (DINERS.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dinners, 0, 0, 0);
        } else if (JCB.matcher(number).matches()) {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_jcb, 0, 0, 0);
        } else {
            activity.cardNumberLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card_black_24dp, 0, 0, 0);
        }
    }

    /**
     * Validate an input string and returns true if it passes the Luhn test.
     *
     * @param str String
     * @return Boolean
     */
    public static Boolean isValidLuhn(final String str) {
        // Only lengths 13 to 19 are checked, and anything else returns false. Each character must
        // be a decimal digit, since each one is parsed with Integer.parseInt.
        int[] ints = new int[str.length()];
        if (!(str.length() <= 19) || !(str.length() >= 13)) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            ints[i] = Integer.parseInt(str.substring(i, i + 1));
        }
        // Doubles every second digit, starting from the second to last and moving left. A doubled
        // value above 9 becomes its digit sum, for example 8 becomes 16, then 6 + 1 = 7.
        for (int i = ints.length - 2; i >= 0; i = i - 2) {
            int j = ints[i];
            j = j * 2;
            if (j > 9) {
                j = j % 10 + 1;
            }
            ints[i] = j;
        }
        int sum = 0;
        for (int i = 0; i < ints.length; i++) {
            sum += ints[i];
        }
        // For example "4111111111111111": the eight doubled positions give 8 + 7 × 2 = 22, the
        // eight undoubled ones add 8, and the total of 30 is divisible by 10, so the number is
        // valid.
        if (sum % 10 == 0) {
            return true;
        } else {
            return false;
        }
    }
}
