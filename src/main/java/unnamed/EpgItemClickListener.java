/*
 * Handles taps on guide rows. Date headers and unknown items are ignored. A programme that has not
 * yet started opens an add-alert or remove-alert dialog, depending on notifiedIds. A past archived
 * programme other than the airing one is played from the archive. Tapping the airing programme
 * returns playback to the live channel when something else is playing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import org.joda.time.DateTime;

final class EpgItemClickListener implements AdapterView.OnItemClickListener {

    private final User user;
    private final EpgListAdapter owner;
    private final Context context;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        Object item = owner.getItem(position);

        if (item == null) {

            return;

        }

        // Only view type 1 rows hold a Programme, so the cast below depends on this check.
        if (owner.getItemViewType(position) != 1) {

            return;

        }

        Programme programme = (Programme)item;

        // Only one dialog is kept in owner.dialog; any open one is closed before another replaces
        // it.
        if (owner.dialog != null) {

            owner.dialog.dismiss();

        }

        // isAfter is strict, so a programme starting exactly now falls to the branches below; a
        // past programme without archive that is not airing matches none and does nothing.
        if (programme.getStart().isAfter(new DateTime())) {

            if (!owner.notifiedIds.contains(programme.id)) {

                owner.dialog = new MessageDialog(owner.context);
                owner.dialog.setTitle(R.string.fragment_epg_dialog_add_alert_title);
                owner.dialog.setMessage(owner.context.getString(R.string.fragment_epg_dialog_add_alert_message, programme.getName()));
                owner.dialog.setColors(owner.theme.backgroundColor, owner.theme.titleTextColor);
                owner.dialog.setPositiveButton(new AddAlertConfirmListener(owner, programme, user, context));
                owner.dialog.setNegativeButton(MessageDialog::dismiss);
                owner.dialog.show();

            } else {

                owner.dialog = new MessageDialog(owner.context);
                owner.dialog.setTitle(R.string.fragment_epg_dialog_remove_alert_title);
                owner.dialog.setMessage(owner.context.getString(R.string.fragment_epg_dialog_remove_alert_message, programme.getName()));
                owner.dialog.setColors(owner.theme.backgroundColor, owner.theme.titleTextColor);
                owner.dialog.setPositiveButton(new RemoveAlertConfirmListener(owner, programme, user));
                owner.dialog.setNegativeButton(MessageDialog::dismiss);
                owner.dialog.show();

            }

        } else if (programme.hasArchive() && !AppUtils.equalsNullSafe(programme, owner.currentProgram)) {

            // Archive playback is labelled with the channel's title and logo, since the request
            // content is the programme itself.
            PlaybackRequest request = new PlaybackRequest(context, item, user);

            request.title = owner.currentChannel.getTitle();
            request.logo = owner.currentChannel.getLogo();
            request.fromEpg = true;
            request.autoPlay = true;

            owner.dataManager.play(request);

        } else if (AppUtils.equalsNullSafe(programme, owner.currentProgram)) {

            // Nothing happens when no stream is active or when the current channel is already the
            // one playing.
            PlaybackRequest activeStream = owner.dataManager.playbackSubject.getValue();

            if (activeStream != null && !AppUtils.equalsNullSafe(activeStream.content, owner.currentChannel)) {

                PlaybackRequest request = new PlaybackRequest(context, owner.currentChannel, user);

                request.fromEpg = true;
                request.autoPlay = true;

                owner.dataManager.play(request);

            }

        }
    }

    EpgItemClickListener(EpgListAdapter owner, User user, Context context) {

        this.owner = owner;
        this.user = user;
        this.context = context;
    }

}
