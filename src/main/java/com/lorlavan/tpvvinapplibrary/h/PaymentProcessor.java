/*
 * Runs a direct card payment from the payment form. startPayment locks and dims the form, packs
 * the card fields into a request, and hands it to the service with the use case. On either outcome
 * it reports to TPVV.mCallback and closes the activity. toResultResponse copies the payment reply
 * fields into the ResultResponse passed to the success callback. The callback given to the
 * constructor has to be the DirectPaymentActivity whose views are changed.
 */
package com.lorlavan.tpvvinapplibrary.h;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lorlavan.tpvvinapplibrary.PaymentService;
import com.lorlavan.tpvvinapplibrary.ResultResponse;
import com.lorlavan.tpvvinapplibrary.TPVV;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.directPayment.DirectPaymentActivity;
import com.lorlavan.tpvvinapplibrary.model.PaymentResponseData;
import com.lorlavan.tpvvinapplibrary.usecase.PaymentUseCase;
import com.lorlavan.tpvvinapplibrary.model2.StringTriple;

public final class PaymentProcessor
{
    public final PaymentService service;
    public final PaymentCallback callback;
    public final PaymentUseCase paymentUseCase;

    public PaymentProcessor(final PaymentService service, final PaymentCallback callback, final PaymentUseCase paymentUseCase) {
        this.service  = service;
        this.callback = callback;
        this.paymentUseCase = paymentUseCase;
    }

    public final void startPayment(final String pan, final String expiryDate, final String cvv2) {
        // Throws ClassCastException if the callback is not a DirectPaymentActivity.
        final DirectPaymentActivity activity = (DirectPaymentActivity)this.callback;
        // An animation from 0.5 to 0.5 with zero duration sets the form to half opacity at once.
        // setFillAfter keeps that opacity after the animation ends; without it the form would
        // return to full opacity.
        Animation animation = new AlphaAnimation(0.5f, 0.5f);
        animation.setDuration(0L);
        animation.setFillAfter(true);
        // Inputs and buttons are disabled before the request is sent, so the card data cannot be
        // edited or submitted again while it runs.
        activity.expiryLayout.setEnabled(false);
        activity.cardNumberLayout.setEnabled(false);
        activity.cvvLayout.setEnabled(false);
        activity.backButton.setEnabled(false);
        activity.acceptButton.setEnabled(false);

        activity.formLayout.startAnimation(animation);
        activity.progressBar.setVisibility(View.VISIBLE);
        // StringTriple takes pan, cvv2, expiryDate, which is a different order from this method's
        // parameters.
        StringTriple cardData = new StringTriple(pan,cvv2,expiryDate);
        PaymentUseCase.PaymentRequest request= new PaymentUseCase.PaymentRequest(cardData);

        this.service.execute(this.paymentUseCase, request, new UseCase.Callback<PaymentUseCase.PaymentResult>() {
            @Override
            public void onSuccess(PaymentUseCase.PaymentResult paymentResult) {
                // Any exception from the conversion or from the merchant callback is caught, so
                // finish() still runs. The form is never re-enabled; closing the activity is the
                // only way out.
                try {
                    TPVV.mCallback.paymentResultOK(PaymentProcessor.toResultResponse(PaymentProcessor.this, paymentResult.data));
                }catch (Exception e)
                {
                }
                activity.finish();

            }

            @Override
            public void onError(PaymentUseCase.PaymentResult paymentResult) {
                try {
                    // The error from the result is passed through unchanged.
                    TPVV.mCallback.paymentResultKO(paymentResult.error);
                }catch (Exception e)
                {
                }
                activity.finish();

            }
        });
    }

    /**
     * Copies the reply field by field. The merchant identifier goes to setIdentifier, and extra
     * params are always null. paymentData must be non-null.
     */
    public static ResultResponse toResultResponse(final PaymentProcessor processor, final PaymentResponseData paymentData) {
        final ResultResponse response = new ResultResponse();
        response.setResponseCode(paymentData.getResponse());
        response.setAmount(paymentData.getAmount());
        response.setCurrency(paymentData.getCurrency());

        response.setOrder(paymentData.getOrder());
        response.setSignature(paymentData.getSignature());
        response.setMerchantCode(paymentData.getMerchantCode());
        response.setTerminal(paymentData.getTerminal());
        response.setAuthorisationCode(paymentData.getAuthorisationCode());
        response.setTransactionType(paymentData.getTransactionType());
        response.setSecurePayment(paymentData.getSecurePayment());
        response.setLanguage(paymentData.getLanguage());
        response.setCardNumber(paymentData.getCardNumber());
        response.setCardType(paymentData.getCardType());
        response.setCardCountry(paymentData.getCardCountry());
        response.setDate(paymentData.getDate());
        response.setHour(paymentData.getHour());
        response.setIdentifier(paymentData.getMerchantIdentifier());
        response.setMerchantData(paymentData.getMerchantData());
        response.setExpiryDate(paymentData.getExpiryDate());
        response.setCardBrand(paymentData.getCardBrand());
        response.setExtraParams(null);
        return response;
    }
}
