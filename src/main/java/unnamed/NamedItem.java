/*
 * Contract for items that show a name and an integer id.
 */
package unnamed;

public interface NamedItem {

    String getName();
    int getId();

}
