package unnamed;

/**
 * One entry of a sort spinner: the comparator id (see AppUtils.getVideoComparator) and its label.
 * Equal by id, so a stored sort matches the adapter's fresh option.
 */
public final class SortOption {

    public final int id;
    public final String name;

    public SortOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortOption && ((SortOption) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
