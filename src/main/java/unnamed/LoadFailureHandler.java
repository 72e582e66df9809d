package unnamed;

/**
 * On load failure, leaves the loading state and recomputes the indices so the list does not stay
 * in the loading state.
 */
final class LoadFailureHandler implements bzp {

    private final EpgListAdapter owner;

    @Override
    public final void a(Object o) {

        EpgListAdapter self = this.owner;

        self.setLoading(false);
        self.notifyDataSetChanged();
        self.refreshSelection();
        self.updateActiveIndex();

    }

    LoadFailureHandler(EpgListAdapter owner) {

        this.owner = owner;
    }

}
