package com.lorlavan.tpvvinapplibrary;

/**
 * Runs a use case and hands it the callback that gets its result. Volley already answers on the
 * main thread, so the use case runs on the caller's thread.
 */
public final class PaymentService {

    private static PaymentService instance;

    /**
     * Created on first use; synchronized so that two threads calling at once still get the same
     * instance.
     */
    public static synchronized PaymentService getInstance() {
        if (instance == null) {
            instance = new PaymentService();
        }
        return instance;
    }

    public final void execute(UseCase useCase, UseCase.Request request, UseCase.Callback callback) {
        // The callback is set before execute because a use case may report before execute returns,
        // as PaymentApi does.
        useCase.callback = callback;
        useCase.execute(request);
    }
}
