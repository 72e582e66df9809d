package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpGuideErrorConsumer implements bzp
{

    static final bzp INSTANCE = new NoOpGuideErrorConsumer();

    @Override
    public final void a(Object object)
    {

    }

    private NoOpGuideErrorConsumer()
    {

    }

}
