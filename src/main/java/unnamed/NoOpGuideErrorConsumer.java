package unnamed;

import rx.functions.Action1;

/**
 * Stateless singleton whose call ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpGuideErrorConsumer implements Action1<Throwable>
{

    static final Action1<Throwable> INSTANCE = new NoOpGuideErrorConsumer();

    @Override
    public final void call(Throwable error)
    {

    }

    private NoOpGuideErrorConsumer()
    {

    }

}
