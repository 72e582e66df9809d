/*
 * Builds one Locale for each ISO 639 language code, sorts the list by display name in the device's
 * default locale, and puts a null item first. getView shows the null item as the default-language
 * text, and the drop-down uses the same view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Spinner items of languages, sorted by name. Position 0 is a null item: no preferred language.
 */
class AudioLanguageAdapter extends ArrayAdapter<Locale> {

    AudioLanguageAdapter(Context context) {
        super(context, R.layout.view_spinner_item);
        List<Locale> locales = new ArrayList<>();
        for (String language : Locale.getISOLanguages()) {
            locales.add(new Locale(language));
        }
        // compareTo is plain char-code order, not locale collation, so names with accents or other
        // scripts are ordered by code point.
        Collections.sort(locales, (a, b) -> a.getDisplayLanguage().compareTo(b.getDisplayLanguage()));
        // Added first, so position 0 always means no preferred language.
        add(null);
        addAll(locales);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused; the layout's root must be a TextView for the cast below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
        }
        Locale locale = getItem(position);
        ((TextView) view).setText(locale == null
                ? getContext().getString(R.string.settings_language_default)
                : locale.getDisplayLanguage());
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The drop-down list looks the same as the closed spinner.
        return getView(position, view, parent);
    }
}
