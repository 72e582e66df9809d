/*
 * Binding returns the binder of a new Authenticator built on the service's context. Only
 * addAccount does work. It adds nothing itself and returns an intent for MainActivity, carrying
 * the authenticator response, which AccountManager then starts. Every other operation returns
 * null.
 */
package com.mimetec.stalkertv.users;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.mimetec.stalkertv.MainActivity;

/**
 * Registers the app's account type with Android, so that User can store its accounts in the
 * AccountManager; adding an account from the system settings opens the app's add-account form.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh authenticator; it keeps no state besides the context.
        return new Authenticator(this).getIBinder();
    }

    static final class Authenticator extends AbstractAccountAuthenticator {
        private final Context context;

        Authenticator(Context context) {
            super(context);
            // Kept only to build the explicit activity intent in addAccount.
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // setClass makes the intent explicit, so the custom action is delivered to
            // MainActivity and no other activity.
            Intent intent = new Intent("com.mada.madatv.ADD_ACCOUNT").setClass(context, MainActivity.class);
            // The response travels with the intent so the activity can report the outcome back to
            // whoever called AccountManager.addAccount.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // MainActivity handles the action only when this is set or a user is signed in.
            intent.putExtra("isNeedSkipGuideFragment", true);
            Bundle result = new Bundle();
            // A result holding KEY_INTENT tells AccountManager to start this intent instead of
            // treating the account as already added.
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Returns null for this and each of the following operations; only adding an account
            // is handled here.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
