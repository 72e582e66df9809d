package unnamed;

import rx.functions.Action1;

import java.util.ArrayList;

final class AlertListObserver implements Action1<Object>
{

    private final EpgListAdapter owner;

    @Override
    public final void call(Object o)
    {

        EpgListAdapter self = this.owner;
        ArrayList<AlertRecord> alertList = (ArrayList<AlertRecord>) o;

        // Replaces the whole set rather than merging. A null list clears every bell.
        self.notifiedIds.clear();

        if (alertList != null)
        {

            for (AlertRecord record : alertList)
            {

                self.notifiedIds.add(record.id);

            }

        }

        self.notifyDataSetChanged();

    }

    AlertListObserver(EpgListAdapter owner)
    {

        this.owner = owner;
    }

}
