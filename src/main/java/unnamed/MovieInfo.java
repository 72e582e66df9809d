/*
 * Named item that also reports a release year.
 */
package unnamed;

public interface MovieInfo extends NamedItem {

    int getYear();

}
