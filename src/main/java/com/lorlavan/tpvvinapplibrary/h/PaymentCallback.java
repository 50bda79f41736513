package com.lorlavan.tpvvinapplibrary.h;

// Marker for the view that shows the direct payment form.
public interface PaymentCallback {
}
