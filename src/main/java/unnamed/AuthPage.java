package unnamed;

/**
 * A page of the sign-in screen's pager; each page is a Fragment.
 */
public interface AuthPage {
}
