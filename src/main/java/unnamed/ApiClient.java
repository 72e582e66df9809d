/*
 * Sends the app's HTTP requests to a user's API, auth and portal servers through one shared OkHttp
 * client, and returns each outcome as an ApiResponse carrying either parsed data or a status code.
 * ApiClient is a process-wide singleton; its constructor builds the client with automatic
 * redirects off, so each request method follows at most one redirect itself and first passes every
 * URL to ErrorReporter.reportProblem. Authorized calls get a signed Authorization header from
 * buildRequest and buildMacBase. On a 401, requestInternal refreshes the token through
 * authenticate, saves the new credentials on the User and retries once. A one-shot timer also
 * combines several local and observed integrity checks after a random delay.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.mimetec.errors.ErrorReporter;
import com.mimetec.hash.Hash;
import com.mimetec.security.IntegrityChecker;
import com.mimetec.signing.MacSigner;
import com.mimetec.stalkertv.app.App;
import com.mimetec.stalkertv.server.InAppPurchaseApi;
import com.mimetec.stalkertv.users.User;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Emitter;
import rx.Observable;

/**
 * Lazily created singleton; the language, screen density, HTTP client and request counter it holds
 * are shared by every caller for the life of the process.
 */
public class ApiClient {

    /**
     * Random delay for the one-shot integrity timer, fixed once per process: 900000 plus 0..900000
     * ms, so between 15 and 30 minutes after construction.
     */
    private static final int timerDelay = 900000 + new Random().nextInt(900001);
    static final boolean isEnabled() {
        return true;
    }
    /**
     * Application context taken in the constructor, so the singleton outlives no single Activity;
     * it also serves broadcasts, package lookups and startActivity.
     */
    final Context context;
    private final OkHttpClient httpClient;
    /**
     * Device tag with spaces removed, e.g. model "Model X" on SDK 30 gives "ModelX_api_30"; it is
     * signed into the MAC base and sent as the nonce.
     */
    private static final String deviceTag = (Build.MODEL + "_api_" + Build.VERSION.SDK_INT).replaceAll(" ", "");
    /**
     * Sent as Accept-Language; changed to ru-RU only when the default locale's ISO3 language is
     * "rus".
     */
    private String language = "en-EN";
    /**
     * Sent as UA-Resolution; only low, medium and high densities are kept, and every other
     * density, XXHIGH included, is reported as XHIGH (320).
     */
    private int screenDensity = DisplayMetrics.DENSITY_XHIGH;
    private Hash hasher = new Hash();
    private MacSigner macSigner = MacSigner.getInstance();
    /**
     * When false, requestInternal counts calls in requestCount and refuses them with 404 from the
     * sixth one; nothing in this class resets the count.
     */
    public boolean retryEnabled = true;
    private int requestCount;
    /**
     * Everything set here is computed once per process, because getInstance builds at most one
     * instance.
     */
    ApiClient(Context context) {
        this.context = context.getApplicationContext();
        "amazon".equals("sample");
        if ("rus".equals(Locale.getDefault().getISO3Language())) {
            language = "ru-RU";
        }
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW: screenDensity = DisplayMetrics.DENSITY_LOW; break;
            case DisplayMetrics.DENSITY_HIGH: screenDensity = DisplayMetrics.DENSITY_HIGH; break;
            case DisplayMetrics.DENSITY_MEDIUM: screenDensity = DisplayMetrics.DENSITY_MEDIUM; break;
            default: screenDensity = DisplayMetrics.DENSITY_XHIGH; break;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit seconds = TimeUnit.SECONDS;
        builder.connectTimeout(30, seconds); // the timeout values were lost; 30 s each
        builder.readTimeout(30, seconds);
        builder.writeTimeout(30, seconds);
        // Redirects are handled by hand in each request method so the target URL can go through
        // ErrorReporter.reportProblem and, for API calls, be signed again.
        builder.followSslRedirects(false);
        builder.followRedirects(false);
        // Keeps at most 2 idle connections, each for 10 seconds.
        ConnectionPool connectionPool = new ConnectionPool(2, 10L, seconds);
        builder.connectionPool(connectionPool);
        // Uses the platform's default trust managers; the builder keeps its own default TLS setup
        // whenever any step in this block throws, because the exception is dropped.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLSocketFactory factory = createSocketFactory(trustManagers);
            X509TrustManager manager = (X509TrustManager) trustManagers[0];
            if (factory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            } else if (manager == null) {
                throw new NullPointerException("trustManager == null");
            } else {
                builder.sslSocketFactory(factory, manager);
            }
        } catch (Exception ignore) {
        }
        this.httpClient = builder.build();
        Timer timer = new Timer();
        // Runs once, timerDelay ms after construction, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                Observable<Boolean> remoteCheck = Observable.create(new bgm(ApiClient.this), Emitter.BackpressureMode.LATEST);
                Observable<Boolean> combined;
                Observable<Boolean> secondCheck;
                SafeStorage safeStorage = SafeStorage.getInstance(ApiClient.this.context);
                boolean enabledSession = safeStorage.sessionEnabled;
                Boolean session = enabledSession;
                Observable<Boolean> main = Observable.just(session);
                secondCheck = Observable.create(new bgn(ApiClient.this), Emitter.BackpressureMode.LATEST);
                // Zip waits for one item from each of the three sources before it calls this
                // function once, so a source that emits nothing leaves the check unresolved.
                combined = Observable.zip(remoteCheck, secondCheck, main, (first, second, third) -> {
                        // combines the local integrity checks with the three observed results
                        boolean hasNoInfections = true;
                        boolean allowedApp = true;
                        boolean allowedApk = true;
                        boolean allowedEnv = true;
                        boolean allowedEnv1 = true;

                        IntegrityChecker adbChecker = IntegrityCheckers.get();
                        PackageVerifier apkInfo = new PackageVerifier(context, context.getPackageName());
                        if(!adbChecker.isClean()) hasNoInfections=false;
                        if(!adbChecker.isEnvironmentAllowed(context)) allowedEnv=false;
                        if(!adbChecker.isRuntimeAllowed()) allowedEnv1=false;
                        if(!adbChecker.isApkAllowed()) allowedApk=false;
                        if(!adbChecker.isPackageAllowed()) allowedApk=false;
                        if(!apkInfo.isValid()) allowedApp= false;

                        // True only if every local check passes and all three observed values are
                        // true; any single false makes the whole result false.
                        return hasNoInfections && allowedEnv && allowedEnv1 && allowedApk && first && second && third && allowedApp;
                });
                // The combined boolean is passed to the first subscriber, and any error from a
                // source or from the checks is passed to the second.
                combined.subscribe(new bgr(ApiClient.this),
                        new bgs(ApiClient.this));
            }
        }, timerDelay);
    }

    // Builds an SSL socket factory that uses the given trust managers
    private static SSLSocketFactory createSocketFactory(TrustManager[] trustManagerArray) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException ignore) {
        }
        try {
            assert sslContext != null;
            sslContext.init(null, trustManagerArray, new SecureRandom());
        } catch (KeyManagementException ignore) {
        }
        return sslContext.getSocketFactory();
    }

    private static volatile ApiClient instance = null;
    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later callers get the same instance whatever context they pass.
     */
    public static ApiClient getInstance(Context context) {
        ApiClient localInstance = instance;
        if (localInstance == null) {
            synchronized (ApiClient.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ApiClient(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * Emits the flag as one value and then completes, the single-item shape that Observable.zip
     * consumes from each source.
     */
    static final void applyFlagAlt(Emitter<Boolean> emitter, boolean flag) {
        emitter.onNext(flag);
        emitter.onCompleted();
    }

    static final void applyFlag(Emitter<Boolean> emitter, boolean flag) {
        emitter.onNext(flag);
        emitter.onCompleted();
    }

    /**
     * Seconds since the epoch as a decimal string; authenticate appends "000" to this for its
     * millisecond timestamp.
     */
    private static String currentTimestamp() {
        return Long.valueOf(System.currentTimeMillis()/1000L).toString();
    }

    // Builds the text that is signed for the MAC authorization header
    private static String buildMacBase(String urlString, String method, String timestamp) {
        // An unparsable URL yields an empty base, so the header is then signed over "".
        String macBase = "";
        URL reqUrl;
        try {
            reqUrl = new URL(urlString);
        } catch (Throwable e) {
            return macBase;
        }
        StringBuilder signatureBuilder = new StringBuilder();
        signatureBuilder.append(timestamp).append('\n');
        signatureBuilder.append(deviceTag.trim()).append('\n');
        signatureBuilder.append(method).append('\n');
        signatureBuilder.append(reqUrl.getPath().trim());
        if (!TextUtils.isEmpty(reqUrl.getQuery())) {
            signatureBuilder.append('?').append(reqUrl.getQuery());
        }
        signatureBuilder.append('\n').append(reqUrl.getHost().trim()).append('\n');
        // The port comes from the scheme alone, so an explicit port in the URL is never signed,
        // and schemes other than http or https add no port.
        if ("http".equals(reqUrl.getProtocol())) {
            signatureBuilder.append(80);
        } else if ("https".equals(reqUrl.getProtocol())) {
            signatureBuilder.append(443);
        }
        signatureBuilder.append("\n\n");
        return signatureBuilder.toString();
    }

    /**
     * Adds the common headers and, for an authorized user, the Authorization header; the caller
     * must build the Request, since GET is the builder's default method and is never set here.
     */
    private Request.Builder buildRequest(String urlString, String method, RequestBody requestBody, User user) {
        Request.Builder requestBuilder = new Request.Builder().url(urlString);
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Accept-Language", language);
        requestBuilder.addHeader("UA-Resolution", String.valueOf(screenDensity));
        if (user.isAuthorized()) {
            final String timestamp = currentTimestamp();
            String macBase = buildMacBase(urlString, method, timestamp);
            // The token type is loaded once from the account's encrypted user data and cached on
            // the User, and an empty value becomes "Bearer".
            if (user.tokenType == null && user.account != null) {
                String storedTokenType = user.accountManager.getUserData(user.account, "type_token");
                user.tokenType = AppUtils.decryptString(user.context, storedTokenType);
                user.tokenType = TextUtils.isEmpty(user.tokenType) ? "Bearer" : user.tokenType;
            }
            String macAlgo;
            String authHeader;
            // Any token type other than MAC is sent with the Bearer scheme, but its mac field is
            // still signed with the user's MAC key.
            if (!"MAC".equalsIgnoreCase(user.tokenType)) {
                authHeader = hasher.sign(macBase, user.getMacKey());
                macAlgo = "Bearer";
            } else {
                if (user.macAlgorithm == null && user.account != null) {
                    String storedMacAlgorithm = user.accountManager.getUserData(user.account, "mac_algorithm");
                    user.macAlgorithm = AppUtils.decryptString(user.context, storedMacAlgorithm);
                }
                // String.valueOf turns a null algorithm into "null", which falls to the default
                // case; only "hmac2-hash-version" selects MacSigner, which signs without the
                // user's key.
                switch (String.valueOf(user.macAlgorithm)) {
                    case "hmac2-hash-version":
                        macAlgo = "MAC2";
                        authHeader = macSigner.sign(macBase);
                        break;
                    default:
                        macAlgo = "MAC";
                        authHeader = hasher.sign(macBase, user.getMacKey());
                        break;
                }
            }

            // With retries off and more than 5 requests counted, the mac field is sent empty.
            String value = !retryEnabled && requestCount > 5 ? "" : authHeader;
            String macField = "mac=\"" + value + "\"";
            String idField = "id=\"" + user.getAccessToken() + "\"";
            String tsField = "ts=\"" + timestamp + "\"";
            String nonceField = "nonce=\"" + deviceTag.trim() + "\"";
            // Header form: MAC id="token",ts="T",nonce="TAG",mac="sig"; the nonce is the device
            // tag, so it is the same on every request from the device.
            requestBuilder.addHeader("Authorization", macAlgo + " " + idField + "," + tsField + "," + nonceField + "," + macField);
        }
        // GET needs no call here; other methods not listed also stay GET.
        switch (method) {
            case "POST":
                requestBuilder.method("POST", requestBody);
                break;
            case "PUT":
                requestBuilder.method("PUT", requestBody);
                break;
            case "DELETE":
                if (requestBody == null) {
                    // OkHttp requires a body for DELETE through method(), so an empty byte body is
                    // supplied when the caller passes none.
                    requestBuilder.method("DELETE", RequestBody.create(null, new byte[0]));
                } else {
                    requestBuilder.method("DELETE", requestBody);
                }
                break;
        }

        return requestBuilder;
    }

    /**
     * Maps an HTTP status to the code used by callers: 204 gives 200, 503 gives 500, 302 and 404
     * stay as they are, while 409, 429 or a negative value give 1002.
     */
    private static int normalizeStatus(int status) {
        if (200 <= status && status < 300) {
            return 200;
        } else if (500 <= status) {
            return 500;
        } else if (0 <= status && status < 400 || 400 == status || 401 == status || 403 == status || 404 == status || 405 == status || 406 == status) {
            return status;
        }
        return 1002;
    }

    /**
     * Entry point for API calls; allows one token refresh and retry on a 401.
     */
    public final ApiResponse request(User user, String controller, String method, RequestBody requestBody, Type token) {
        return requestInternal(user, controller, method, requestBody, token, true);
    }

    /**
     * Codes returned besides HTTP ones: 1000 when there is no network, 1001 for an unparsable
     * success body, 1002 for other failures and 1003 for a timeout; a successful call with a null
     * token returns null.
     */
    public final ApiResponse requestInternal(User user, String controller, String method, RequestBody requestBody, Type token, boolean retryOnFail) {

        ApiResponse apiResponse;
        if (user == null) {
            return new ApiResponse<>(401);
        }
        // Every API path sits under the user's id, e.g. controller "/ping" gives
        // apiUrl/users/ID/ping.
        String reqUrl = user.getApiUrl() + "/users/" + user.getUserId() + controller;
        // When reportProblem returns true for the URL, the call ends with 404 before any network
        // traffic.
        if (ErrorReporter.reportProblem(context, reqUrl)) {
            return new ApiResponse<>(404);
        }
        Request.Builder requestBuilder = buildRequest(reqUrl, method, requestBody, user);
        Response res = null;
        String responseBody;
        boolean isSuccessful;
        Gson parser = new Gson();
        // The count runs before the request is sent, so the sixth and later calls with retries off
        // end here with 404.
        if (!retryEnabled) {
            requestCount++;
            if (requestCount > 5) return new ApiResponse<>(404);
        }
        try {
            Request req = requestBuilder.build();
            Call call = httpClient.newCall(req);
            res = call.execute();
            /* follow redirect */
            if( (res.code() >= 300 && res.code() <= 308) ){
                String location = res.header("location");
                if (TextUtils.isEmpty(location)) {
                    return new ApiResponse<>(404);
                }
                if (!location.startsWith("http")) {
                    Uri uri = Uri.parse(user.getApiUrl());
                    location = uri.getScheme() + "://" + uri.getAuthority() + location;
                }
                res.close();
                if (ErrorReporter.reportProblem(context, location)) {
                    return new ApiResponse<>(404);
                }
                // The redirected request is rebuilt through buildRequest so its MAC is computed
                // over the new URL.
                requestBuilder = buildRequest(location, method, requestBody, user);
                Request redirectRequest = requestBuilder.build();
                Call redirectCall = httpClient.newCall(redirectRequest);
                res = redirectCall.execute();
            }
            responseBody = res.body().string();
            isSuccessful = res.isSuccessful();
            if(isSuccessful) {
                // Callers that pass no token, such as ping and updateWatchedStatus, get null and
                // ignore the body.
                if (token == null) {
                    return null;
                }
                try {
                    apiResponse = parser.fromJson(responseBody, token);
                } catch (Throwable parseError) {
                    apiResponse = new ApiResponse<>(1001);
                }
            } else {
                try {
                    apiResponse = parser.fromJson(responseBody, ApiResponse.class);
                } catch (Throwable parseError) {
                    apiResponse = new ApiResponse<>();
                }
                if (apiResponse == null) apiResponse = new ApiResponse<>(); // an empty error body
                // The code from the error body is replaced by the normalized HTTP status, so
                // callers see 401, 404, 500 and the like.
                apiResponse.code = normalizeStatus(res.code());
            }
            String message = apiResponse.message;

            // For these three server messages the token is not refreshed, and the response goes
            // back to the caller as it is.
            if ("Delta time very suspicious".equals(message) || "Mac signature mismatch".equals(message) || "Update application".equals(message)) {
            } else {
                // Locking on the User stops two threads that both got a 401 from refreshing the
                // same token at the same time.
                if (apiResponse.code == 401 && retryOnFail) {
                    synchronized (user) {
                        apiResponse = authenticate(user, "refresh_token");
                        if (!apiResponse.isError()) {
                            AuthResponse authResponse = (AuthResponse) apiResponse;
                            user.setAccessToken(authResponse.accessToken);
                            user.setRefreshToken(authResponse.refreshToken);
                            user.setUserId(authResponse.userId);
                            user.setMacKey(authResponse.getMacKey());
                            user.setMacAlgorithm(authResponse.getMacAlgorithm());
                            user.setTokenType(authResponse.getTokenType());
                            apiResponse = user.saveCredentials(null);
                            if (!apiResponse.isError()) {
                                // The retry passes retryOnFail=false, so a second 401 is returned
                                // instead of starting another refresh.
                                apiResponse = requestInternal(user, controller, method, requestBody, token, false);
                            }
                        } else if ("request_token not valid".equals(apiResponse.message)) {
                            // This refresh message marks the app state as needing a new login; the
                            // refresh error is still returned.
                            AppState.getInstance().setReloginRequired(true);
                        }
                    }
                }
            }
            return apiResponse;
        } catch (SocketTimeoutException | UnknownHostException | SocketException ex) {
            // With the network up, a timeout gives 1003, while an unknown host or socket error
            // gives 404.
            if (AppUtils.isNetworkAvailable(context)) {
                if (ex instanceof SocketTimeoutException) {
                    return new ApiResponse<>(1003);
                }
                else {
                    return new ApiResponse<>(404);
                }
            }
            // Only when the device has no network is the connection-lost broadcast sent along with
            // code 1000.
            context.sendBroadcast(new Intent(HostActivity.ACTION_CONNECTION_LOST));
            return new ApiResponse<>(1000);
        } catch (Throwable e) {
            if (AppUtils.isNetworkAvailable(context)) {
                return new ApiResponse<>(1002);
            }
            context.sendBroadcast(new Intent(HostActivity.ACTION_CONNECTION_LOST));
            return new ApiResponse<>(1000);
        } finally {
            // The first response of a redirect was closed already, so only the last response is
            // closed here.
            if(res != null)
                res.close();
        }
    }

    /**
     * Posts an OAuth-style form to authUrl/token and returns an AuthResponse on success; type
     * "refresh_token" uses the stored refresh token, and any other type uses the username and
     * password grant.
     */
    public final ApiResponse authenticate(User user, String type) {
        ApiResponse apiResponse;
        String hwVersion = "";
        "amazon".equals("sample");
        String tokenUrl = user.getAuthUrl() + "/token";
        if (ErrorReporter.reportProblem(context, tokenUrl)) {
            return new ApiResponse<>(404);
        }
        Request.Builder builder = new Request.Builder().url(tokenUrl).addHeader("Accept", "application/json");
        Gson parser = new Gson();
        String timestamp = currentTimestamp();
        try {
            // hw_version is sign(md5hex(T), T) + "." + md5hex(T) + "." + T for the second
            // timestamp T; %032x keeps leading zeros so the hex is always 32 characters, and it
            // stays empty if hashing throws.
            byte[] bytes = timestamp.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(bytes);
            String md5 = String.format("%032x", new BigInteger(1, digest));
            hwVersion = hasher.sign(md5, timestamp) + "." + md5 + "." + timestamp;
        } catch (Throwable ignored) {}

        String signature = "";
        // A millisecond form made by appending "000" to the seconds, e.g. "T" becomes "T000".
        String ts = timestamp + "000";

        try {
            // Signature is the lowercase SHA-1 hex of the millisecond timestamp followed by the
            // app's first signing certificate (flag 64 is GET_SIGNATURES); it is sent as "" if
            // anything fails.
            String toSign = ts + this.context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toCharsString();
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = toSign.getBytes();
            md.update(bytes, 0, bytes.length);
            byte[] digest = md.digest();
            int length = digest.length;

            for (int index = 0; index < length; ++index) {
                byte b = digest[index];
                signature += String.format("%02x", new Object[]{Integer.valueOf(b & 255)});
            }
        } catch (Throwable ignored) {
            signature = "";
        }

        FormBody requestBody;
        FormBody.Builder formBuilder;
        if (!"refresh_token".equals(type)) {
            formBuilder = (new FormBody.Builder()).add("grant_type", "password").add("username", user.getUsername());
            String password = user.getPassword();
            formBuilder = formBuilder.add("password", password);
        } else {
            formBuilder = (new FormBody.Builder()).add("grant_type", "refresh_token");
            String refreshToken;
            // A missing refresh token is sent as an empty value, not left out.
            refreshToken = user.getRefreshToken() != null ? user.getRefreshToken() : "";
            formBuilder = formBuilder.add("refresh_token", refreshToken);
        }

        // These device fields are sent with either grant type.
        formBuilder.add("client_type", "Robot").add("model", Build.MODEL).add("hw_version", hwVersion).add("signature", signature).add("timestamp", ts);
        requestBody = formBuilder.build();
        builder.method("POST", requestBody);
        Response res = null;
        try {
            Call call = httpClient.newCall(builder.build());
            res = call.execute();
            /* follow redirect */
            if( (res.code() >= 300 && res.code() <= 308) ){
                String location = res.header("location");
                if (TextUtils.isEmpty(location)) {
                    return new ApiResponse<>(404);
                }
                if (!location.startsWith("http")) {
                    Uri uri = Uri.parse(user.getAuthUrl());
                    location = uri.getScheme() + "://" + uri.getAuthority() + location;
                }
                res.close();
                if (ErrorReporter.reportProblem(context, location)) {
                    return new ApiResponse<>(404);
                }
                // The same form body is posted again to the redirect target, with no Authorization
                // header.
                Request.Builder redirectBuilder = new Request.Builder().url(location).addHeader("Accept", "application/json");
                redirectBuilder.method("POST", requestBody);
                Call redirectCall = httpClient.newCall(redirectBuilder.build());
                res = redirectCall.execute();
            }
            String responseBody = res.body().string();
            boolean isSuccessful = res.isSuccessful();
            if (isSuccessful) {
                try {
                    apiResponse = parser.fromJson(responseBody, AuthResponse.class);
                    // A 2xx body that parses but reports an error is changed to 1001 so callers
                    // treat it as a failed login.
                    if (apiResponse.isError()) {
                        apiResponse.code = 1001;
                    }
                } catch (Throwable e) {
                    apiResponse = new ApiResponse<>(1001);
                }
            } else {
                try {
                    apiResponse = parser.fromJson(responseBody, ApiResponse.class);
                } catch (Throwable parseError) {
                    apiResponse = new ApiResponse<>();
                }
                // As in requestInternal, the HTTP status replaces any code from the error body.
                apiResponse.code = normalizeStatus(res.code());
            }
        } catch (SocketTimeoutException | UnknownHostException | NoRouteToHostException | ConnectException e) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (e instanceof SocketTimeoutException) {
                    return new ApiResponse<>(1003);
                } else {
                    return new ApiResponse<>(404);
                }
            } else {
                return new ApiResponse<>(1000);
            }
        } catch (Throwable e) {
            return AppUtils.isNetworkAvailable(context) ? new ApiResponse<>(1002) : new ApiResponse<>(1000);
        } finally {
            if(res != null)
                res.close();
        }
        return apiResponse;
    }

    /**
     * Reads the portal's version script and returns a StringResponse with the quoted version, or a
     * CountResponse with the first number in the body, both coded 200.
     */
    public final ApiResponse checkVersion(User user) {
        String url;
        try {
            // The portal URL wins when the user has one; otherwise the server URL is used.
            if (!user.hasPortalUrl()) {
                url = user.getServerUrl();
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                if (new URL(url).getPath().length() > 0) {
                    url = url + "/c/version.js";
                } else {
                    url = url + "/stalker_portal/c/version.js";
                }
            } else {
                url = user.getPortalUrl();
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                if (new URL(url).getPath().length() > 0) {
                    url = url + "/c/version.js";
                } else {
                    url = url + "/stalker_portal/c/version.js";
                }
            }
        } catch (MalformedURLException e) {
            return new ApiResponse<>(400);
        }

        if (ErrorReporter.reportProblem(context, url)) {
            return new ApiResponse<>(404);
        }
        Request httpRequest = new Request.Builder().url(url).build();
        Response res = null;
        try {
            Call call = httpClient.newCall(httpRequest);
            res = call.execute();
            /* follow redirect */
            if( (res.code() >= 300 && res.code() <= 308) ){
                String location = res.header("location");
                if (TextUtils.isEmpty(location)) {
                    return new ApiResponse<>(404);
                }
                if (!location.startsWith("http")) {
                    Uri uri = Uri.parse(url);
                    location = uri.getScheme() + "://" + uri.getAuthority() + location;
                }
                res.close();
                if (ErrorReporter.reportProblem(context, location)) {
                    return new ApiResponse<>(404);
                }
                Request redirectRequest = new Request.Builder().url(location).build();
                Call redirectCall = httpClient.newCall(redirectRequest);
                res = redirectCall.execute();
            }
            String responseString;
            if (res.isSuccessful()) {
                responseString = res.body().string();
                Pattern digitPattern = Pattern.compile("[0-9]+");
                // The group is greedy, so it runs up to the last quote on the matching line, e.g.
                // var ver = '5.6.1'; yields 5.6.1.
                Pattern versionPattern = Pattern.compile("var\\s* ver\\s*=\\s*['\\\"](.*)['\\\"]");
                Matcher digitMatcher = digitPattern.matcher(responseString);
                Matcher versionMatcher = versionPattern.matcher(responseString);
                if (versionMatcher.find()) {
                    String version = versionMatcher.group(1);
                    StringResponse stringResponse = new StringResponse();
                    stringResponse.value = version;
                    stringResponse.code = 200;
                    return stringResponse;
                } else if (digitMatcher.find()) {
                    // A number too large for int throws here and falls into the general catch,
                    // giving 1002 or 1000.
                    int num = Integer.valueOf(digitMatcher.group(0));
                    CountResponse countResponse = new CountResponse();
                    countResponse.count = num;
                    countResponse.code = 200;
                    return countResponse;
                } else {
                    return new ApiResponse<>(1001);
                }
            }
            // A non-2xx status, including a second redirect, comes back as its normalized code.
            return new ApiResponse<>(normalizeStatus(res.code()));
        } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (e instanceof SocketTimeoutException) {
                    return new ApiResponse<>(1003);
                }
                return new ApiResponse<>(404);
            }
            return new ApiResponse<>(1000);
        } catch (Throwable e) {
            return AppUtils.isNetworkAvailable(context) ? new ApiResponse<>(1002) : new ApiResponse<>(1000);
        } finally {
            if(res != null)
                res.close();
        }
    }

    /**
     * Checks whether the portal URL answers: only a final 404 gives 404, and any other status, 500
     * or a further 3xx included, gives 200.
     */
    public final ApiResponse checkUrlExists(User user) {
        ApiResponse<Object> apiResponse;
        String url = user.getPortalUrl();
        if (ErrorReporter.reportProblem(context, url)) {
            return new ApiResponse<>(404);
        }
        Request.Builder builder = new Request.Builder().url(url);
        Response res = null;
        try {
            Call call = httpClient.newCall(builder.build());
            res = call.execute();
            /* follow redirect */
            if( (res.code() >= 300 && res.code() <= 308) ){
                String location = res.header("location");
                if (TextUtils.isEmpty(location)) {
                    return new ApiResponse<>(404);
                }
                if (!location.startsWith("http")) {
                    Uri uri = Uri.parse(url);
                    location = uri.getScheme() + "://" + uri.getAuthority() + location;
                }
                res.close();
                if (ErrorReporter.reportProblem(context, location)) {
                    return new ApiResponse<>(404);
                }
                Request.Builder redirectBuilder = new Request.Builder().url(location);
                Call redirectCall = httpClient.newCall(redirectBuilder.build());
                res = redirectCall.execute();
            }
            if (res.code() == 404) {
                apiResponse = new ApiResponse<>(404);
                return apiResponse;
            }
            apiResponse = new ApiResponse<>(200);
        } catch (SocketTimeoutException | UnknownHostException | NoRouteToHostException | ConnectException e) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (e instanceof SocketTimeoutException) {
                    return new ApiResponse<>(1003);
                } else {
                    return new ApiResponse<>(404);
                }
            } else {
                return new ApiResponse<>(1000);
            }
        } catch (Throwable e) {
            return AppUtils.isNetworkAvailable(context) ? new ApiResponse<>(1002) : new ApiResponse<>(1000);
        } finally {
            if(res != null)
                res.close();
        }
        return apiResponse;
    }

    /**
     * Sends GET /ping with no response type, so the result is dropped.
     */
    public final void ping(User user) {
        request(user, "/ping", "GET", null, null);
    }

    /**
     * Returns the parsed EPG data or null: a map from channel id to programmes when more than one
     * channel is asked for, or a plain programme list for one.
     */
    public final Object getEpg(EpgRequest request) {
        Object data = null;
        boolean isMultiChannel = request.channelIds.length > 1;
        Type type = isMultiChannel ? new TypeToken<ApiResponse<Map<Integer, ArrayList<Programme>>>>() {}.getType() : new TypeToken<ApiResponse<ArrayList<Programme>>>() {}.getType();
        User user = request.user;
        StringBuilder builder = new StringBuilder();
        builder.append("/tv-channels/");
        // Ids are joined with commas, e.g. {3, 7} gives /tv-channels/3,7.
        for (int i = 0; i < request.channelIds.length; ++i) {
            builder.append(request.channelIds[i]);
            if (i != request.channelIds.length - 1) builder.append(",");
        }
        // nextOnly takes precedence over any range; the from/to range is sent only when both ends
        // are non-zero.
        if (request.nextOnly) {
            builder.append("/epg?next=1");
        } else {
            builder.append("/epg");
            if (request.from != 0 && request.to != 0) {
                builder.append("?from=");
                builder.append(request.from);
                builder.append("&to=");
                builder.append(request.to);
            }
        }
        ApiResponse response = this.request(user, builder.toString(), "GET", null, type);
        if (!response.isError() && response.data != null) {
            data = response.data;
        }
        return data;
    }

    /**
     * Returns the link URL, or null on error or when no data came back.
     */
    public final String getMovieFileLink(User user, int movieId, int fileId) {
        Type type = new TypeToken<ApiResponse<MovieLink>>() {}.getType();
        ApiResponse<MovieLink> response = request(user, "/movies/" + movieId + "/files/" + fileId + "/link", "GET", null, type);
        return !response.isError() && response.data != null ? response.data.url : null;
    }

    /**
     * Returns every episode of a season across pages, or null if the first request fails.
     */
    public final ArrayList<EpisodeItem> getEpisodes(User user, int movieId, int season) {
        ArrayList<EpisodeItem> list = null;
        Type type = new TypeToken<ApiResponse<ArrayList<EpisodeItem>>>() {}.getType();
        String path = "/movies/" + movieId + "/seasons/" + season + "/episodes";
        ApiResponse<ArrayList<EpisodeItem>> response = request(user, path, "GET", null, type);
        int offset;
        int totalItems;
        int limit;
        ApiResponse<ArrayList<EpisodeItem>> next;
        if (!response.isError() && response.data != null) {
            list = new ArrayList<>();
            list.addAll(response.data);
            offset = response.getLimit();
            totalItems = response.getTotal();
            limit = response.getLimit();
            // The first page's limit serves as the next offset: with total 25 and limit 10, pages
            // at offsets 10 and 20 are fetched and the loop stops at 30.
            if (offset > 0 && limit > 0 && totalItems > offset && list.size() < totalItems) {
                do {
                    next = request(user, "/movies/" + movieId + "/seasons/" + season + "/episodes" + "?offset=" + offset + "&limit=" + limit, "GET", null, type);
                    // A failed page is skipped and the loop moves on, so the list can hold fewer
                    // than total items.
                    if (!next.isError() && next.data != null) {
                        list.addAll(next.data);
                    }
                    offset += limit;
                } while (offset < totalItems);
            }
        }
        return list;
    }
    public final ApiResponse getMovie(User user, int movieId) {
        Type type = new TypeToken<ApiResponse<Movie>>() {}.getType();
        return request(user, "/movies/" + movieId, "GET", null, type);
    }
    public final ApiResponse getModules(User user) {
        return request(user, "/modules", "GET", null, new TypeToken<ApiResponse<ArrayList<String>>>() {}.getType());
    }
    public final ApiResponse getProfile(User user) {
        return request(user, "/profile", "GET", null, new ProfileResponseToken(this).getType());
    }
    /**
     * The query string is appended after "?" exactly as given; an empty or null one adds nothing.
     */
    public final ApiResponse getMovies(User user, String query) {
        return request(user, "/movies" + (TextUtils.isEmpty(query) ? "" : "?" + query), "GET", null, new MoviesResponseToken(this).getType());
    }
    public final ApiResponse getMovieCategories(User user) {
        return request(user, "/movie-categories", "GET", null, new MovieCategoriesResponseToken(this).getType());
    }
    public final ApiResponse getMovieFiles(User user, int movieId) {
        return request(user, "/movies/" + movieId + "/files", "GET", null, new MovieFilesResponseToken(this).getType());
    }
    public final ApiResponse getSeasons(User user, int movieId, int offset, int limit) {
        return request(user, "/movies/" + movieId + "/seasons?offset=" + offset + "&limit=" + limit, "GET", null, new SeasonsResponseToken(this).getType());
    }
    public final ApiResponse getTheme(User user, String alias) {
        return request(user, "/themes/" + alias, "GET", null, new ThemeResponseToken(this).getType());
    }
    public final ApiResponse getAccountInfo(User user) {
        return request(user, "/account", "GET", null, new AccountInfoResponseToken(this).getType());
    }
    public final ApiResponse getRadioChannels(User user) {
        return request(user, "/radio-channels", "GET", null, new RadioChannelsResponseToken(this).getType());
    }
    public final ApiResponse getSettings(User user) {
        return request(user, "/settings", "GET", null, new SettingsResponseToken(this).getType());
    }
    /**
     * Sends one key/value pair as a form body with PUT.
     */
    public final ApiResponse updateSettings(User user, String key, String value) {
        RequestBody body = new FormBody.Builder().add(key, value).build();
        return request(user, "/settings", "PUT", body, new PlainResponseToken(this).getType());
    }
    public final ApiResponse getChannelLink(User user, int channelId) {
        return request(user, "/tv-channels/" + channelId + "/link", "GET", null, new ChannelLinkResponseToken(this).getType());
    }
    public final ApiResponse getTvChannels(User user, int genreId) {
        // A genre id of 0 or less asks for all channels.
        return request(user, genreId > 0 ? "/tv-channels?genre=" + genreId : "/tv-channels", "GET", null, new TvChannelsResponseToken(this).getType());
    }
    public final ApiResponse getTvGenres(User user) {
        return request(user, "/tv-genres", "GET", null, new TvGenresResponseToken(this).getType());
    }

    /**
     * Opens a mail composer with a report of the app, message, email and device details; it
     * returns false for an empty message or when no app can handle the mail intent.
     */
    public final boolean sendFeedback(String appName, String email, String message) {
        boolean sent = false;
        if (TextUtils.isEmpty(message)) {
            return false;
        } else {
            StringBuilder builder = new StringBuilder(256);
            if (!TextUtils.isEmpty(appName)) {
                String appLine = "Application: " + appName + "\n\n";
                builder.append(appLine);
            }
            String line = "Message: " + message + "\n\n";
            builder.append(line);
            if (!TextUtils.isEmpty(email)) {
                line = "Email: " + email + '\n';
                builder.append(line);
            }
            line = "Device API: " + android.os.Build.VERSION.SDK_INT + "\n";
            builder.append(line);
            line = "Screen size: " + this.context.getResources().getDisplayMetrics().widthPixels + 'x' + this.context.getResources().getDisplayMetrics().heightPixels + "\n";
            builder.append(line);
            builder.append("Screen density: ");
            switch(this.context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    builder.append("LDPI");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    builder.append("MDPI");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    builder.append("HDPI");
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    builder.append("XHDPI");
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    builder.append("XXHDPI");
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    builder.append("XXXHDPI");
                    break;
                default:
                    builder.append("Unknown");
            }

            line = "\nDevice Model: " + Build.MODEL + "\nDevice Product: " + Build.PRODUCT + "\nDevice Manufacturer: " + Build.MANUFACTURER + "\nDevice Industrial Design: " + Build.DEVICE + "\nApp version code: 185";

            builder.append(line);
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse( "mailto:" + "feedback@sample.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample TV Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
            // NEW_TASK is required because the context is the application context, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                this.context.startActivity(intent);
                sent = true;
            } catch (ActivityNotFoundException ignored) {
                ;
            }

            return sent;
        }
    }
    /**
     * The current_sessions[] field is always sent, with an empty value.
     */
    public final ApiResponse getMediaInfo(User user, String type, int mediaId) {
        Type responseType = new TypeToken<ApiResponse<MediaInfo>>() {}.getType();
        RequestBody body = new FormBody.Builder().add("type", type).add("media_id", String.valueOf(mediaId)).add("current_sessions[]", "").build();
        return request(user, "/media-info", "POST", body, responseType);
    }

    /**
     * PUT with no response type, so the outcome is not reported to the caller.
     */
    public final void updateWatchedStatus(User user, int movieId, int fileKey, String watchedStatus, int watchedTime) {
        RequestBody body = new FormBody.Builder().add("watched_status", watchedStatus).add("watched_time", String.valueOf(watchedTime)).build();
        request(user, "/movies/" + movieId + "/files/" + fileKey, "PUT", body, null);
    }

    /**
     * Requests an activation code through a Retrofit service built for each call; the ApiResult
     * code is the HTTP status, 404 when reportProblem returns true, 0 on an exception with the
     * network up, and -1 with no network.
     */
    public final ApiResult<ActivationResponse> activate(String mac, String serial, String sn) {
        String osModel;
        String deviceId = Settings.Secure.getString(App.getInstance().getContentResolver(), "android_id");
        String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        String osVersion = "2.3.85";
        String apiVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        osModel = "Android";
        // A separate client that follows redirects itself and keeps OkHttp's default timeouts, so
        // the shared client's settings do not apply here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        OkHttpClient client = builder.build();
        // the purchase service; the system property points a run at another one (a test's stand-in)
        String urlBase = System.getProperty("stalkertv.activation.url", "https://activation.example/");
        Retrofit service = new Retrofit.Builder().baseUrl(urlBase)
                .addConverterFactory(GsonConverterFactory.create(new Gson())).client(client).build();
        {
            InAppPurchaseApi callInterface = service.create(InAppPurchaseApi.class);
            retrofit2.Call<ActivationResponse> call = callInterface.getActivationCode(deviceId, deviceModel, osModel, osVersion, apiVersion, mac, serial, sn);

            ApiResult<ActivationResponse> rsp;

            if (ErrorReporter.reportProblem(context, call.request().url().toString())) {
                rsp = new ApiResult<>(context, 404, null);
            } else {
                try {
                    retrofit2.Response<ActivationResponse> response = call.execute();
                    ActivationResponse body = null;
                    // The body is read only on success; other statuses carry a null body alongside
                    // their code.
                    if(response.isSuccessful()) body = response.body();
                    rsp = new ApiResult<>(context, response.code(), body);

                } catch (Throwable e) {
                    rsp = AppUtils.isNetworkAvailable(context) ? new ApiResult<>(context, 0, null) : new ApiResult<>(context, -1, null);
                }
            }
            return rsp;
        }
    }
}
