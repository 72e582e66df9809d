/*
 * Work that its holder can stop by calling cancel.
 */
package unnamed;

interface Cancellable {
    void cancel();
}
