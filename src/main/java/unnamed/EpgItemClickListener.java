package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import org.joda.time.DateTime;

/**
 * Handles taps on guide rows. Depending on the programme, it toggles an alert, plays it from the
 * archive, or returns to the live channel.
 */
final class EpgItemClickListener implements AdapterView.OnItemClickListener {

    private final User user;
    private final EpgListAdapter owner;
    private final Context context;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        EpgListAdapter self = owner;
        User user = this.user;
        Context context = this.context;

        Object item = self.getItem(position);

        if (item == null) {

            return;

        }

        // Date headers and unknown rows are ignored.
        if (self.getItemViewType(position) != 1) {

            return;

        }

        Programme programme = (Programme)item;

        // Closes any earlier dialog so only one is shown at a time.
        if (self.dialog != null) {

            self.dialog.dismiss();

        }

        // When this check holds, the tap offers to add or remove an alert, depending on whether
        // the id is in notifiedIds.
        if (programme.getStart().isAfter(new DateTime())) {

            if (!self.notifiedIds.contains(programme.id)) {

                self.dialog = new MessageDialog(self.context);
                self.dialog.setTitle(R.string.fragment_epg_dialog_add_alert_title);
                self.dialog.setMessage(self.context.getString(R.string.fragment_epg_dialog_add_alert_message, programme.getName()));
                self.dialog.setColors(self.theme.backgroundColor, self.theme.titleTextColor);
                self.dialog.setPositiveButton(new AddAlertConfirmListener(self, programme, user, context));
                self.dialog.setNegativeButton(MessageDialog::dismiss);
                self.dialog.show();

            } else {

                self.dialog = new MessageDialog(self.context);
                self.dialog.setTitle(R.string.fragment_epg_dialog_remove_alert_title);
                self.dialog.setMessage(self.context.getString(R.string.fragment_epg_dialog_remove_alert_message, programme.getName()));
                self.dialog.setColors(self.theme.backgroundColor, self.theme.titleTextColor);
                self.dialog.setPositiveButton(new RemoveAlertConfirmListener(self, programme, user));
                self.dialog.setNegativeButton(MessageDialog::dismiss);
                self.dialog.show();

            }

        } else if (programme.hasArchive() && !AppUtils.equalsNullSafe(programme, self.currentProgram)) {

            PlaybackRequest activeStream = new PlaybackRequest(context, item, user);

            activeStream.title = self.currentChannel.getTitle();
            activeStream.logo = self.currentChannel.getLogo();
            activeStream.fromEpg = true;
            activeStream.autoPlay = true;

            self.dataManager.play(activeStream);

        } else if (AppUtils.equalsNullSafe(programme, self.currentProgram)) {

            // A tap on the current programme switches playback only when the stream is not already
            // the current channel.
            PlaybackRequest activeStream = self.dataManager.playbackSubject.getValue();

            if (activeStream != null && !AppUtils.equalsNullSafe(activeStream.content, self.currentChannel)) {

                PlaybackRequest request = new PlaybackRequest(context, self.currentChannel, user);

                request.fromEpg = true;
                request.autoPlay = true;

                self.dataManager.play(request);

            }

        }
    }

    EpgItemClickListener(EpgListAdapter owner, User user, Context context) {

        this.owner = owner;
        this.user = user;
        this.context = context;
    }

}
