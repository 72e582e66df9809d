package unnamed;

/**
 * Receives the status code of a licence check (0 = licensed).
 */
public interface LicenceStatusListener {
    void onLicenceStatus(int status);
}
