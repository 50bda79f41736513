package com.lorlavan.tpvvinapplibrary;

/**
 * A unit of work run by PaymentService: it takes a Request and reports a Response through the
 * callback that the service hands it.
 */
public abstract class UseCase {

    /**
     * PaymentService sets this just before execute; it is null if execute is called directly.
     */
    public Callback callback;

    public abstract void execute(Request request);

    public interface Request {
    }

    public interface Response {
    }

    /**
     * Both methods take the same type R, so one response type must carry either outcome, as
     * PaymentApi.Result does.
     */
    public interface Callback<R> {

        void onSuccess(R response);

        void onError(R response);
    }
}
