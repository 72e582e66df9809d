/*
 * Builds the player settings screen and wires each control straight to Preferences: buffer size,
 * player choice, UDP proxy, audio and subtitle language, and hardware decoding. onCreateView reads
 * every saved value first, inflates the layout and restores each control, then attaches listeners
 * that write back on change. Several fields are package-private because the helper listeners
 * (PlayerSettingsKeyListener, UdpProxyToggleListener, ProxyEditorActionListener,
 * CheckedToggleListener) reach into them through their owner reference. The buffer slider works in
 * indexes into a fixed table, while the saved preference holds the millisecond value itself.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ExtendedEditText;
import com.mimetec.stalkertv.extensions.views.Slider;
import com.mada.madatv.R;

import java.util.Locale;
import java.util.regex.Matcher;

public final class PlayerSettingsFragment extends LicenceFragment {
    /**
     * Allowed buffer durations in milliseconds, in ascending order. The slider position is an
     * index into this table (24 entries, so positions 0 to 23), and the stored preference is the
     * value at that index.
     */
    private int[] bufferSizes = new int[] {
            100,
            200,
            400,
            600,
            800,
            1000,
            1250,
            1500,
            1750,
            2000,
            2500,
            3000,
            3500,
            4000,
            5000,
            6000,
            7000,
            8000,
            9000,
            10000,
            12500,
            15000,
            17500,
            20000
    };
    Context context;
    Slider bufferSlider;
    View bufferSliderContainer;
    CheckBox udpProxyCheckBox;
    ExtendedEditText udpProxyServerField;
    Spinner audioLangSpinner;
    /**
     * True while the buffer row is in edit mode. PlayerSettingsKeyListener toggles it and uses it
     * to decide whether key-up events are consumed.
     */
    boolean bufferEditing;
    Switch hardwareDecodingSwitch;
    private View hardwareDecodingButton;
    private FrameLayout udpProxyContainer;
    private TextView bufferText;
    private Spinner playerSpinner;
    private Spinner subtitlesSpinner;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Read once here; the anonymous listeners below use this field when they save.
        context = getContext();
        int bufferSize = Preferences.getBufferSize(context);
        int player = Preferences.getPlayerIndex(context);
        boolean udpProxyEnabled = Preferences.isUdpProxyEnabled(context);
        String udpProxyServer = Preferences.getUdpProxyServer(context);
        String audioLang = Preferences.getAudioLanguage(context);
        String subtitleLang = Preferences.getSubtitleLanguage(context);
        View rootView = inflater.inflate(R.layout.fragment_settings_player, container, false);
        rootView.findViewById(R.id.choosePlayerLayout).setVisibility(View.VISIBLE);
        bufferSlider = (Slider) rootView.findViewById(R.id.bufferSlider);
        bufferText = (TextView) rootView.findViewById(R.id.bufferText);
        playerSpinner = (Spinner) rootView.findViewById(R.id.playerSpinner);
        bufferSliderContainer = rootView.findViewById(R.id.bufferSliderContainer);
        View udpProxyLayout = rootView.findViewById(R.id.udpProxyLayout);
        View udpProxyDivider = rootView.findViewById(R.id.udpProxyDivider);
        udpProxyContainer = (FrameLayout) rootView.findViewById(R.id.udpProxyCheckBox);
        // The checkbox is the first child of the proxy row container. Clicks go to the container
        // through UdpProxyToggleListener, not to the box itself.
        udpProxyCheckBox = (CheckBox) udpProxyContainer.getChildAt(0);
        udpProxyServerField = (ExtendedEditText) rootView.findViewById(R.id.udpProxyServerField);
        audioLangSpinner = (Spinner) rootView.findViewById(R.id.audioLangSpinner);
        subtitlesSpinner = (Spinner) rootView.findViewById(R.id.subtitlesLangSpinner);
        hardwareDecodingButton = rootView.findViewById(R.id.hardwareDecodingButton);
        hardwareDecodingSwitch = (Switch) rootView.findViewById(R.id.hardwareDecodingSwitch);

        // The maximum is the last index, not a duration.
        bufferSlider.setMaxValue(bufferSizes.length - 1);
        bufferText.setText(formatBufferDuration(bufferSize));

        // Finds the index of the saved size. A size that is not in the table leaves startFrom at
        // 0.
        int startFrom = 0;
        for (int i = 0; i < bufferSizes.length; i++) {
            if (bufferSizes[i] == bufferSize) {
                startFrom = i;
                break;
            }
        }

        // The colour blends from green at index 0 toward red as the index grows, dividing by the
        // table length. For example, index 12 gives 12/24 = 0.5, halfway between the two colours.
        float normalized = (1.0f * startFrom) / bufferSizes.length;
        int endColor = Color.RED;
        int startColor = Color.GREEN;
        int gradColor = (Integer) new ArgbEvaluator().evaluate(normalized, startColor, endColor);

        bufferSlider.setMainColor(gradColor);
        bufferSlider.setValue(startFrom);
        bufferSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onTrackingStarted() { }

            @Override
            public void onTrackingStopped(Slider slider) { }

            @Override
            public void onPositionChanged(int position) {
                // Same green-to-red blend as at creation, recomputed for the new index.
                float normalized = (1.0f * position) / bufferSizes.length;
                int endColor = Color.RED;
                int startColor = Color.GREEN;
                int gradColor = (Integer) new ArgbEvaluator().evaluate(normalized, startColor, endColor);
                bufferSlider.setMainColor(gradColor);
                bufferText.setText(formatBufferDuration(bufferSizes[position]));

                // Saves the table value, not the index, so position 4 stores 800.
                Preferences.getPreferences(context).edit().putInt("buffer_size", bufferSizes[position]).apply();
            }
        });
        // Enter, centre and back keys on the row container drive the edit mode tracked by
        // bufferEditing.
        bufferSliderContainer.setOnKeyListener(new PlayerSettingsKeyListener(this));
        playerSpinner.setAdapter(new PlayerSpinnerAdapter(context));
        // The saved player index is used directly as the spinner position, and the listener below
        // stores the position the same way.
        playerSpinner.setSelection(player);
        playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Preferences.getPreferences(context).edit().putInt("player", position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        udpProxyCheckBox.setChecked(udpProxyEnabled);
        udpProxyContainer.setOnClickListener(new UdpProxyToggleListener(this));
        // The server field can be edited only while the proxy is on.
        udpProxyServerField.setEnabled(udpProxyEnabled);
        udpProxyServerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke is saved, valid or not; the address pattern check only sets the
                // field's error state.
                Preferences.getPreferences(context).edit().putString("udp_proxy_server", s.toString()).apply();
                Matcher matcher = AddressPatterns.ADDRESS.matcher(s);
                if (matcher.matches())
                    udpProxyServerField.setError(false);
                else
                    udpProxyServerField.setError(true);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        udpProxyServerField.setOnEditorActionListener(new ProxyEditorActionListener(this));
        // Set after the watcher is attached, so restoring the saved address also runs the
        // validation and shows the error state at once. It also saves the same value again.
        udpProxyServerField.setText(udpProxyServer);

        // With the proxy on, moving focus up from the audio spinner lands on the server field.
        // UdpProxyToggleListener keeps this target in step when the proxy is switched.
        if (udpProxyEnabled) {
            audioLangSpinner.setNextFocusUpId(R.id.udpProxyServerField);
        }

        AudioLanguageAdapter audioAdapter = new AudioLanguageAdapter(context);
        audioLangSpinner.setAdapter(audioAdapter);

        if (audioLang != null) {
            // The saved value is a three-letter code, written by the listener below. Position 0 is
            // skipped, and if nothing matches, the spinner keeps its default selection.
            for (int i = 1; i < audioAdapter.getCount(); i++) {
                if (((Locale) audioLangSpinner.getItemAtPosition(i)).getISO3Language().equals(audioLang)) {
                    audioLangSpinner.setSelection(i);
                    break;
                }
            }
        }

        audioLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null item passes null to the preference; otherwise the locale's ISO 639-2
                // three-letter code is stored, the same form the restore loop above compares
                // against.
                Locale locale = (Locale) parent.getItemAtPosition(position);

                if (locale != null) {
                    Preferences.setAudioLanguage(context, locale.getISO3Language());
                }
                else {
                    Preferences.setAudioLanguage(context, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        SubtitleLanguageAdapter subtitleAdapter = new SubtitleLanguageAdapter(context);
        subtitlesSpinner.setAdapter(subtitleAdapter);

        if (subtitleLang != null) {
            // Same restore as for audio, matched on the three-letter code and skipping position 0.
            for (int i = 1; i < subtitleAdapter.getCount(); i++) {
                if (((Locale) subtitlesSpinner.getItemAtPosition(i)).getISO3Language().equals(subtitleLang)) {
                    subtitlesSpinner.setSelection(i);
                    break;
                }
            }
        }

        subtitlesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Locale locale = (Locale) parent.getItemAtPosition(position);

                if (locale != null) {
                    Preferences.setSubtitleLanguage(context, locale.getISO3Language());
                }
                else {
                    Preferences.setSubtitleLanguage(context, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        final boolean isHardwareEnabled = Preferences.isHardwareDecodingEnabled(activity);
        // Restored before HardwareDecodingListener is attached, so this step does not write the
        // preference back.
        hardwareDecodingSwitch.setChecked(isHardwareEnabled);
        // The row button flips the switch, and the switch's own listener does the saving.
        hardwareDecodingButton.setOnClickListener(new CheckedToggleListener(this));
        hardwareDecodingSwitch.setOnCheckedChangeListener(new HardwareDecodingListener(this));
        return rootView;
    }

    private String formatBufferDuration(int durationMillis) {
        // Values below 1000 show whole milliseconds, and larger ones show seconds as a float. So
        // 800 gives "800 " plus the milliseconds label, 1250 gives "1.25 " plus the seconds label,
        // and 2000 gives "2.0 " plus the seconds label.
        return durationMillis < 1000 ? durationMillis + " " + context.getString(R.string.milliseconds_short) : (1.0f * durationMillis) / 1000 + " " + context.getString(R.string.seconds_short);
    }
}
