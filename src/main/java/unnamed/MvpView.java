package unnamed;

/**
 * Marker for the screens a presenter drives.
 */
interface MvpView {
}
