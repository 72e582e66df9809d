package unnamed;

/**
 * The portal's profile reply (ApiClient.getProfile); no caller reads a field of it yet.
 */
public final class ProfileInfo {
}
