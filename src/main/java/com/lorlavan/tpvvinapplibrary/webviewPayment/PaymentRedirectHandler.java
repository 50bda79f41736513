/*
 * Turns redirects seen by the payment WebView into a final payment result. handleUrlLoading
 * ignores any URL that does not contain the OK or KO redirect string. For a matching URL it runs
 * paymentApi through the executor, and the callback stores either resultResponse or errorResponse.
 * It then either reloads the URL in the host's WebView or finishes the activity and reports
 * through TPVV.mCallback. The host must be a WebViewPaymentActivity, because every UI step casts
 * it.
 */
package com.lorlavan.tpvvinapplibrary.webviewPayment;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.ResultResponse;
import com.lorlavan.tpvvinapplibrary.TPVV;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.TPVVConstants;
import com.lorlavan.tpvvinapplibrary.PaymentService;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.callbacks.ErrorCheckCallback;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;
import com.lorlavan.tpvvinapplibrary.payment.PaymentApi;
import com.lorlavan.tpvvinapplibrary.payment.PaymentRequest;
import com.lorlavan.tpvvinapplibrary.response.OrderResponse;

/**
 * Orquesta el flujo de redirección durante el proceso de pago.
 * Se encarga de:
 *  - detectar redirecciones finales (OK/KO)
 *  - consultar el resultado de la operación
 *  - decidir si mostrar el resultado o seguir cargando
 */
public final class PaymentRedirectHandler implements TPVVWebViewClient.PaymentListener {

    public final PaymentView host;
    public final PaymentApi paymentApi;
    public final PaymentRequest orderConnector;
    public final PaymentService executor;

    /**
     * Both redirect strings are read once, when the handler is created, so they must be configured
     * before construction. If no URL is set, the fixed strings REDIR_URL_OK and REDIR_URL_KO are
     * matched instead.
     */
    public final String okRedirectUrl =
            TPVVConfiguration.getUrlOK() != null
                    ? TPVVConfiguration.getUrlOK()
                    : "REDIR_URL_OK";

    public final String koRedirectUrl =
            TPVVConfiguration.getUrlKO() != null
                    ? TPVVConfiguration.getUrlKO()
                    : "REDIR_URL_KO";

    /**
     * The executor callbacks write these, and showResultAlert and onPageFinished read them. Those
     * readers check resultResponse first, so a stored success wins over a stored error.
     */
    public ErrorResponse errorResponse = null;
    public ResultResponse resultResponse = null;
    public Boolean paymentDone = false;

    public PaymentRedirectHandler(PaymentView host, PaymentApi paymentApi,
                                  PaymentRequest orderConnector, PaymentService executor) {
        this.host = host;
        this.paymentApi = paymentApi;
        this.orderConnector = orderConnector;
        this.executor = executor;
    }

    /**
     * Llamado por el WebViewClient cuando detecta una redirección.
     * Si es la redirección final, consulta el resultado y lo muestra o lo notifica.
     */
    public void handleUrlLoading(final String url) {
        final PaymentApi.UrlRequest urlRequest = new PaymentApi.UrlRequest(url);
        // Matching is a substring test, so an OK URL with extra query parameters still counts as a
        // final redirect. Any other URL returns without calling the API.
        if (!(url.contains(okRedirectUrl) || url.contains(koRedirectUrl))) return;

        // Both onSuccess and onError cast the object they receive to PaymentApi.Result.
        executor.execute(paymentApi, urlRequest, new UseCase.Callback() {
            @Override
            public void onSuccess(Object o) {
                PaymentApi.Result result = (PaymentApi.Result) o;
                OrderResponse order = result.order;
                resultResponse = new ResultResponse();
                resultResponse.setDate(order.date());
                resultResponse.setHour(order.hour());
                resultResponse.setSecurePayment(order.securePayment());
                resultResponse.setAmount(order.amount());
                resultResponse.setCurrency(order.currency());
                resultResponse.setOrder(order.order());
                resultResponse.setMerchantCode(order.merchantCode());
                resultResponse.setTerminal(order.terminal());
                resultResponse.setResponseCode(order.responseCode());
                resultResponse.setTransactionType(order.transactionType());
                resultResponse.setMerchantData(order.merchantData());
                resultResponse.setAuthorisationCode(order.authorisationCode());
                resultResponse.setCardNumber(order.cardNumber());
                resultResponse.setExpiryDate(order.expiryDate());
                resultResponse.setIdentifier(order.identifier());
                resultResponse.setLanguage(order.language());
                resultResponse.setCardCountry(order.cardCountry());
                resultResponse.setCardBrand(order.cardBrand());
                resultResponse.setSignature(order.signature());
                // extraParams is the only field not copied as is; its map is converted to a JSON
                // string.
                resultResponse.setExtraParams(RequestJson.mapToJsonString(order.extraParams));

                // FLAG_OVERRIDE_URL_WEBVIEW is static and shared across the library. It ends false
                // only on the branch that reloads the URL.
                TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = true;
                // The URL is reloaded only when an OK URL is configured and redirection is
                // enabled, and then no callback is made here. With redirection disabled, the
                // activity finishes and paymentResultOK receives resultResponse.
                if (resultResponse != null && TPVVConfiguration.getUrlOK() != null && TPVVConfiguration.isEnableRedirection()) {
                    TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = false;
                    ((WebViewPaymentActivity) host).webView.loadUrl(url);
                } else {
                    TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = true;
                    ((WebViewPaymentActivity) host).finish();
                    // Any exception from the app callback is caught, including a
                    // NullPointerException when TPVV.mCallback is null.
                    try {
                        TPVV.mCallback.paymentResultOK(resultResponse);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            @Override
            public void onError(Object o) {
                PaymentApi.Result result = (PaymentApi.Result) o;
                errorResponse = result.error;
                TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = true;
                // This mirrors the success path, with the KO URL deciding the branch.
                // paymentResultKO receives the same object stored in errorResponse.
                if (errorResponse != null && TPVVConfiguration.getUrlKO() != null && TPVVConfiguration.isEnableRedirection()) {
                    TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = false;
                    ((WebViewPaymentActivity) host).webView.loadUrl(url);
                } else {
                    TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW = true;
                    ((WebViewPaymentActivity) host).finish();
                    try {
                        TPVV.mCallback.paymentResultKO(result.error);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        });
    }


    /**
     * Shows the OK text if a result is stored, otherwise the KO text if an error is stored. If
     * neither is stored, or alerts are disabled, nothing is shown. Color.parseColor throws
     * IllegalArgumentException on an unparseable colour string.
     */
    public void showResultAlert() {
        if (TPVVConfiguration.isEnableResultAlert()) {
            if (resultResponse != null) {
                ((WebViewPaymentActivity) host).showSnackbar(
                        TPVVConfiguration.getResultAlertTextButtonOk(),
                        TPVVConfiguration.getResultAlertTextOk(),
                        Color.parseColor(TPVVConfiguration.getResultAlertButtonColor()));
            } else if (errorResponse != null) {
                ((WebViewPaymentActivity) host).showSnackbar(
                        TPVVConfiguration.getResultAlertTextButtonKo(),
                        TPVVConfiguration.getResultAlertTextKo(),
                        Color.parseColor(TPVVConfiguration.getResultAlertButtonColor()));
            }
        }
    }

    /**
     * Runs after each page load. It swaps the progress bar for the WebView, then shows the same
     * alert as showResultAlert.
     */
    public void onPageFinished(WebView view) {
        ((WebViewPaymentActivity) host).progressBar.setVisibility(View.INVISIBLE);
        ((WebViewPaymentActivity) host).webView.setVisibility(View.VISIBLE);

        if (TPVVConfiguration.isEnableResultAlert()) {
            if (resultResponse != null) {
                ((WebViewPaymentActivity) host).showSnackbar(
                        TPVVConfiguration.getResultAlertTextButtonOk(),
                        TPVVConfiguration.getResultAlertTextOk(),
                        Color.parseColor(TPVVConfiguration.getResultAlertButtonColor()));
            } else if (errorResponse != null) {
                ((WebViewPaymentActivity) host).showSnackbar(
                        TPVVConfiguration.getResultAlertTextButtonKo(),
                        TPVVConfiguration.getResultAlertTextKo(),
                        Color.parseColor(TPVVConfiguration.getResultAlertButtonColor()));
            }
        }
        // WebView returns the script's markup asynchronously, as a JSON-encoded string, to
        // ErrorCheckCallback built with this handler.
        String script = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";
        view.evaluateJavascript(script, new ErrorCheckCallback(this));
    }
}
