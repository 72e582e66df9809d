/*
 * Edits a stored user's login and password. On view creation it looks up the user by the
 * "userHash" argument, fills both fields, sets up the toolbar and wires live validation that
 * enables or dims the toolbar's check item. Submitting, through the check item or Done on the
 * password field, trims both fields and passes them to the presenter's updateUser. The presenter
 * reports back through the view methods, which mark errors on the fields, toggle the progress bar
 * or pop the back stack.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import com.mimetec.stalkertv.users.User;

public class EditAccountFragment extends LicenceFragment implements EditAccountView{
    public EditAccountPresenter presenter;

    /**
     * Key 1 is the login layout and key 2 the password layout; showErrors and clearErrors look
     * layouts up by these keys.
     */
    private SparseArray<TextInputLayout> inputLayouts = new SparseArray<>();
    TextInputLayout loginLayout;
    TextInputLayout passwordLayout;
    /**
     * Written by ValidationWatcherCallback on each keystroke and read by onCreateOptionsMenu.
     */
    boolean canSubmit = true;
    private View progressBar;
    private User user;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection comes before attachView, which uses the injected presenter.
        Injector.inject(this);
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(com.mada.madatv.R.layout.fragment_edit_account, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument reads as 0. If no user is found, the null checks here, in
        // onOptionsItemSelected and in submitForm skip filling and submitting.
        int userId = this.getArguments().getInt("userHash", 0);
        user = AppState.getInstance().getUser(userId);

        loginLayout = (TextInputLayout) view.findViewById(com.mada.madatv.R.id.login_auth_input_layout);
        passwordLayout = (TextInputLayout) view.findViewById(com.mada.madatv.R.id.password_auth_input_layout);
        progressBar = view.findViewById(com.mada.madatv.R.id.auth_progress_bar);
        AppUtils.setPasswordToggleMargin(passwordLayout);

        if (passwordLayout.getEditText() != null) {
            // Done on the password field submits when it holds text.
            passwordLayout.getEditText().setOnEditorActionListener(new EditAccountEditorActionListener(this));
        }

        inputLayouts.put(1, loginLayout);
        inputLayouts.put(2, passwordLayout);

        // Each keystroke clears that field's error and recomputes canSubmit.
        bindValidation(loginLayout);
        bindValidation(passwordLayout);

        final EditText login = (EditText) view.findViewById(com.mada.madatv.R.id.login_auth_edit_text);
        final EditText password = (EditText) view.findViewById(com.mada.madatv.R.id.password_auth_edit_text);

        Toolbar toolbar = (Toolbar) view.findViewById(com.mada.madatv.R.id.toolbar);
        ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar =
                ((AppCompatActivity) this.getActivity()).getDelegate().getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(com.mada.madatv.R.string.new_accounts_portal_edit);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.show();
        }

        if (user != null) {
            login.setText(user.getLogin());
            password.setText(user.getPassword());
        }

        // Tapping the background hides the keyboard.
        view.setOnClickListener(new EditAccountFocusClearListener(this));
    }

    private void bindValidation(TextInputLayout inputLayout) {
        EditText editText = inputLayout.getEditText();
        if (editText != null) {
            RxTextView.textChanges(editText).subscribe(new ValidationWatcherCallback(this, editText, inputLayout));
        }

    }

    @Override
    public final void showError(int message, int cancelTimer) {
        showErrors(getString(message));
    }

    /**
     * The login field gets a single space as its error so it is marked without text, and the
     * message appears only under the password field.
     */
    private void showErrors(String errorString) {
        TextInputLayout loginInputLayout = this.getInputLayout(1);
        loginInputLayout.setError(" ");
        if (loginInputLayout.getEditText() != null) {
            loginInputLayout.getEditText().setError(" ");
        }

        TextInputLayout passwordInputLayout = this.getInputLayout(2);

        EditText passwordEditText = passwordInputLayout.getEditText();
        passwordInputLayout.setError(errorString);
        if (passwordEditText != null) {
            passwordEditText.setError(errorString);
        }
    }

    private TextInputLayout getInputLayout(int index) {
        return this.inputLayouts.get(index);
    }

    @Override
    public final void showError(CharSequence message, int cancelTimer) {
        showErrors(message.toString());
    }

    /**
     * Every layout must have an EditText, because its result is used here without a null check.
     */
    @Override
    public final void clearErrors() {
        for (int i = 0; i < this.inputLayouts.size(); ++i) {
            this.inputLayouts.valueAt(i).setError("");
            EditText editText = this.inputLayouts.valueAt(i).getEditText();
            editText.setError(null);
        }
    }

    @Override
    public final void showMessage(int message) {

    }

    @Override
    public final void navigateBack() {
        this.getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void finishEditing() {
        this.getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void showProgress(DialogInterface.OnCancelListener listener) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showOldVersionError() {
        String message = getString(com.mada.madatv.R.string.fragment_launcher_dialog_old_version);
        showErrors(message);
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void showError(CharSequence message) {
        showErrors(message.toString());
    }

    @Override
    public final void showError(int message) {
        showErrors(getString(message));
    }

    @Override
    public final void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.mada.madatv.R.menu.menu_edit_user, menu);
        MenuItem item = menu.findItem(com.mada.madatv.R.id.check_edit_user_item);
        Drawable icon = item.getIcon();
        // The check icon is tinted with the toolbar text color before it is enabled or dimmed.
        icon.setColorFilter(ContextCompat.getColor(getContext(), com.mada.madatv.R.color.toolbar_text_color), PorterDuff.Mode.SRC_ATOP);
        if (canSubmit) {
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
        }
        else {
            // When disabled, the icon is dimmed to alpha 60 out of 255.
            item.setEnabled(false);
            item.getIcon().setAlpha(60);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The check item submits only when a user was loaded.
        if (item.getItemId() == com.mada.madatv.R.id.check_edit_user_item && user != null) {
            submitForm();
        }
        return super.onOptionsItemSelected(item);
    }

    final void submitForm() {
        if (user == null) {
            return;
        }
        String login = loginLayout.getEditText().getText().toString().trim();
        String password = passwordLayout.getEditText().getText().toString().trim();
        // Login and password are trimmed and the portal comes from the user; the remaining
        // arguments are fixed values.
        presenter.updateUser(user, login, password, "", user.getPortal(), "", "", 1, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard for any focused view as the screen pauses.
        if (getActivity().getCurrentFocus() != null) {
            AppUtils.hideKeyboard(getActivity().getCurrentFocus());
        }
    }
}
