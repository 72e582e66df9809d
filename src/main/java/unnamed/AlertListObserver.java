/*
 * Mirrors the stored alerts into the adapter's notifiedIds, which drive the bell icon and the
 * choice between the add and remove dialogs, then redraws the list.
 */
package unnamed;

import rx.functions.Action1;

import java.util.ArrayList;

final class AlertListObserver implements Action1<Object>
{

    private final EpgListAdapter owner;

    @Override
    public final void call(Object alerts)
    {

        ArrayList<AlertRecord> alertList = (ArrayList<AlertRecord>) alerts;

        // Each emission replaces the whole set, so a null list leaves no programme marked.
        owner.notifiedIds.clear();

        if (alertList != null)
        {

            for (AlertRecord record : alertList)
            {

                owner.notifiedIds.add(record.id);

            }

        }

        owner.notifyDataSetChanged();

    }

    AlertListObserver(EpgListAdapter owner)
    {

        this.owner = owner;
    }

}
