package unnamed;

/**
 * The portal's reply to a media-info report (ApiClient.getMediaInfo); no caller reads a field of it.
 */
public final class MediaInfo {
}
