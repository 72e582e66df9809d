/*
 * Lists player names from the players string array for a spinner, dropping the last name on older
 * Android versions. The selected view and the drop-down rows both inflate the same spinner item
 * layout with the application context and show the name as plain text.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PlayerSpinnerAdapter extends ArrayAdapter<String> {
    private Context appContext;
    private int layoutResId;

    public PlayerSpinnerAdapter(Context context) {
        super(context, R.layout.view_spinner_item);
        appContext = context.getApplicationContext();
        layoutResId = R.layout.view_spinner_item;
        String[] playerNames = context.getResources().getStringArray(R.array.players);

        ArrayList players = new ArrayList(Arrays.asList(playerNames));
        // When SDK_INT is at most ICE_CREAM_SANDWICH_MR1 (API 15), the final array element is
        // removed, so an array of four names shows three. The array needs at least one entry on
        // those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            players.remove(players.size() - 1);
        }

        addAll(players);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Only a missing view is inflated; a recycled one is reused and just gets new text.
            view = LayoutInflater.from(appContext).inflate(layoutResId, parent, false);
            ((TextView) view).setText(getItem(position));
        } else {
            ((TextView) view).setText(getItem(position));
        }
        return view;
    }


    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(appContext).inflate(layoutResId, parent, false);
            ((TextView) view).setText(getItem(position));
        } else {
            ((TextView) view).setText(getItem(position));
        }
        return view;
    }

}
