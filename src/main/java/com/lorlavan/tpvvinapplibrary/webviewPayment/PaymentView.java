/*
 * Marker interface implemented by the activity that hosts the payment page.
 */
package com.lorlavan.tpvvinapplibrary.webviewPayment;

public interface PaymentView {
}
