package unnamed;

/**
 * A group of an expandable list: its child count and children by position.
 */
public interface ItemList {

    int size();

    Object get(int position);
}
