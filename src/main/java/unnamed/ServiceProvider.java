package unnamed;

import com.mimetec.stalkertv.services.RadioService;

/**
 * Maps any value to the current RadioService instance.
 */
final class ServiceProvider implements Function {

    static final Function INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    @Override
    public final Object apply(Object value) {
        return RadioService.getInstance();
    }

}
