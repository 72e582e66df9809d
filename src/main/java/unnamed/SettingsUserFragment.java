/*
 * Builds the signed-in user's settings screen: four buttons, each of which opens a MessageDialog
 * for changing the parent password, sending feedback, resetting the app or logging out.
 * onCreateView must run before any click because it sets the host activity, the user snapshot and
 * the subscription container that the click handlers use. Every click first dismisses whatever
 * dialog the fragment last showed, so at most one of its dialogs is tracked at a time. Background
 * work started from the dialogs is gathered in disposables and, with the tracked dialog, released
 * in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class SettingsUserFragment
        extends LicenceFragment
        implements View.OnClickListener
{
    /**
     * Host activity, read once per view creation; the dialogs and toasts use it as their context.
     */
    HostActivity hostActivity;
    /**
     * Snapshot of the current user, taken when the view is created; later clicks use this value,
     * not a fresh lookup.
     */
    User user;
    CompositeSubscription disposables;

    /**
     * Only the most recently opened dialog; its buttons may dismiss it on their own, and
     * dismissing it again in onDestroyView is harmless.
     */
    private MessageDialog dialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cast throws if the fragment is hosted by any activity other than HostActivity.
        this.hostActivity = (HostActivity) this.getActivity();
        this.user = HostActivity.getCurrentUser();
        // Subscriptions started from the dialogs are added here so onDestroyView() can handle them
        // together.
        this.disposables = new CompositeSubscription();

        View result;
        if (this.user != null)
        {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            result = inflater.inflate(R.layout.fragment_settings_user, container, false);

            final View parentPasswordButton = result.findViewById(R.id.parentPasswordButton);
            final View feedbackButton = result.findViewById(R.id.feedbackButton);
            final View resetButton = result.findViewById(R.id.resetButton);
            final View exitButton = result.findViewById(R.id.exitButton);

            // The fragment is the single listener for all four buttons; onClick tells them apart
            // by view id.
            parentPasswordButton.setOnClickListener(this);
            feedbackButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            exitButton.setOnClickListener(this);
        }
        else
        {
            // With no current user there is no view and no listeners; onDestroyView() copes with
            // the null fields.
            result = null;
        }

        return result;
    }

    @Override
    public final void onDestroyView()
    {
        // In RxJava 1 a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later, which is why onCreateView makes a new one each time.
        super.onDestroyView();

        if (this.disposables != null)
            this.disposables.unsubscribe();

        if (this.dialog != null)
            this.dialog.dismiss();
    }

    @Override
    public final void onClick(View v)
    {
        // A click from any view id other than the four buttons falls through the switch and does
        // nothing.
        switch (v.getId())
        {
            case R.id.parentPasswordButton:
            {
                // this.dialog tracks one dialog only. Replacing it without dismissing would leave
                // the old one open and out of onDestroyView()'s reach.
                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                }

                this.dialog = new MessageDialog(this.hostActivity);
                // The old-password field is named as the dialog's input field.
                this.dialog.inputFieldId = R.id.oldParentPasswordField;
                this.dialog.setTitle(R.string.activity_settings_change_parent_password_dialog_title);
                this.dialog.setPositiveButton(new MessageDialog.DialogListener()
                {
                    @Override
                    public void onAction(MessageDialog dialog)
                    {
                        // These fields come from dialog_parent_password_change, set with setLayout
                        // below, so they can only be found once the dialog is showing.
                        final EditText oldPasswordField = dialog.findViewById(R.id.oldParentPasswordField);
                        final EditText newPasswordField = dialog.findViewById(R.id.newParentPasswordField);
                        // Both entries are trimmed, so a new password of only spaces counts as
                        // empty.
                        final String oldPassword = oldPasswordField.getText().toString().trim();
                        final String newPassword = newPasswordField.getText().toString().trim();

                        // Only the new password is checked here; the old one is checked against
                        // the stored value after the fetch.
                        if (TextUtils.isEmpty(newPassword))
                        {
                            ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_parent_password_is_empty);
                        }
                        else if (AppUtils.isNetworkAvailable(SettingsUserFragment.this.hostActivity))
                        {
                            // The wait dialog is dismissed on every path below: empty fetch
                            // result, mismatch, fetch error, and both outcomes of the change.
                            AppUtils.showWaitDialog(SettingsUserFragment.this.hostActivity);

                            // Results are observed on the main thread because every callback
                            // touches dialogs and toasts.
                            final Subscription subscription = SettingsUserFragment.this
                                    .user.getParentPassword()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Object>()
                                    {
                                        @Override
                                        public void call(Object o)
                                        {
                                            // A null or empty stored password is treated as a
                                            // failed fetch and stops the change.
                                            final String parentPassword = (String) o;
                                            if (TextUtils.isEmpty(parentPassword))
                                            {
                                                AppUtils.dismissWaitDialog();
                                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_can_not_get_parent_password);
                                            }
                                            else if (AppUtils.equalsNullSafe(oldPassword, parentPassword))
                                            {
                                                final User user = SettingsUserFragment.this.user;
                                                // The change runs on user.scheduler and its result
                                                // is observed on the main thread, like the fetch.
                                                SettingsUserFragment.this.disposables.add(Observable.create(new ParentPasswordChange(user, newPassword))
                                                        .subscribeOn(user.scheduler)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Action1<Object>()
                                                        {
                                                            @Override
                                                            public void call(Object o)
                                                            {
                                                                // Unboxed, so the change observable must emit a
                                                                // non-null Boolean.
                                                                final Boolean success = (Boolean) o;
                                                                AppUtils.dismissWaitDialog();

                                                                if (success)
                                                                {
                                                                    ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_parent_password_changed);

                                                                    // dialog here is the onAction parameter, the
                                                                    // password dialog whose button was pressed; on
                                                                    // failure it stays open for another attempt.
                                                                    dialog.dismiss();
                                                                }
                                                                else
                                                                {
                                                                    ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_can_not_change_parent_password);
                                                                }
                                                            }
                                                        }, new Action1<Throwable>()
                                                        {
                                                            // An error gives the same toast as a false result.
                                                            @Override
                                                            public void call(Throwable ignored)
                                                            {
                                                                AppUtils.dismissWaitDialog();
                                                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_can_not_change_parent_password);
                                                            }
                                                        }));
                                            }
                                            else
                                            {
                                                AppUtils.dismissWaitDialog();
                                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_parent_password_do_not_match);
                                            }
                                        }
                                    }, new Action1<Throwable>()
                                    {
                                        // A failed fetch gives the same toast as an empty stored
                                        // password.
                                        @Override
                                        public void call(Throwable ignored)
                                        {
                                            AppUtils.dismissWaitDialog();
                                            ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_can_not_get_parent_password);
                                        }
                                    });

                            // Tracked so onDestroyView() can end it together with the fragment's other
                            // subscriptions.
                            SettingsUserFragment.this.disposables.add(subscription);
                        }
                        else
                        {
                            ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.server_api_no_internet);
                        }
                    }
                });
                // The negative button just closes the dialog and starts no work.
                this.dialog.setNegativeButton(MessageDialog::dismiss);
                this.dialog.setLayout(R.layout.dialog_parent_password_change);
                // Title, buttons and layout are all set before show.
                this.dialog.show();

                break;
            }

            case R.id.feedbackButton:
            {
                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                }

                this.dialog = new MessageDialog(this.hostActivity);
                this.dialog.inputFieldId = R.id.emailField;
                this.dialog.setTitle(R.string.activity_settings_feedback_dialog_title);
                this.dialog.setPositiveButton(new MessageDialog.DialogListener()
                {
                    @Override
                    public void onAction(MessageDialog dialog)
                    {
                        final String email = ((EditText) dialog.findViewById(R.id.emailField)).getText().toString().trim();
                        final String feedback = ((EditText) dialog.findViewById(R.id.feedbackField)).getText().toString().trim();

                        if (!TextUtils.isEmpty(email) && (TextUtils.isEmpty(email) || Patterns.EMAIL_ADDRESS.matcher(email).matches()))
                        {
                            // Checked after the email, so an invalid email is reported first even
                            // when the feedback text is also empty.
                            if (TextUtils.isEmpty(feedback))
                            {
                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_feedback_empty);
                            }
                            else if (AppUtils.isNetworkAvailable(SettingsUserFragment.this.hostActivity))
                            {
                                // sendFeedback runs in the emitter body, subscribed on Schedulers.io()
                                // and observed on the main thread.
                                final Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>()
                                {
                                    @Override
                                    public void call(Subscriber<? super Boolean> subscriber)
                                    {
                                        // The subject is the app name followed by a fixed suffix.
                                        final String subject = SettingsUserFragment.this.hostActivity.getString(R.string.app_name) + " 2.3.85";
                                        // sendFeedback runs on the io thread, where its result is
                                        // computed before anything is emitted.
                                        final boolean result = ApiClient.getInstance(SettingsUserFragment.this.hostActivity).sendFeedback(subject, email, feedback);

                                        // Nothing is emitted if the subscription was ended while
                                        // sending, for example by onDestroyView unsubscribing
                                        // disposables.
                                        if (!subscriber.isUnsubscribed())
                                        {
                                            subscriber.onNext(result);
                                            subscriber.onCompleted();
                                            subscriber.unsubscribe();
                                        }
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Object>()
                                        {
                                            @Override
                                            public void call(Object result)
                                            {
                                                // Only a failure is reported; a successful send
                                                // shows nothing because the dialog has already
                                                // closed.
                                                if (!(Boolean) result)
                                                {
                                                    ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_feedback_not_sent);
                                                }
                                            }
                                        }, new Action1<Throwable>()
                                        {
                                            @Override
                                            public void call(Throwable ignored)
                                            {
                                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_feedback_not_sent);
                                            }
                                        });

                                SettingsUserFragment.this.disposables.add(subscription);
                                // The feedback dialog closes as soon as the send starts, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                            else
                            {
                                // With no network the feedback dialog stays open with its text.
                                ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.server_api_no_internet);
                            }
                        }
                        else
                        {
                            ToastUtils.show(SettingsUserFragment.this.hostActivity, R.string.activity_settings_email_incorrect);
                        }
                    }
                });
                this.dialog.setNegativeButton(MessageDialog::dismiss);
                this.dialog.setLayout(R.layout.dialog_feedback);
                this.dialog.show();

                break;
            }

            case R.id.resetButton:
            {
                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                }

                this.dialog = new MessageDialog(this.hostActivity);
                this.dialog.inputFieldId = R.id.negativeButton;
                this.dialog.setTitle(R.string.activity_settings_reset_dialog_title);
                this.dialog.setMessage(R.string.activity_settings_reset_dialog_message);
                // Unlike exit, reset clears the app's storage before logging out.
                this.dialog.setPositiveButton(dialog ->
                {
                    final AppState app = AppState.getInstance();
                    // Storage is cleared first, then logout runs.
                    app.storage.clear();
                    app.logout(false);

                    dialog.dismiss();
                });
                this.dialog.setNegativeButton(MessageDialog::dismiss);
                this.dialog.show();

                break;
            }

            case R.id.exitButton:
            {
                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                }

                this.dialog = new MessageDialog(this.hostActivity);
                this.dialog.inputFieldId = R.id.negativeButton;
                this.dialog.setTitle(R.string.activity_settings_exit_dialog_title);
                this.dialog.setMessage(R.string.activity_settings_exit_dialog_message);
                this.dialog.setPositiveButton(new MessageDialog.DialogListener()
                {
                    @Override
                    public void onAction(MessageDialog dialog)
                    {
                        // Exit only logs out and leaves storage as it is.
                        AppState.getInstance().logout(false);

                        dialog.dismiss();
                    }
                });
                this.dialog.setNegativeButton(MessageDialog::dismiss);
                this.dialog.show();

                break;
            }
        }
    }
}
