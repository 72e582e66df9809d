/*
 * Gathers static helpers the screens call directly: a shared progress dialog, message and
 * parent-password dialogs, fullscreen system UI, fragment swaps, sort options and comparators,
 * device-bound string encryption, broadcast-driven player events, quality and subtitle track
 * handling, message notifications and auto-rotation. The only static field that is reassigned is
 * waitDialog, which showDialog replaces and dismissWaitDialog clears, so the wait dialog acts as a
 * single slot for the whole process. encryptString and decryptString derive the same key from the
 * device's ANDROID_ID, so a value must be read back with that id. PasswordCancelListener and
 * QualityClickListener call back into the package-private notify methods.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.views.CascadeView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class AppUtils {

    private static final String[] supportedDeviceModels = {"MAG260", "MAG260-A20"};
    /**
     * The one wait dialog being tracked; showDialog dismisses and replaces it, and
     * dismissWaitDialog dismisses it and sets it to null.
     */
    private static ProgressDialog waitDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void noOp() {
    }

    public static int getAppVersionCode() {
        return 5;
    }

    public static String getAppVersionName() {
        return "5.0.1";
    }

    public static void showWaitDialog(@NonNull Context context) {
        showDialog(context, context.getString(R.string.please_wait), null);
    }

    public static void showWaitDialog(@NonNull final Context context, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        showWaitDialog(context, R.string.please_wait, cancelListener);
    }

    public static void showWaitDialog(@NonNull Context context, @StringRes int message, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        showDialog(context, context.getString(message), cancelListener);
    }

    /**
     * Dismisses whatever dialog is still held before creating the next, so only the newest is
     * tracked; the catch absorbs the NullPointerException on first use, when the field is still
     * null, and any error from dismissing the earlier dialog.
     */
    private static void showDialog(@NonNull Context context, String message, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        try {
            waitDialog.dismiss();
        } catch (Throwable t) {
        }

        waitDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
        waitDialog.setMessage(message);
        // Without a listener, cancelling still closes the dialog but nothing is notified.
        if (cancelListener != null) {
            waitDialog.setOnCancelListener(cancelListener);
        }

        // Showing can throw, for example a window token error when the context is an activity that
        // has already finished; the failure is swallowed and waitDialog keeps the unshown dialog.
        try {
            waitDialog.show();
        } catch (Throwable t) {
        }
    }

    /**
     * Works when nothing is showing: dismissing a null field is caught, and resetting the field
     * means a second call does not touch the old dialog again.
     */
    public static void dismissWaitDialog() {
        try {
            waitDialog.dismiss();
        } catch (Exception e) {
        }
        waitDialog = null;
    }

    /**
     * Colours are set before init, and the dialog is shown only while the activity is not
     * finishing, so a call during teardown builds the dialog without displaying it; its positive
     * button simply dismisses it.
     */
    public static void showMessageDialog(@NonNull Activity activity, ThemeColors colors, String title, String message) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setColors(colors.backgroundColor, colors.titleTextColor);
        dialog.init();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(MessageDialog::dismiss);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the fullscreen flag set for this device and API level and applies it only if some
     * required bit is missing, so repeated calls with the flags already in place do nothing. For
     * example, on API 19 with no hardware menu key the flags are layout-fullscreen,
     * layout-hide-navigation, layout-stable, fullscreen, hide-navigation and immersive-sticky;
     * with a menu key the navigation flags are left out.
     */
    public static void hideSystemUi(BaseActivity activity) {
        int flags = 0;
        final View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();

        // True when the device has no permanent menu key, which is the case in which the
        // navigation bar gets hidden.
        boolean pressMenu = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        if (pressMenu) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (pressMenu) {
                // Plain assignment replaces the earlier value with the full set, adding
                // layout-hide-navigation so content lays out behind the hidden bar.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        if ((visibility & flags) != flags) {
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Deletes depth first: children go before their directory because File.delete does not remove
     * a non-empty directory. Child paths are joined with a forward slash, and a path that does not
     * exist is ignored.
     */
    public static void deleteRecursive(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (String entry : file.list()) {
                    deleteRecursive(file.getAbsolutePath() + "/" + entry);
                }
            }
            file.delete();
        }
    }

    /**
     * Returns the input when it matches Patterns.WEB_URL, and null for null, empty or non-matching
     * text, so callers can test the result with TextUtils.isEmpty.
     */
    public static String validateUrl(String url) {
        if (TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches()) {
            return null;
        }
        return url;
    }

    /**
     * Looks the service up through the application context and returns true whenever it reports an
     * active network entry.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Upper-cases only the first character, using the default locale, and keeps the rest as is:
     * "english" becomes "English"; null and the empty string come back unchanged.
     */
    public static
    @Nullable
    String capitalize(@Nullable String text) {
        if (text == null || text.length() <= 0) {
            return text;
        }
        String firstLetter = text.substring(0, 1).toUpperCase();
        String rest = text.substring(1, text.length());
        return firstLetter + rest;
    }

    /**
     * List order is display order; the int in each option is the sort id callers act on, so
     * positions and ids differ, e.g. the first entry, sort by number, carries id 2.
     */
    public static ArrayList<SortOption> getTvSortOptions(Context context) {
        ArrayList<SortOption> options = new ArrayList<>();
        options.add(new SortOption(2, context.getString(R.string.fragment_tv_filter_sort_number)));
        options.add(new SortOption(3, context.getString(R.string.fragment_tv_filter_sort_number_dec)));
        options.add(new SortOption(0, context.getString(R.string.fragment_tv_filter_sort_name)));
        options.add(new SortOption(1, context.getString(R.string.fragment_tv_filter_sort_name_dec)));

        return options;
    }

    /**
     * Offers date (id 2), name ascending (0), name descending (1) and rating (5), plus year (4)
     * only for the video club. In getMovieComparator, id 2 orders by descending id, id 4 by
     * descending year, and id 5 has no case, so it gets the comparator that treats every pair as
     * equal.
     */
    public static ArrayList<SortOption> getVideoSortOptions(Context context, boolean isVideoClub) {
        ArrayList<SortOption> options = new ArrayList<>();
        options.add(new SortOption(2, context.getString(R.string.fragment_video_filter_sort_date)));
        options.add(new SortOption(0, context.getString(R.string.fragment_video_filter_sort_name)));
        options.add(new SortOption(1, context.getString(R.string.fragment_video_filter_sort_name_dec)));
        options.add(new SortOption(5, context.getString(R.string.fragment_video_filter_sort_rating)));

        if (isVideoClub) {
            options.add(new SortOption(4, context.getString(R.string.fragment_video_filter_sort_year)));
        }
        return options;
    }

    /**
     * Starts from a comparator that returns 0 for every pair and replaces it for ids 0, 1, 2 and
     * 4; names go through TextFormatter.compare, with operands swapped for descending order. For
     * ids 2 and 4 the subtraction puts the larger value first: ids 7 and 3 give 3 - 7 = -4, so the
     * movie with id 7 sorts ahead.
     */
    public static Comparator<MovieInfo> getMovieComparator(int id) {
        Comparator comparator = (Comparator<MovieInfo>) (first, second) -> 0;
        switch (id) {
            case 0:
                comparator = (Comparator<MovieInfo>) (first, second) -> TextFormatter.compare(first.getName(), second.getName());
                break;
            case 1:
                comparator = (Comparator<MovieInfo>) (first, second) -> TextFormatter.compare(second.getName(), first.getName());
                break;
            case 2:
                comparator = (Comparator<MovieInfo>) (first, second) -> second.getId() - first.getId();
                break;
            case 4:
                comparator = (Comparator<MovieInfo>) (first, second) -> (second.getYear() - first.getYear());
                break;
            default:
                break;
        }
        return comparator;
    }

    /**
     * Unlike getMovieComparator, every id gets an ordering: 0 and 1 sort by name up and down, 3 by
     * descending id, and any other value, including 2, by ascending id.
     */
    public static Comparator<NamedItem> getVideoComparator(int id) {
        Comparator comparator;
        switch (id) {
            case 0:
                comparator = (Comparator<NamedItem>) (first, second) -> TextFormatter.compare(first.getName(), second.getName());
                break;
            case 1:
                comparator = (Comparator<NamedItem>) (first, second) -> TextFormatter.compare(second.getName(), first.getName());
                break;
            case 3:
                comparator = (Comparator<NamedItem>) (first, second) -> second.getId() - first.getId();
                break;
            default:
                comparator = (Comparator<NamedItem>) (first, second) -> first.getId() - second.getId();
                break;
        }
        return comparator;
    }

    /**
     * True when both are null, or both are non-null with equal sizes and every element of first
     * found in second; exactly one null gives false. Counts of repeated elements are not compared,
     * so [a, a, b] and [a, b, b] count as the same.
     */
    public static boolean containsSameElements(@Nullable Collection<?> first, @Nullable Collection<?> second) {
        boolean result = false;
        if (first != null && second != null) {
            result = first.size() == second.size();
            if (result) {
                for (Object item : first) {
                    if (!second.contains(item)) {
                        result = false;
                        break;
                    }
                }
            }
        } else if (first == null && second == null) {
            result = true;
        }
        return result;
    }

    /**
     * Both null counts as equal and exactly one null as unequal; otherwise the result is
     * first.equals(second).
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        boolean result = false;
        if (first == null && second == null) {
            result = true;
        } else if (first != null && second != null) {
            result = first.equals(second);
        }
        return result;
    }

    public static boolean isEmptyCollection(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment contentFragment) {
        replaceFragment(fragmentManager, containerViewId, contentFragment, false);
    }

    /**
     * Runs the transaction with a fade and commitAllowingStateLoss, so it does not throw when
     * called after the activity saved its state, though such a change may not be restored later.
     * The back stack entry, when requested, is named with an empty string. Any exception is
     * swallowed, so a failed swap leaves the old fragment in place without telling the caller.
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment contentFragment, boolean isNeedBackstack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out); // the animations were lost; a plain fade
            transaction.replace(containerViewId, contentFragment);
            if (isNeedBackstack) {
                transaction.addToBackStack("");
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Removes only a fragment that is currently added in the settings right container;
     * executePendingTransactions applies the removal before returning, so the container is empty
     * when the caller continues. Because it uses plain commit, it must run before the activity
     * saves its state.
     */
    public static void removeSettingsRightFragment(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment old = manager.findFragmentById(R.id.settingsRightContentFragment);
        if (old != null && old.isAdded()) {
            transaction.remove(old);
            transaction.commit();
            manager.executePendingTransactions();
        }
    }

    /**
     * Converts 20 dp to pixels with the display density: at density 2.0 this is 40 px, at 1.5 it
     * is 30 px.
     */
    public static float get20dpInPixels(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (20 * scale);
    }

    /**
     * Encrypts with DES in ECB mode and PKCS5 padding, keyed from the UTF-8 bytes of the device's
     * ANDROID_ID (DESKeySpec takes the first 8), and returns Base64 without line breaks. Null or
     * empty input is returned as is; any failure, including an id shorter than 8 bytes, yields
     * null. The same device id is needed to read the value back through decryptString.
     */
    @SuppressLint({"HardwareIds", "GetInstance"})
    @Nullable
    public static String encryptString(final Context context, final String value) {
        String result = value;
        if (!TextUtils.isEmpty(value)) {
            result = null;
            String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF8"));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(keySpec);

                byte[] plaintext = value.getBytes("UTF8");
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                byte[] encrypted = cipher.doFinal(plaintext);
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Reverses encryptString: Base64 decode, then DES with the same ANDROID_ID-derived key. Null
     * or empty input comes back unchanged, and any failure, such as text encrypted under another
     * device id or text that is not Base64, gives null. The bytes become a String in the platform
     * default charset, which on Android is UTF-8, matching the encoding used when encrypting.
     */
    @SuppressLint({"HardwareIds", "GetInstance"})
    @Nullable
    public static String decryptString(final Context context, final String value) {
        String result = value;
        if (!TextUtils.isEmpty(value)) {
            result = null;
            String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF8"));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(keySpec);

                byte[] decrypted = Base64.decode(value, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                result = new String(cipher.doFinal(decrypted));
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Pads both versions and compares them as strings, returning the sign of String.compareTo.
     * Each part is right-aligned in four characters, and a space sorts before any digit: "5.9"
     * becomes "   5   9" and "5.10" becomes "   5  10", so 5.9 is lower. A version with an extra
     * part sorts after its prefix, so 5.1 is lower than 5.1.0.
     */
    public static int compareVersionStrings(String first, String second) {
        String firstPadded = padForCompare(first);
        String secondPadded = padForCompare(second);
        return firstPadded.compareTo(secondPadded);
    }

    // Pads each dot-separated part to a fixed width so versions compare as plain strings.
    private static String padForCompare(String version) {
        final String pattern = ".";
        final int maxLength = 4;

        StringBuilder result = new StringBuilder();
        // LITERAL makes the dot a plain character rather than the any-character wildcard; parts
        // longer than four characters are kept whole.
        Pattern dotPattern = Pattern.compile(pattern, Pattern.LITERAL);
        String[] tokens = dotPattern.split(version);
        for (String token : tokens) {
            result.append(String.format("%" + maxLength + "s", token));
        }

        return result.toString();
    }

    /**
     * Closes the soft keyboard for the window the view is attached to, using only the view's
     * window token.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Observable<Intent> observePlayerActions(Context context) {
        return observePlayerActions(context, null);
    }

    /**
     * Listens for the player's own actions, headphones unplugging (audio becoming noisy),
     * connectivity changes and any extra actions; a null or empty customActions list adds nothing.
     * PlayerActionReceiver is the emission source, LATEST backpressure keeps only the newest
     * intent when the subscriber lags, and throttleFirst lets through the first intent in each 300
     * ms window on the main thread and drops the rest, whatever their action, so a PLAY arriving
     * 100 ms after a connectivity change is lost.
     */
    public static Observable<Intent> observePlayerActions(Context context, List<String> customActions) {
        IntentFilter actionsFilter = new IntentFilter();
        actionsFilter.addAction(VideoPlayerView.ACTION_NEXT);
        actionsFilter.addAction(VideoPlayerView.ACTION_PAUSE);
        actionsFilter.addAction(VideoPlayerView.ACTION_PLAY);
        actionsFilter.addAction(VideoPlayerView.ACTION_PLAY_PAUSE);
        actionsFilter.addAction(VideoPlayerView.ACTION_PREVIOUS);
        actionsFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        actionsFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        if (customActions != null && !customActions.isEmpty()) {
            for (String action: customActions) {
                actionsFilter.addAction(action);
            }
        }

        PlayerActionReceiver playerActionReceiver = new PlayerActionReceiver(context, actionsFilter);
        return Observable.create(playerActionReceiver, Emitter.BackpressureMode.LATEST)
                .throttleFirst(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()); // the interval was lost; 300 ms
    }

    /** Registers a receiver of the app's own broadcasts: not exported, as Android 13 on requires. */
    static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Below API 33 the two-argument form is used, leaving export behaviour to the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Ids of 0 or below give null, so callers can pass 0 for no icon; AppCompatResources also
     * loads vector drawables on versions without native vector support.
     */
    @Nullable
    public static Drawable getIconDrawable(Context context, @DrawableRes int resourceId) {
        return resourceId <= 0 ? null : AppCompatResources.getDrawable(context, resourceId);
    }

    /**
     * On API 24 and above FROM_HTML_MODE_LEGACY keeps the parsing behaviour of the single-argument
     * call that lower versions use.
     */
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Builds a vertical list with one inflated row per video track after filterAndSortTracks, so
     * rows and click indexes follow the sorted order, not the caller's list. Each row shows the
     * track's languages and, when the track has a quality, a label for ids 1 to 7.
     */
    public static View createQualityView(Context context, int selectedQualityIndex, List<MediaTrack> input, final OnQualitySelectedListener qualitySelectedListener) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        List<MediaTrack> mediaTracks = filterAndSortTracks(input);
        for (int i = 0; i < mediaTracks.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.quality_layout, container, false);

            TextView languageView = view.findViewById(R.id.languageTextView);
            TextView qualityView = view.findViewById(R.id.qualityTextView);

            // Puts the film icon to the left and the circle icon to the right of the language
            // text, with no top or bottom icons.
            languageView.setCompoundDrawablesWithIntrinsicBounds(
                    AppUtils.getIconDrawable(context, R.drawable.ic_film_compound), null,
                    AppUtils.getIconDrawable(context, R.drawable.ic_circle_compound), null);

            IdRef idRef = mediaTracks.get(i).quality;
            StringBuilder stringBuilder = new StringBuilder();
            List<String> languages = mediaTracks.get(i).languages;
            if (languages != null && !languages.isEmpty()) {
                for (int j = 0; j < languages.size(); ++j) {
                    String name = languages.get(j);
                    // Each entry is treated as a language code, shown in the user's locale and
                    // capitalized: codes en and fr give "English, French" on an English device,
                    // with a comma only between entries.
                    Locale locale = new Locale(name);
                    stringBuilder.append(AppUtils.capitalize(locale.getDisplayName(Locale.getDefault())));
                    if (j < languages.size() - 1) {
                        stringBuilder.append(", ");
                    }
                }
            }

            languageView.setText(stringBuilder.toString());
            // Without a quality the quality text view keeps whatever the layout set; with an id
            // outside 1 to 7 it shows the language list instead.
            if (idRef != null) {
                String qualityText = stringBuilder.toString();
                switch (idRef.id) {
                    case 1:
                        qualityText = context.getString(R.string.normal_quality) + " (240)";
                        break;
                    case 2:
                        qualityText = context.getString(R.string.normal_quality) + " (360)";
                        break;
                    case 3:
                        qualityText = context.getString(R.string.good_quality) + " (480)";
                        break;
                    case 4:
                        qualityText = context.getString(R.string.good_quality) + " (576)";
                        break;
                    case 5:
                        qualityText = context.getString(R.string.excellent_quality) + " (720)";
                        break;
                    case 6:
                        qualityText = context.getString(R.string.excellent_quality) + " (1080)";
                        break;
                    case 7:
                        qualityText = context.getString(R.string.best_quality) + " (4K)";
                        break;
                }
                qualityView.setText(qualityText);
            }
            container.addView(view);
            // The listener gets the sorted list and this row's index, so a click on the second row
            // reports the second track in quality order.
            view.setOnClickListener(new QualityClickListener(qualitySelectedListener, mediaTracks, i));
        }
        return container;
    }

    /**
     * Called from QualityClickListener; the raw list is cast back to MediaTrack, so it must hold
     * only tracks, which the list from filterAndSortTracks does.
     */
    static final void notifyQualitySelected(OnQualitySelectedListener listener, List items, int position) {
        listener.onQualitySelected((MediaTrack) items.get(position));
    }

    /**
     * Emits one pair per track whose type is "sub": the string returned by SubtitleLoader for that
     * track's URL, with the track's languages. Each track builds its own OkHttpClient and GET
     * request, and since no scheduler is set here, loading runs on whichever thread subscribes. A
     * failure in any load ends the whole stream with an error.
     */
    public static Observable<Pair<String, List<String>>> loadSubtitles(Context context, List<MediaTrack> input) {
        return Observable.from(input).filter(track -> "sub".equals(track.type))
                .flatMap(track -> {
                    String url = track.url;
                    OkHttpClient httpClient = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(url)
                            .method("GET", (RequestBody) null)
                            .build();
                    Single<Pair<String, List<String>>> subtitles = Single.fromCallable(new SubtitleLoader(context, httpClient, request, url)).map(path -> new Pair<String, List<String>>(path, track.languages));
                    return subtitles.toObservable();
                });
    }

    /**
     * True as soon as a second "video" track is found; a null list or one with fewer than two
     * entries returns false without looping, and subtitle or other tracks are not counted.
     */
    public static boolean hasMultipleVideoFiles(Movie selectedMovie) {
        List<MediaTrack> files = selectedMovie.files;
        if (files != null && files.size() > 1) {
            int total = 0;
            for (MediaTrack track : files) {
                if ("video".equals(track.type)) {
                    total++;
                    if (total > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the text after the last dot unless a slash or backslash comes after that dot:
     * "a/b.mp4" gives "mp4", "v1.2/file" gives "" because the separator at index 4 follows the dot
     * at 2, and "name." also gives "". Null input returns null.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int extensionPos = fileName.lastIndexOf('.');
        int lastSeparator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        if (lastSeparator > extensionPos) {
            extensionPos = -1;
        }
        return extensionPos == -1 ? "" : fileName.substring(extensionPos + 1);
    }

    /**
     * Non-video tracks are dropped, tracks without a quality are set aside in their original
     * order, the rest are sorted by ascending quality id, and the set-aside ones are appended:
     * quality ids [5, none, 2] come out as [2, 5, none].
     */
    private static List<MediaTrack> filterAndSortTracks(List<MediaTrack> input) {
        List<MediaTrack> withQuality = new ArrayList<>();
        List<MediaTrack> withoutQuality = new ArrayList<>();
        List<MediaTrack> tracks = new ArrayList<>(input); // the caller's list keeps its other tracks
        Iterator<MediaTrack> iterator = tracks.iterator();
        MediaTrack track;
        while (iterator.hasNext()) {
            track = iterator.next();
            if (!"video".equals(track.type)) {
                iterator.remove();
                continue;
            }
            if (track.quality == null) {
                withoutQuality.add(track);
                iterator.remove();
            }
        }
        withQuality.addAll(tracks);
        Collections.sort(withQuality, (first, second) -> Integer.compare(first.quality.id, second.quality.id));
        withQuality.addAll(withoutQuality);
        return withQuality;
    }

    /**
     * Does nothing unless AppState holds a user. Otherwise it posts a notification that opens
     * MainActivity, with the message as an extra and its parent stack rebuilt, and three seconds
     * later broadcasts ACTION_SHOW_MESSAGE carrying the notification id returned by
     * NotificationSender and the same message.
     */
    public static void showMessageNotification(Context context, String message) {
        if (AppState.getInstance().user == null) {
            return;
        }

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("message", message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new message
        // replaces the extra of the previous notification's intent; an explicit mutability flag is
        // required from Android 12 on.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ministra_notify_message_channel");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(context.getString(R.string.you_have_new_message)).setSmallIcon(R.drawable.ic_launcher); // the icon was lost; the app's icon
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.notificationColor));
        notificationBuilder.setAutoCancel(true); // the argument was lost

        // Channels exist only from API 26, so below that a null channel is passed; the channel id
        // matches the one given to the builder.
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("ministra_notify_message_channel",
                    context.getString(R.string.tv_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT);
        }


        final int id = NotificationSender.send(context, notificationBuilder.build(), channel);

        final Intent intent = new Intent(MainActivity.ACTION_SHOW_MESSAGE);
        intent.putExtra("id", id);
        intent.putExtra("message", message);

        // The broadcast goes out on the main thread after 3000 ms, and the runnable keeps the
        // context referenced until then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            context.sendBroadcast(intent);
        }, 3000);
    }

    /**
     * Reads the version lazily: when none is cached and an account exists, it is loaded from the
     * account's user data, decrypted and cached on the user. In the first x.y.z match each dot
     * becomes 0 before parsing, so "5.6.0" gives 50600 and passes while "5.3.0" gives 50300 and
     * fails; with no version or no match the default 50300 also fails.
     */
    public static boolean isJsVersionSupported(User user) {
        int jsVersionInt = 50300;

        if (user.jsVersion == null && user.account != null) {
            String storedJsVersion = user.accountManager.getUserData(user.account, "version_js");
            user.jsVersion = AppUtils.decryptString(user.context, storedJsVersion);
        }

        if (user.jsVersion != null) {
            Matcher matcher = Pattern.compile("\\d+\\.\\d+\\.\\d+")
                    .matcher(user.jsVersion);

            if (matcher.find()) {
                jsVersionInt = Integer.parseInt(matcher.group().replaceAll("[\\D]", "0"));
            }
        }

        return jsVersionInt >= 50600;
    }

    /**
     * Only adjusts the password toggle when it is found and uses FrameLayout params; it keeps the
     * left, top and right margins and sets the bottom margin from a dimension resource.
     */
    public static void setPasswordToggleMargin(TextInputLayout passwordLayout) {
        CheckableImageButton toggleView = passwordLayout.findViewById(R.id.text_input_password_toggle);
        if (toggleView != null && toggleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toggleView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                    passwordLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.auth_toggle_button_bottom_button));
        }
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, which must be set or this throws;
     * SRC_ATOP paints the colour over the drawable's opaque pixels and keeps its transparency.
     */
    public static void setFirstDrawableTint(int color, TextView textView) {
        Drawable tvDrawable = textView.getCompoundDrawables()[0];
        tvDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Leaves the background untouched when the theme has no body background or its URL fails
     * validateUrl; otherwise Glide loads the image, caching the downloaded source on disk, and
     * sets it as the view's background once ready.
     */
    public static void loadBodyBackground(ThemeColors colors, final View view) {
        if (colors.bodyBgFile == null) {
            return;
        }

        final String uri = AppUtils.validateUrl(colors.bodyBgFile);
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Glide.with(view.getContext())
                .load(uri)
                .placeholder(R.drawable.bg)
                .error(R.drawable.bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public final void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        view.setBackground(resource);
                    }
                });
    }

    /**
     * Returns without changes when either argument is null; the theme's background colour goes to
     * all four cascade areas and its normal text colour to the titles and the close button.
     */
    public static void applyThemeToCascade(ThemeColors colors, final CascadeView cascadeView) {
        if (colors == null || cascadeView == null) {
            return;
        }
        cascadeView.setCentralTitleBackgroundColor(colors.backgroundColor);
        cascadeView.setCentralBackgroundColor(colors.backgroundColor);
        cascadeView.setMenuBackgroundColor(colors.backgroundColor);
        cascadeView.setMenuTitleBackgroundColor(colors.backgroundColor);
        cascadeView.setTitlesTextColor(colors.normalTextColor);
        cascadeView.setCloseButtonColor(colors.normalTextColor);
    }

    /**
     * Shows the dialog and returns it. Each press of the positive button fetches the stored parent
     * password, observed on the main thread: an empty one shows the unknown-password toast, a
     * match calls onPasswordCorrect and dismisses, and a mismatch shows a toast and leaves the
     * dialog open. Subscriptions go into the caller's CompositeSubscription so the caller can
     * unsubscribe them. The negative button cancels the dialog, and cancelListener holds a
     * PasswordCancelListener that forwards to onPasswordCancelled.
     */
    public static MessageDialog showParentPasswordDialog(final Context context, final User user, final CompositeSubscription subscriptions, final PasswordDialogCallback callback) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(R.string.fragment_tv_channels_dialog_parent_password_title);
        dialog.setLayout(R.layout.dialog_parent_password_enter);

        final EditText passwordField = (EditText) dialog.findViewById(R.id.passwordField);
        dialog.inputFieldId = passwordField.getId();

        dialog.setPositiveButton((shownDialog) -> {
            Subscription passwordSubscription = user.getParentPassword()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(password -> {
                        if (TextUtils.isEmpty(password)) {
                            showUnknownPasswordToast(context);
                        } else if (equalsNullSafe(password, passwordField.getText().toString())) {
                            callback.onPasswordCorrect();
                            shownDialog.dismiss();
                        } else {
                            ToastUtils.show(context, R.string.fragment_tv_channels_dialog_parent_password_incorrect);
                        }
                    }, new ErrorHandler(context));

            subscriptions.add(passwordSubscription);
        });

        dialog.setNegativeButton((shownDialog) -> {
            shownDialog.cancel();
        });

        dialog.cancelListener = new PasswordCancelListener(callback);

        dialog.show();
        return dialog;
    }

    /**
     * Returns null on TV devices, so callers must check before unsubscribing. Otherwise
     * RotationTimerAction runs once, 500 ms later, on a computation-scheduler thread, since timer
     * emits there by default; the returned Subscription lets the caller cancel it before it fires.
     */
    public static Subscription scheduleAutoRotate(final Activity activity, final VideoPlayerView videoPlayerView) {
        if (TvStateChecker.isTv(activity)) {
            return null;
        }
        return Observable.timer(500L, TimeUnit.MILLISECONDS)
                .doOnNext(new RotationTimerAction(activity, videoPlayerView))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    /**
     * Type 0 gives AndroidPlayerEngine, 2 gives ContextController, and any other value, including
     * 1, gives DefaultController.
     */
    public static PlayerEngine createPlayerEngine(Context context, int playerType) {
        PlayerEngine controller;
        switch (playerType) {
            case 0:
                controller = new AndroidPlayerEngine();
                break;
            case 2:
                controller = new ContextController(context);
                break;
            default:
                controller = new DefaultController(context);
                break;
        }
        return controller;
    }

    static final void showUnknownPasswordToast(Context context) {
        ToastUtils.show(context, R.string.fragment_tv_channels_dialog_parent_password_unknown);
    }

    /**
     * Acts only when system auto-rotate is on. It also stops if the player's rotation is locked,
     * its surface is shown, or the activity already requests USER orientation; otherwise it
     * requests USER orientation so the screen follows the device and the user's rotation setting.
     */
    static final void autoRotateIfNeeded(Activity activity, VideoPlayerView videoPlayerView) {
        if (!isAutoRotateEnabled(activity)) {
            return;
        }

        if (videoPlayerView.getRotationState().locked
                || videoPlayerView.surfaceView.isShown()
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
            return;
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Entry point for PasswordCancelListener when the password dialog is cancelled.
     */
    static final void notifyPasswordCancelled(PasswordDialogCallback callback) {
        callback.onPasswordCancelled();
    }

    /**
     * Reads the system ACCELEROMETER_ROTATION setting, where 1 means auto-rotate is on; a missing
     * setting is logged and counts as off.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        boolean result = false;
        try {
            result = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            Logger.log(e);
        }
        return result;
    }

    /**
     * Receives the track of the clicked row in createQualityView, taken from the filtered and
     * sorted list.
     */
    public interface OnQualitySelectedListener {

        void onQualitySelected(MediaTrack selectedTrack);
    }

    /**
     * onPasswordCorrect fires after the entered text matches the stored parent password;
     * onPasswordCancelled fires when the dialog is cancelled.
     */
    public interface PasswordDialogCallback {

        void onPasswordCorrect();

        void onPasswordCancelled();
    }
}
