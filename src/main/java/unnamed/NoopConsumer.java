package unnamed;

/**
 * Shared consumer that ignores its argument. It is the error handler of the users subscription.
 */
final class NoopConsumer implements Consumer {
	static final Consumer INSTANCE = new NoopConsumer();

	private NoopConsumer() {
	}

	@Override
	public void accept(Object t) {

	}
}
