/*
 * Turns the network result of a payment into a PaymentUseCase.PaymentResult and passes it to the
 * use case's callback. Transport errors go straight through as an error result, while a parsed
 * reply is sorted into success or one of two error forms.
 */
package com.lorlavan.tpvvinapplibrary.usecase;

import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.model.GenericPaymentResponse;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;

public final class PaymentResponseCallback implements ServiceHolder.ResultListener<GenericPaymentResponse, ErrorResponse> {

    public final PaymentUseCase useCase;

    public PaymentResponseCallback(PaymentUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void onSuccess(GenericPaymentResponse response) {
        PaymentUseCase.PaymentResult paymentResult;

        // Success needs all four: top-level code "0", payment data present, Ds_Response parsing to
        // 0 through 99, and a non-empty authorisation code.
        if ("0".equals(response.getCode()) && response.getPaymentData() != null
                && PaymentUseCase.isResponseCodeValid(
                this.useCase,
                response.getPaymentData().getResponse())
                && !response.getPaymentData().getAuthorisationCode().isEmpty()) {
            paymentResult = new PaymentUseCase.PaymentResult(response.getPaymentData());
            useCase.callback.onSuccess(paymentResult);
        } else if ("0".equals(response.getCode()) && response.getPaymentData() != null
                // checked without a code, so this always counts as invalid
                && !PaymentUseCase.isResponseCodeValid(
                this.useCase,
                null)) {
            // Reached when the code is "0" and data exists but the first test failed; the error
            // carries code 78 with the raw Ds_Response as its description.
            paymentResult = new PaymentUseCase.PaymentResult(
                    new ErrorResponse(
                            "78",
                            response.getPaymentData().getResponse()));
            useCase.callback.onError(paymentResult);
        } else {
            // Covers a code other than "0" or missing data, reporting the gateway's own code and
            // desc.
            paymentResult = new PaymentUseCase.PaymentResult(
                    new ErrorResponse(
                            response.getCode(),
                            response.getDescription()));
            useCase.callback.onError(paymentResult);
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        PaymentUseCase.PaymentResult paymentResult = new PaymentUseCase.PaymentResult(error);
        useCase.callback.onError(paymentResult);
    }
}
