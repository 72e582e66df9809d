/*
 * Static accessors over the application's default SharedPreferences, one key per setting, with
 * each default supplied at the read. Setters use apply, which writes to disk in the background,
 * but a read right after a write in the same process already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class Preferences {

    private Preferences() {
    }

    public static SharedPreferences get(Context context) {
        // Using the application context means every caller reads the same preferences, whatever
        // context it passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedPreferences getPreferences(Context context) {
        return get(context);
    }

    /**
     * Player buffer in milliseconds.
     */
    public static int getBufferSize(Context context) {
        // Defaults to 1000 when no value is stored.
        return get(context).getInt("buffer_size", 1000);
    }

    /**
     * Index into the players array: 0 Android player, 2 context player, others the default one.
     */
    public static int getPlayerIndex(Context context) {
        return get(context).getInt("player", 0);
    }

    public static boolean isUdpProxyEnabled(Context context) {
        return get(context).getBoolean("udp_proxy", false);
    }

    public static String getUdpProxyServer(Context context) {
        // Returns null when no server has been stored, even if the proxy is enabled.
        return get(context).getString("udp_proxy_server", null);
    }

    /**
     * ISO-3 language code, or null for the stream's default.
     */
    public static String getAudioLanguage(Context context) {
        return get(context).getString("audio_language", null);
    }

    public static void setAudioLanguage(Context context, String language) {
        get(context).edit().putString("audio_language", language).apply();
    }

    public static String getSubtitleLanguage(Context context) {
        // PlaybackRouter compares this value with ISO-3 codes, so it is expected in that form.
        return get(context).getString("subtitle_language", null);
    }

    public static void setSubtitleLanguage(Context context, String language) {
        get(context).edit().putString("subtitle_language", language).apply();
    }

    public static boolean isHardwareDecodingEnabled(Context context) {
        // Hardware decoding stays on unless it has been turned off.
        return get(context).getBoolean("hardware_decoding", true);
    }

    public static void setHardwareDecodingEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean("hardware_decoding", enabled).apply();
    }
}
