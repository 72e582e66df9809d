package unnamed;

import com.mimetec.stalkertv.app.App;

import java.util.ArrayList;

/**
 * Loads the radio stations from the portal into the filter state and publishes them filtered. A
 * failed load publishes an empty list, so the list stops loading and the next open retries.
 */
final class ChannelLoadTask implements Runnable {

    private final FilterState filterState;

    ChannelLoadTask(FilterState filterState) {
        this.filterState = filterState;
    }

    @Override
    public final void run() {
        final ApiResponse<ArrayList<RadioChannel>> response =
                ApiClient.getInstance(App.getInstance()).getRadioChannels(filterState.user);
        filterState.channels = response == null || response.isError() || response.data == null
                ? new ArrayList<>() : response.data;
        filterState.apply();
    }
}
