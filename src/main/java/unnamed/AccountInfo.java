package unnamed;

/**
 * The portal's account reply (ApiClient.getAccountInfo); no caller reads a field of it yet.
 */
public final class AccountInfo {
}
