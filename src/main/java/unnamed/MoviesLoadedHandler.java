package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

import java.util.ArrayList;

/**
 * Handles the loaded episode list. It hides the menu, picks the resume point and starts playback
 * of either the movie or the resolved series episode.
 */
public final class MoviesLoadedHandler implements Consumer {
    private final MoviesActivity activity;
    private final Movie category;
    private final boolean autoResume;
    private final long startPosition;
    private final int position;

    public MoviesLoadedHandler(final MoviesActivity activity, final Movie category, final boolean autoResume,
                               final long startPosition, final int position) {
        this.activity = activity;
        this.category = category;
        this.autoResume = autoResume;
        this.startPosition = startPosition;
        this.position = position;
    }

    @Override
    public final void accept(Object episodes) {
        final MoviesActivity activity = this.activity;
        final Movie category = this.category;
        final boolean autoResume = this.autoResume;
        final long startPosition = this.startPosition;
        final int position = this.position;

        activity.pendingResume = true;

        // The hide listener is set before hide() is called, so it is in place for this hide.
        activity.cascadeView.setOnHideListener(new MoviesCascadeOpenListener(activity));
        activity.cascadeView.setCancelable(true);
        activity.cascadeView.hide();
        activity.videoPlayer.setAlpha(1.0f);

        if (!category.isTvSeries) {
            PlaybackRequest videoRequest = new PlaybackRequest(activity, category, activity.user);
            videoRequest.streamInfo = category.selectedIndex;
            videoRequest.setTracks(category.alternateTitles);

            // A non-negative startPosition takes priority over the saved watch status. A negative
            // value falls through to the watch status check.
            if (autoResume && startPosition >= 0) {
                videoRequest.position = category.lastWatchedFileId;
                videoRequest.startOffset = startPosition;
            } else if (autoResume && "not_ended".equals(category.watchedStatus)) {
                videoRequest.position = category.lastWatchedFileId;
                // watchedTime is in seconds and startOffset is in milliseconds, so 95 gives
                // 95000. The 1000L factor keeps the product in long.
                videoRequest.startOffset = category.watchedTime * 1000L;
            } else {
                // Without resume, the caller's position is used and no start offset is set.
                videoRequest.position = position;
            }
            // Position 0 names no file: the movie's first video file plays.
            if (videoRequest.position <= 0) {
                videoRequest.position = Movie.firstVideoFileId(category.files);
            }

            activity.videoPlayer.setContent(videoRequest);
            activity.videoPlayer.start();
        } else {
            Season season = null;
            EpisodeItem episode = null;
            PlaybackRequest videoRequest = new PlaybackRequest(activity, category, activity.user);
            videoRequest.streamInfo = category.selectedIndex;
            videoRequest.setTracks(category.alternateTitles);

            // For series, the argument must be an ArrayList of SeasonEpisodes. The cast is
            // unchecked.
            if (autoResume) {
                // Episode resolution
                if ("not_ended".equals(category.watchedStatus)) {
                    final int episodeId = category.lastWatchedEpisodeId;
                    final int lastPosition = category.lastWatchedFileId;
                    // The list is searched only when both the saved episode id and the position
                    // are positive. Otherwise the current episode is used below.
                    if (episodeId > 0 && lastPosition > 0) {
                        for (SeasonEpisodes item : (ArrayList<SeasonEpisodes>) episodes) {
                            for (EpisodeItem ep : item.episodes) {
                                if (ep.id == episodeId) {
                                    episode = ep;
                                    break;
                                }
                            }
                            // The inner break leaves only the episode loop. This check also stops
                            // the season loop once the episode is found.
                            if (episode != null) {
                                season = item.season;
                                break;
                            }
                        }

                        // The position is set even when the saved episode id is not found in the
                        // list.
                        videoRequest.position = lastPosition;
                        if (category.watchedTime > 0) {
                            // Resume 15 seconds before the saved point
                            long startTime = category.watchedTime * 1000L;
                            // Example: 95 s gives 95000 − 15000 = 80000 ms. A saved point of 15 s
                            // or less leaves startOffset unset.
                            if (startTime > 15000L) {
                                videoRequest.startOffset = startTime - 15000L;
                            }
                        }
                    }
                }
            } else {
                videoRequest.position = position;
            }

            // Falls back to the category's current episode and season when resolution did not find
            // both. This also covers autoResume being false.
            if (episode == null || season == null) {
                episode = category.selectedFile;
                season = category.selectedSeason;
            }
            videoRequest.isSeries = true;
            // selectFile runs before getPreviousFile() and getNextFile() are read, so keep this
            // order when reordering.
            category.selectFile(episode);
            videoRequest.episode = episode;

            final EpisodeItem prevEpisode = category.getPreviousFile();
            final EpisodeItem nextEpisode = category.getNextFile();

            // The title is built only when both the season and the episode are known, for example
            // "Season 1" + " " + "Episode 3".
            if (season != null && episode != null) {
                String label = season.name + " " + episode.name;
                videoRequest.details.setTitle(label);
            }

            videoRequest.hasPrevious = prevEpisode != null;
            videoRequest.hasNext = nextEpisode != null;
            if (videoRequest.position <= 0 && episode != null) {
                videoRequest.position = Movie.firstVideoFileId(episode.tracks);
            }

            activity.videoPlayer.setContent(videoRequest);
            activity.videoPlayer.start();
        }
    }
}
