/*
 * Function that ignores its input and returns the RadioService singleton; the ping chain maps each
 * tick through it.
 */
package unnamed;

import rx.functions.Func1;

import com.mimetec.stalkertv.services.RadioService;

final class ServiceProvider implements Func1<Object, Object> {

    static final Func1<Object, Object> INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    @Override
    public final Object call(Object value) {
        return RadioService.getInstance();
    }

}
