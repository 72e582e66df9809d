/*
 * Collects a portal address, login and password, and keeps the sign-in button enabled only while
 * all three fields hold text. The click passes the trimmed portal and login, with the password
 * untrimmed, to the host AuthActivity's AuthPresenter. showError, titleView and progressView are
 * left for others to drive.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.stalkertv.AuthActivity;

/**
 * The sign-in form: portal address, login and password. The button is enabled only while all
 * three are filled in, and signs in through the host's AuthPresenter.
 */
public class LoginFragment extends Fragment implements AuthPage {
    public TextView titleView;
    /**
     * If set before the view exists, it is copied into titleView when onCreateView runs; after
     * that, titleView has to be set directly.
     */
    public String title;

    private TextView errorView;
    private EditText portalField;
    private EditText loginField;
    private EditText passwordField;
    private View signInButton;
    View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        titleView = (TextView) view.findViewById(R.id.loginTitle);
        errorView = (TextView) view.findViewById(R.id.loginError);
        portalField = (EditText) view.findViewById(R.id.portalField);
        loginField = (EditText) view.findViewById(R.id.loginField);
        passwordField = (EditText) view.findViewById(R.id.passwordField);
        signInButton = view.findViewById(R.id.signInButton);
        progressView = view.findViewById(R.id.loginProgress);
        if (title != null) {
            titleView.setText(title);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit in any of the three fields hides the last error.
                errorView.setVisibility(View.GONE);
                signInButton.setEnabled(!TextUtils.isEmpty(portalField.getText())
                        && !TextUtils.isEmpty(loginField.getText())
                        && !TextUtils.isEmpty(passwordField.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        portalField.addTextChangedListener(watcher);
        loginField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        // The watcher runs only on edits, so the button starts disabled until typing fills all
        // three fields.
        signInButton.setEnabled(false);
        signInButton.setOnClickListener(v -> getPresenter().signIn(portalField.getText().toString().trim(),
                loginField.getText().toString().trim(), passwordField.getText().toString()));
        return view;
    }

    protected AuthPresenter getPresenter() {
        // This works only while the fragment is attached to an AuthActivity; otherwise the cast
        // fails.
        return ((AuthActivity) getActivity()).authPresenter;
    }

    public void showError(String error) {
        // Needs the views from onCreateView, since errorView is null before then.
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }
}
