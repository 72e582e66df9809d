/*
 * Shared stateless error handler that ignores whatever it receives.
 */
package unnamed;

final class NoOpUsersErrorConsumer implements Consumer {
	static final Consumer INSTANCE = new NoOpUsersErrorConsumer();

	private NoOpUsersErrorConsumer() {
	}

	@Override
	public void accept(Object error) {

	}
}
