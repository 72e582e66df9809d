package unnamed;

import rx.functions.Action1;

/**
 * The app's name for RxJava's Action1 of any value: implementations write accept, and RxJava
 * calls call, which hands the value on.
 */
public interface Consumer extends Action1<Object> {

    void accept(Object value);

    @Override
    default void call(Object value) {
        accept(value);
    }
}
