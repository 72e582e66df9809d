package unnamed;

import android.text.Html;

/**
 * Turns portal text, which may hold HTML entities, into plain text, and compares names ignoring
 * case.
 */
public final class TextFormatter {
    private static final TextFormatter INSTANCE = new TextFormatter();

    public static TextFormatter getInstance() {
        return INSTANCE;
    }

    public static String format(String text) {
        return text == null ? "" : Html.fromHtml(text).toString();
    }

    public static int compare(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareToIgnoreCase(second);
    }
}
