package unnamed;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Turns a blocking call into an Observable that makes the call on the thread it is subscribed on.
 */
public final class RxWrapper {

    private RxWrapper() {
    }

    public static <T> Observable<T> wrap(Callable<T> call) {
        return Observable.fromCallable(call);
    }
}
