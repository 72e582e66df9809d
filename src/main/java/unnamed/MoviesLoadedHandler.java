package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

import java.util.ArrayList;

/**
 * Handles the loaded episode list. It hides the menu, picks the resume point and starts playback
 * of either the movie or the resolved series episode.
 */
public final class MoviesLoadedHandler implements Consumer {
    private final MoviesActivity activity;
    private final Movie movie;
    private final boolean autoResume;
    private final long startPosition;
    private final int fileId;

    public MoviesLoadedHandler(final MoviesActivity activity, final Movie movie, final boolean autoResume,
                               final long startPosition, final int fileId) {
        this.activity = activity;
        this.movie = movie;
        this.autoResume = autoResume;
        this.startPosition = startPosition;
        this.fileId = fileId;
    }

    @Override
    public final void accept(Object episodes) {
        activity.pendingResume = true;

        // The hide listener is set before hide() is called, so it is in place for this hide.
        activity.cascadeView.setOnHideListener(new MoviesCascadeOpenListener(activity));
        activity.cascadeView.setCancelable(true);
        activity.cascadeView.hide();
        activity.videoPlayer.setAlpha(1.0f);

        if (!movie.isTvSeries) {
            PlaybackRequest videoRequest = new PlaybackRequest(activity, movie, activity.user);
            videoRequest.streamInfo = movie.selectedIndex;
            videoRequest.setTracks(movie.alternateTitles);

            // A non-negative startPosition takes priority over the saved watch status. A negative
            // value falls through to the watch status check.
            if (autoResume && startPosition >= 0) {
                videoRequest.fileId = movie.lastWatchedFileId;
                videoRequest.startOffset = startPosition;
            } else if (autoResume && "not_ended".equals(movie.watchedStatus)) {
                videoRequest.fileId = movie.lastWatchedFileId;
                // watchedTime is in seconds and startOffset is in milliseconds, so 95 gives
                // 95000. The 1000L factor keeps the product in long.
                videoRequest.startOffset = movie.watchedTime * 1000L;
            } else {
                // Without resume, the caller's file id is used and no start offset is set.
                videoRequest.fileId = fileId;
            }
            // A file id of 0 or less names no file: the movie's first video file plays.
            if (videoRequest.fileId <= 0) {
                videoRequest.fileId = Movie.firstVideoFileId(movie.files);
            }

            activity.videoPlayer.setContent(videoRequest);
            activity.videoPlayer.start();
        } else {
            Season season = null;
            EpisodeItem episode = null;
            PlaybackRequest videoRequest = new PlaybackRequest(activity, movie, activity.user);
            videoRequest.streamInfo = movie.selectedIndex;
            videoRequest.setTracks(movie.alternateTitles);

            // For series, the argument must be an ArrayList of SeasonEpisodes. The cast is
            // unchecked.
            if (autoResume) {
                // Episode resolution
                if ("not_ended".equals(movie.watchedStatus)) {
                    final int episodeId = movie.lastWatchedEpisodeId;
                    final int lastFileId = movie.lastWatchedFileId;
                    // The list is searched only when both the saved episode id and the file id
                    // are positive. Otherwise the current episode is used below.
                    if (episodeId > 0 && lastFileId > 0) {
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

                        // The file id is set even when the saved episode id is not found in the
                        // list.
                        videoRequest.fileId = lastFileId;
                        if (movie.watchedTime > 0) {
                            // Resume 15 seconds before the saved point
                            long startTime = movie.watchedTime * 1000L;
                            // Example: 95 s gives 95000 − 15000 = 80000 ms. A saved point of 15 s
                            // or less leaves startOffset unset.
                            if (startTime > 15000L) {
                                videoRequest.startOffset = startTime - 15000L;
                            }
                        }
                    }
                }
            } else {
                videoRequest.fileId = fileId;
            }

            // Falls back to the movie's current episode and season when resolution did not find
            // both. This also covers autoResume being false.
            if (episode == null || season == null) {
                episode = movie.selectedFile;
                season = movie.selectedSeason;
            }
            videoRequest.isSeries = true;
            // selectFile runs before getPreviousFile() and getNextFile() are read, so keep this
            // order when reordering.
            movie.selectFile(episode);
            videoRequest.episode = episode;

            final EpisodeItem prevEpisode = movie.getPreviousFile();
            final EpisodeItem nextEpisode = movie.getNextFile();

            // The title is built only when both the season and the episode are known, for example
            // "Season 1" + " " + "Episode 3".
            if (season != null && episode != null) {
                String label = season.name + " " + episode.name;
                videoRequest.details.setTitle(label);
            }

            videoRequest.hasPrevious = prevEpisode != null;
            videoRequest.hasNext = nextEpisode != null;
            if (videoRequest.fileId <= 0 && episode != null) {
                videoRequest.fileId = Movie.firstVideoFileId(episode.tracks);
            }

            activity.videoPlayer.setContent(videoRequest);
            activity.videoPlayer.start();
        }
    }
}
