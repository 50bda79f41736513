/*
 * Generic service contract whose nested Callback delivers either a success value or a failure.
 */
package com.lorlavan.tpvvinapplibrary.service;

public interface Service<Endpoint, Payload, Result, Failure> {

    interface Callback<Value, Failure> {

        void onSuccess(Value result);

        void onError(Failure error);
    }
}
