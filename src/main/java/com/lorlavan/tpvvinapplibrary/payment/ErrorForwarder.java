/*
 * Adapts service errors for one payment request: each ErrorResponse it receives is wrapped in a
 * PaymentRequest.Response and passed to that request's callback through onError.
 */
package com.lorlavan.tpvvinapplibrary.payment;

import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.response.ApiResponse;
import com.lorlavan.tpvvinapplibrary.service.ServiceHolder;

public final class ErrorForwarder implements ServiceHolder.ErrorListener<ApiResponse, ErrorResponse> {
  public final PaymentRequest request;

  public ErrorForwarder(PaymentRequest request) {
    this.request = request;
  }

  @Override
  public final void onError(ErrorResponse error) {
    PaymentRequest.Response result = new PaymentRequest.Response(error);
    request.callback.onError(result);
  }

}
