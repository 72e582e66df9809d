/*
 * A User holds a portal account's fields in memory and mirrors them into AccountManager user data,
 * encrypting each value with AppUtils on write and decrypting it on read. It is built either from
 * a typed-in portal, login and password, or from a stored Account whose fields load() reads back.
 * login() runs on the io scheduler: an optional version check, then authentication, copying the
 * tokens into fields, and saveCredentials, which adds or replaces the Account named login@portal.
 * Per-user helpers are created lazily, and the theme colours are fetched once and replayed through
 * a BehaviorSubject.
 */
package com.mimetec.stalkertv.users;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import unnamed.ApiClient;
import unnamed.ApiResponse;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.AuthResponse;
import unnamed.DataManager;
import unnamed.FilterState;
import unnamed.MoviesStore;
import unnamed.ParentalControl;
import unnamed.SettingsResponse;
import unnamed.StringResponse;
import unnamed.ThemeColors;
import unnamed.ThemeConfig;

/**
 * One portal account: its addresses, credentials and tokens, stored as encrypted user data of an
 * Android account, and the per-user state of the TV, movies and radio screens.
 */
public class User {
    public static final String ACCOUNT_TYPE = "com.mada.madatv";

    /**
     * The application context is stored, so a User does not keep alive an activity passed to the
     * constructor.
     */
    public final Context context;
    public final AccountManager accountManager;
    /**
     * The stored account; null until saveCredentials has stored the user.
     */
    public Account account;
    /**
     * Read from the stored account when null (ApiClient, AppUtils.isJsVersionSupported).
     */
    public String tokenType;
    public String macAlgorithm;
    public String jsVersion;
    /**
     * Every callable in this class subscribes on this io scheduler.
     */
    public final Scheduler scheduler = Schedulers.io();

    private String portal;
    private String alternativePortal;
    private boolean useAlternativePortal;
    private String login;
    private String password;
    private String accessToken;
    private String refreshToken;
    private String macKey;
    private int userId;

    private DataManager dataManager;
    private MoviesStore moviesStore;
    private FilterState filterState;
    private ParentalControl parentalControl;
    /**
     * Holds no value until loadTheme finishes; until then getThemeColors falls back to defaults.
     */
    private final BehaviorSubject<ThemeColors> themeColors = BehaviorSubject.create();
    /**
     * Set before the first fetch starts, so later observeChanges calls reuse the subject instead
     * of requesting again.
     */
    private boolean themeRequested;

    public User(Context context, String portal, String login, String password) {
        this.context = context.getApplicationContext();
        this.accountManager = AccountManager.get(this.context);
        this.portal = portal;
        this.login = login;
        this.password = password;
    }

    /**
     * A user read back from a stored account.
     */
    public User(Context context, Account account) {
        // The delegated constructor leaves the fields null; account must be assigned before load,
        // because read addresses it.
        this(context, null, null, null);
        this.account = account;
        load();
    }

    private void load() {
        portal = read("portal");
        alternativePortal = read("alternative_portal");
        // Stored as "1" or "0"; a missing or any other value gives false.
        useAlternativePortal = "1".equals(read("use_alternative_portal"));
        login = read("login");
        password = read("password");
        accessToken = read("access_token");
        refreshToken = read("refresh_token");
        macKey = read("mac_key");
        String id = read("user_id");
        // A missing or empty id becomes 0; a non-numeric stored value would make parseInt throw
        // NumberFormatException.
        userId = TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }

    private String read(String key) {
        // Both read and write address the stored Account, so they need account to be set.
        return AppUtils.decryptString(context, accountManager.getUserData(account, key));
    }

    private void write(String key, String value) {
        accountManager.setUserData(account, key, AppUtils.encryptString(context, value));
    }

    public boolean isAuthorized() {
        // Only the presence of a token is checked; no expiry is looked at here.
        return !TextUtils.isEmpty(accessToken);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(portal) && !TextUtils.isEmpty(login) && isAuthorized();
    }

    public String getName() {
        return login + "@" + portal;
    }

    public String getPortal() {
        return portal;
    }

    public String getAlternativePortal() {
        return alternativePortal;
    }

    public boolean useAlternativePortal() {
        // The alternative address is used only when the flag is set and the address is non-empty;
        // otherwise the main portal is used.
        return useAlternativePortal && !TextUtils.isEmpty(alternativePortal);
    }

    public String getLogin() {
        return login;
    }

    public String getUsername() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The portal address in use, without a trailing slash.
     */
    public String getPortalUrl() {
        String url = useAlternativePortal() ? alternativePortal : portal;
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public boolean hasPortalUrl() {
        return !TextUtils.isEmpty(getPortalUrl());
    }

    /**
     * The server root (scheme, host and port) of the portal address.
     */
    public String getServerUrl() {
        Uri uri = Uri.parse(getPortalUrl());
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * The portal's root: the address as given, or the server's /stalker_portal when the address
     * has no path (as checkVersion reads it).
     */
    private String getPortalRoot() {
        String url = getPortalUrl();
        return TextUtils.isEmpty(Uri.parse(url).getPath()) ? url + "/stalker_portal" : url;
    }

    public String getApiUrl() {
        return getPortalRoot() + "/api/v3";
    }

    public String getAuthUrl() {
        return getPortalRoot() + "/auth";
    }

    /**
     * Base that relative image paths of the portal are appended to.
     */
    public String getBaseUrl() {
        return getPortalRoot() + "/";
    }

    public String getImageBasePath() {
        return getBaseUrl();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setMacAlgorithm(String macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Stores the user: adds the account when it is new (or its name changed) and writes all
     * fields. A null jsVersion keeps the stored one.
     */
    public ApiResponse saveCredentials(String jsVersion) {
        // A null argument leaves the in-memory jsVersion as it is; that value is written further
        // down if it is non-null.
        if (jsVersion != null) {
            this.jsVersion = jsVersion;
        }
        // The stored account is named login@portal. A changed name means deleting the old account,
        // and its user data goes with it, which is why every field is written again below.
        if (account != null && !account.name.equals(getName())) {
            removeAccount();
        }
        if (account == null) {
            account = new Account(getName(), ACCOUNT_TYPE);
            // No password or extras are given; all values go in as encrypted user data below.
            accountManager.addAccountExplicitly(account, null, null);
        }
        write("portal", portal);
        write("alternative_portal", alternativePortal);
        write("use_alternative_portal", useAlternativePortal ? "1" : "0");
        write("login", login);
        write("password", password);
        write("access_token", accessToken);
        write("refresh_token", refreshToken);
        write("mac_key", macKey);
        write("user_id", String.valueOf(userId));
        write("type_token", tokenType);
        write("mac_algorithm", macAlgorithm);
        if (this.jsVersion != null) {
            // version_js is written only when a version is known, so a save without one keeps the
            // stored value.
            write("version_js", this.jsVersion);
        }
        // Re-reads all accounts, so observers of AppState.users see a new or renamed account.
        AppState.getInstance().notifyUsersChanged();
        // Code 200 in every case, so login's isError check on this result passes.
        return new ApiResponse<>(200);
    }

    /**
     * Signs in with the stored login and the given password (null keeps the stored one): checks
     * the portal version first when asked (code 1005 when the portal is too old), then
     * authenticates and stores the tokens. Runs on the user's scheduler.
     */
    public Observable<ApiResponse> login(final String newPassword, final boolean checkVersion) {
        // Nothing runs until the observable is subscribed; the body then runs on the user's
        // scheduler.
        return Observable.fromCallable(() -> {
            ApiClient client = ApiClient.getInstance(context);
            if (newPassword != null) {
                // Set before the network calls, because the client authenticates with this user's
                // password.
                password = newPassword;
            }
            String version = null;
            if (checkVersion) {
                // A failed version check is returned as it is, and authentication is not
                // attempted.
                ApiResponse versionResponse = client.checkVersion(this);
                if (versionResponse.isError()) {
                    return versionResponse;
                }
                if (versionResponse instanceof StringResponse) {
                    version = ((StringResponse) versionResponse).value;
                    // Stored before the support check, because isJsVersionSupported reads it from
                    // this user.
                    jsVersion = version;
                }
                if (!AppUtils.isJsVersionSupported(this)) {
                    // ApiResponse.isError does not count 1005 as an error, so callers must test
                    // the code explicitly, as AuthPresenter.toResult does.
                    return new ApiResponse<>(1005);
                }
            }
            ApiResponse response = client.authenticate(this, "password");
            if (response.isError()) {
                return response;
            }
            // If a successful reply is of another type, this cast throws ClassCastException inside
            // the callable, and it reaches subscribers through onError.
            AuthResponse auth = (AuthResponse) response;
            accessToken = auth.accessToken;
            refreshToken = auth.refreshToken;
            userId = auth.userId;
            macKey = auth.getMacKey();
            macAlgorithm = auth.getMacAlgorithm();
            tokenType = auth.getTokenType();
            // version is null when no check ran, so the stored version_js is kept.
            ApiResponse saved = saveCredentials(version);
            // The authentication reply is passed on, so callers see its tokens, not the bare code
            // 200.
            return saved.isError() ? saved : response;
        }).subscribeOn(scheduler);
    }

    /**
     * Drops the tokens, in memory and in storage; the account itself stays.
     */
    public void clear() {
        // Only the three tokens are overwritten in storage; tokenType and macAlgorithm are cleared
        // in memory only. The login, password and userId stay.
        accessToken = null;
        refreshToken = null;
        macKey = null;
        tokenType = null;
        macAlgorithm = null;
        // Without an account there is nothing stored to overwrite.
        if (account != null) {
            write("access_token", null);
            write("refresh_token", null);
            write("mac_key", null);
        }
    }

    /**
     * Returns to the stored state, dropping what an unfinished sign-in changed in memory.
     */
    public void resetState() {
        // These three fields are cleared because load() does not read them back. A null jsVersion
        // also makes the next saveCredentials keep the stored version_js.
        tokenType = null;
        macAlgorithm = null;
        jsVersion = null;
        if (account != null) {
            load();
        }
    }

    /**
     * Deletes the stored account; the current user is unset when it is this one.
     */
    public void remove() {
        removeAccount();
        AppState state = AppState.getInstance();
        // equals compares the portal, alternative portal, login and password, so a different User
        // object for the same account still matches the current user.
        if (equals(state.user)) {
            state.setUser(null);
        }
        // Observers are notified even when the removed account was not the current one.
        state.notifyUsersChanged();
    }

    @SuppressWarnings("deprecation")
    private void removeAccount() {
        if (account == null) {
            return;
        }
        // removeAccountExplicitly exists from API 22; older versions use the asynchronous
        // removeAccount with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccountExplicitly(account);
        } else {
            accountManager.removeAccount(account, null, null);
        }
        // Cleared, so the next saveCredentials adds the account anew.
        account = null;
    }

    /**
     * The parent password from the portal's settings; null when the portal gives none.
     */
    public Observable<String> getParentPassword() {
        return Observable.fromCallable(() -> {
            ApiResponse<SettingsResponse> response = ApiClient.getInstance(context).getSettings(this);
            // An error reply or missing data becomes a null value instead of onError; an exception
            // thrown by the client still reaches onError.
            return response.isError() || response.data == null ? null : response.data.parentPassword;
        }).subscribeOn(scheduler);
    }

    /**
     * The colours of the portal's theme; the defaults until the theme is loaded.
     */
    public ThemeColors getThemeColors() {
        ThemeColors colors = themeColors.getValue();
        // Builds a new default object on each call while no theme is loaded.
        return colors != null ? colors : new ThemeColors(context, null);
    }

    /**
     * Emits the theme colours now and again once the portal's theme (settings' theme alias, then
     * /themes/{alias}) is loaded.
     */
    public Observable<ThemeColors> observeChanges() {
        if (!themeRequested) {
            themeRequested = true;
            // The Subscription is not kept, and errors are swallowed. A failed load leaves the
            // defaults in place and never completes the subject.
            Observable.fromCallable(this::loadTheme)
                    .subscribeOn(scheduler)
                    .subscribe(themeColors::onNext, error -> { });
        }
        // Once a theme is loaded, startWith emits the same object the subject then replays;
        // distinctUntilChanged drops that second, equal emission.
        return themeColors.startWith(getThemeColors()).distinctUntilChanged();
    }

    private ThemeColors loadTheme() {
        ApiClient client = ApiClient.getInstance(context);
        ApiResponse<SettingsResponse> settings = client.getSettings(this);
        ThemeConfig config = null;
        // Any missing link (error, no data, no theme key, no themes map or no entry for that key)
        // leaves config null, and default colours are used.
        if (!settings.isError() && settings.data != null && settings.data.theme != null
                && settings.data.themes != null && settings.data.themes.get(settings.data.theme) != null) {
            // The settings' theme key picks an entry in the themes map, and that entry's alias
            // names the theme to fetch.
            ApiResponse<ThemeConfig> theme = client.getTheme(this, settings.data.themes.get(settings.data.theme).alias);
            if (!theme.isError()) {
                config = theme.data;
            }
        }
        return new ThemeColors(context, config);
    }

    public DataManager getDataManager() {
        if (dataManager == null) {
            // Created on the first call and reused by this User object. Another User object for
            // the same account, such as each one AppState.Storage.getAccounts builds, gets its
            // own.
            dataManager = new DataManager(this);
        }
        return dataManager;
    }

    public MoviesStore getMoviesStore() {
        if (moviesStore == null) {
            moviesStore = new MoviesStore(this);
        }
        return moviesStore;
    }

    public FilterState getFilterState() {
        if (filterState == null) {
            filterState = new FilterState(this);
        }
        return filterState;
    }

    public ParentalControl getParentalControl() {
        if (parentalControl == null) {
            parentalControl = new ParentalControl(this);
        }
        return parentalControl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        User other = (User) o;
        // Tokens and the user id are not compared, so a signed-in and a signed-out copy of the
        // same account are equal.
        return TextUtils.equals(portal, other.portal)
                && TextUtils.equals(alternativePortal, other.alternativePortal)
                && TextUtils.equals(login, other.login)
                && TextUtils.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, null-tolerant through Arrays.hashCode;
        // AppState.getUser finds accounts by this value.
        return Arrays.hashCode(new Object[]{portal, alternativePortal, login, password});
    }
}
