/*
 * Runs the payment flow inside a WebView. onCreate wires a PaymentRedirectHandler around a
 * PaymentRequest, picks the payment-page URL for the configured environment and starts the request
 * with a PaymentResultListener. When the signed request succeeds, the listener calls
 * postPaymentPage, which loads the page by posting the response body. When the user goes back or
 * taps the snackbar action, the results stored on the controller are reported to the app callback
 * and the activity finishes.
 */
package com.lorlavan.tpvvinapplibrary.webviewPayment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.PaymentService;
import com.lorlavan.tpvvinapplibrary.R;
import com.lorlavan.tpvvinapplibrary.TPVV;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.TPVVConstants;
import com.lorlavan.tpvvinapplibrary.network.ApiClient;
import com.lorlavan.tpvvinapplibrary.payment.PaymentApi;
import com.lorlavan.tpvvinapplibrary.payment.PaymentRequest;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;

/**
 * {WebViewPaymentActivity} class is a {@link AppCompatActivity} which shows the payment page in a WebView
 *
 */
public class WebViewPaymentActivity extends AppCompatActivity implements PaymentView {

    /**
     * The controller is also passed to postPaymentPage as the WebView client's listener, and
     * onBackPressed reads its resultResponse, errorResponse and paymentDone.
     */
    public PaymentRedirectHandler controller;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_payment);
        webView = findViewById(R.id.wv_webviewPayment);
        progressBar = findViewById(R.id.pb_progressbar);
        // The holder wraps the ApiClient obtained for this context, which PaymentRequest.execute
        // needs because it casts the service to ApiClient.
        ServiceHolder serviceHolder = ServiceHolder.getInstance(ApiClient.getInstance(this));

        controller = new PaymentRedirectHandler(
                this,
                new PaymentApi(),
                new PaymentRequest(serviceHolder),
                PaymentService.getInstance()
        );

        // Obtenemos la URL de acuerdo al entorno seleccionado por el shopper
        String environment = TPVVConfiguration.getEnvironment();
        String uri = "";
        // An environment other than "0" to "3" leaves uri empty, and the page is posted to an empty
        // URL.
        if ("0".equals(environment)){ uri = "https://sis-d.lorlavan.es/sis/realizarPago"; }
        else if ("1".equals(environment)){uri = "https://sis-i.lorlavan.es:25443/sis/realizarPago";}
        else if ("2".equals(environment)){uri = "https://sis.lorlavan.es/sis/realizarPago"; }
        else if ("3".equals(environment)){uri = "https://sis-t.lorlavan.es:25443/sis/realizarPago";}

        // Activamos el flag de sobrescritura de URL del WebView
        TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = true;

        // Mostramos el progressbar y realizamos el inicio del pago
        progressBar.setVisibility(View.VISIBLE);
        // RequestParams carries no data, and the chosen uri waits in the listener until the signed
        // body arrives to be posted there.
        PaymentRequest.RequestParams requestParams = new PaymentRequest.RequestParams();
        // The progress bar is shown just before this call so it is visible while the request runs,
        // and the listener's error path hides it again.
        controller.executor.execute(controller.orderConnector, requestParams, new PaymentResultListener(controller, uri));
        // Aplicamos el color configurado al progressbar
        if (TPVVConfiguration.getProgressBarColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "#GG0000", and MULTIPLY tints the indeterminate drawable with the parsed color.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(TPVVConfiguration.getProgressBarColor()),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public final void onBackPressed() {
        // These checks do not exclude each other, so when more than one holds, the callback is
        // notified once per check and finish runs again. When none holds, back does nothing,
        // because super.onBackPressed is never called.
        if(controller.resultResponse != null){
            try{TPVV.mCallback.paymentResultOK(controller.resultResponse);}catch(Exception e){e.getMessage();}
            finish();
        }

        if(controller.errorResponse != null){
            try{TPVV.mCallback.paymentResultKO(controller.errorResponse);}catch(Exception e){e.getMessage();}
            finish();
        }

        if(controller.paymentDone == true){
            // When paymentDone is set, a KO with a fixed code and description is reported, even if
            // a result was already reported by the checks above.
            try{TPVV.mCallback.paymentResultKO(new ErrorResponse("5548", "No se pudo realizar la operaci\u00f3n: Error en datos enviados."));}catch(Exception e){e.getMessage();}
            finish();
        }
    }

    /**
     * JavaScript and DOM storage are enabled before posting, and the custom client reports results
     * through the listener.
     */
    public final void postPaymentPage(TPVVWebViewClient.PaymentListener listener, String url, byte[] postData) {
        WebViewClient webViewClient;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewClient = new TPVVWebViewClient(listener, this);
        webView.setWebViewClient(webViewClient);
        // postUrl sends postData as the body of a POST request to url, and the page it loads is
        // then handled by the client set just above.
        webView.postUrl(url, postData);
    }

    /**
     * Shows a snackbar that does not time out. Its action calls onBackPressed, so the stored
     * result is reported and the activity closes.
     */
    public final void showSnackbar(String text, final String info, int color) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), info, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(color)
                .setAction(text, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        snackbar.show();
    }
}
