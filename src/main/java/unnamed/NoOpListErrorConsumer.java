package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpListErrorConsumer implements bzp
{

    static final bzp INSTANCE = new NoOpListErrorConsumer();

    @Override
    public final void a(Object object)
    {

    }

    private NoOpListErrorConsumer()
    {

    }

}
