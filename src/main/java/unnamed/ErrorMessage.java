package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mada.madatv.R;

/**
 * Shown in place of the accounts when the current user's session could not be resumed.
 */
public class ErrorMessage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_message, container, false);
        ((TextView) view.findViewById(R.id.errorText)).setText(R.string.error_message_session);
        return view;
    }
}
