package unnamed;

import java.util.ArrayList;

final class AlertListObserver implements bzp
{

    private final EpgListAdapter owner;

    @Override
    public final void a(Object o)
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
