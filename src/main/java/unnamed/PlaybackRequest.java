package unnamed;

import android.content.Context;

import com.mimetec.stalkertv.users.User;

import java.util.ArrayList;

/**
 * What the player is asked to play: a live Channel, an archived Programme (type 4) or a Movie.
 * loadUrl() fetches the stream address and blocks, so it runs off the main thread.
 */
public final class PlaybackRequest {

    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_ARCHIVE = 4;

    /** Title line that the player may show under the main title (a series' season and episode). */
    public static final class Details {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public final Context context;
    public final User user;
    public int type;
    public Object content;
    public String title;
    public String logo;
    public boolean fromEpg;
    public boolean autoPlay;

    public int streamInfo = -1;
    public ArrayList<String> tracks;
    public int fileId;
    public long startOffset;
    public boolean isSeries;
    public EpisodeItem episode;
    public final Details details = new Details();
    public boolean hasPrevious;
    public boolean hasNext;

    public PlaybackRequest(Context context, Object content, User user) {
        this.context = context;
        this.content = content;
        this.user = user;
        if (content instanceof Channel) {
            type = TYPE_CHANNEL;
            title = ((Channel) content).getTitle();
            logo = ((Channel) content).getLogo();
        } else if (content instanceof Programme) {
            type = TYPE_ARCHIVE;
            title = ((Programme) content).getName();
        } else if (content instanceof Movie) {
            type = TYPE_MOVIE;
            title = ((Movie) content).getName();
            logo = ((Movie) content).cover;
        }
    }

    public void setTracks(ArrayList<String> tracks) {
        this.tracks = tracks;
    }

    /** The stream address, or null when the portal gives none. Blocking network call. */
    public String loadUrl() {
        ApiClient client = ApiClient.getInstance(context);
        ApiResponse<ChannelLink> response;
        switch (type) {
            case TYPE_CHANNEL:
                response = client.getChannelLink(user, ((Channel) content).id);
                break;
            case TYPE_ARCHIVE:
                response = client.request(user, "/epg/" + ((Programme) content).id + "/link", "GET", null,
                        new ChannelLinkResponseToken(client).getType());
                break;
            case TYPE_MOVIE:
                return client.getMovieFileLink(user, ((Movie) content).id, fileId);
            default:
                return null;
        }
        return !response.isError() && response.data != null ? response.data.url : null;
    }
}
