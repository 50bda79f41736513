/*
 * Keeps one Service in a static instance created on first use, and declares listener shapes:
 * ErrorListener takes failures only, ResultListener takes both outcomes.
 */
package com.lorlavan.tpvvinapplibrary.service;

public final class ServiceHolder {

    public final Service service;

    public ServiceHolder(Service service) {
        this.service = service;
    }

    public static ServiceHolder instance;

    /**
     * Unsynchronized; after the first call the argument is ignored.
     */
    public static ServiceHolder getInstance(Service service) {
        if (instance == null) {
            instance = new ServiceHolder(service);
        }
        return instance;
    }

    public interface ErrorListener<T, E> {

        void onError(E error);
    }

    public interface ResultListener<T, E> {

        void onSuccess(T response);

        void onError(E error);
    }
}
