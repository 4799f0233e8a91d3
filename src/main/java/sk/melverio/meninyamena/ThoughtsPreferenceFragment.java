/*
 * Holds the settings screen for the thought widget and shares its values through public static
 * fields, which other code reads when it draws the widget and its preview. loadSettings copies the
 * default SharedPreferences into those fields. bindPreferences then looks up the preference rows
 * and attaches listeners, and updateSummaries shows the static values as row summaries. Listeners
 * either start editor activities, open color pickers that write SharedPreferences directly, or
 * update a static field when a list choice changes. Because of this, onResume reloads the fields
 * and summaries after an editor returns. The list's scroll position is saved in onStop and
 * restored in onViewCreated.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

public class ThoughtsPreferenceFragment extends PreferenceFragment {
    private Preference backgroundColorPreference;
    private Preference backgroundImagePreference;
    private Preference backgroundTypePreference;
    private Preference changeModePreference;
    /**
     * Each field's initializer matches the fallback used in loadSettings and describeSettings, so
     * a default has to be changed in all three places or it will differ between a fresh install
     * and a reload.
     */
    public static String thoughtIntervalValue = "0";
    public static String thoughtChangeModeValue = "0";
    public static String defaultThoughtLines = "0";
    public static String thoughtLineCount = "3";
    public static int thoughtTextColor = -1;
    public static int thoughtBackgroundColor = -2142746552;
    public static String thoughtTextSize = "14";
    public static String thoughtButtonMargins = "0,3,2,0";
    public static String thoughtMargins = "5,0,5,0";
    public static int configButtonColor = -2130706433;
    public static String backgroundType = "3";
    public static String backgroundImage = "";
    public static String thoughtStyle = "S";
    /**
     * The four pixel fields are derived values; loadSettings recomputes them from the matching dp
     * fields on every call, so they are only meaningful after it has run.
     */
    public static int previewWidthPx = 0;
    public static int previewHeightPx = 0;
    public static int previewWidthDp = 0;
    public static int previewHeightDp = 0;
    public static int previewWidthAltPx = 0;
    public static int previewHeightAltPx = 0;
    public static int previewWidthAltDp = 0;
    public static int previewHeightAltDp = 0;
    private Preference buttonColorPreference;
    private Preference buttonMarginsPreference;
    private Preference fontPreference;
    private Preference intervalPreference;
    private Preference lineCountPreference;
    private Preference marginsPreference;
    /**
     * Assigned in bindPreferences; the color picker listeners read it, so it is null until that
     * method has run.
     */
    SharedPreferences prefs;
    /**
     * Set in onViewCreated and possibly null if the layout has no android.R.id.list view, which
     * savePosition checks for.
     */
    private ListView listView;

    /**
     * Overwrites every static field from the stored values, using the same fallbacks as the field
     * initializers. It must run before updateSummaries for the summaries to show stored rather
     * than stale values.
     */
    public static void loadSettings(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        thoughtLineCount = defaultSharedPreferences.getString("myslienky_pocet_riadkov_myslienky", "3");
        thoughtIntervalValue = defaultSharedPreferences.getString("myslienky_interval_zmeny_myslienky", "0");
        thoughtChangeModeValue = defaultSharedPreferences.getString("myslienky_sposob_zmeny_myslienky", "0");
        thoughtTextColor = defaultSharedPreferences.getInt("myslienky_farba_myslienky_int", -1);
        thoughtBackgroundColor = defaultSharedPreferences.getInt("myslienky_farba_pozadia_int", -2142746552);
        thoughtTextSize = defaultSharedPreferences.getString("myslienky_velkost_myslienky", "14");
        thoughtButtonMargins = defaultSharedPreferences.getString("myslienky_okraje_configbutton", "0,3,2,0");
        thoughtMargins = defaultSharedPreferences.getString("myslienky_okraje_myslienky", "5,0,5,0");
        configButtonColor = defaultSharedPreferences.getInt("myslienky_farba_configbutton_int", -2130706433);
        backgroundType = defaultSharedPreferences.getString("myslienky_typ_pozadia", "3");
        backgroundImage = defaultSharedPreferences.getString("myslienky_obrazok_pozadia", "");
        thoughtStyle = defaultSharedPreferences.getString("myslienky_styl_myslienky", "S");
        previewWidthDp = defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_sirka_dp", 0);
        previewHeightDp = defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_vyska_dp", 0);
        previewWidthAltDp = defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_sirka_dp_nasirku", 0);
        previewHeightAltDp = defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_vyska_dp_nasirku", 0);
        // Widths are converted with dpToPx and heights with dpToPxRound; keep the same helper for
        // each axis so the portrait and _nasirku pairs stay consistent.
        previewWidthPx = NameDayData.dpToPx(context, previewWidthDp);
        previewHeightPx = NameDayData.dpToPxRound(context, previewHeightDp);
        previewWidthAltPx = NameDayData.dpToPx(context, previewWidthAltDp);
        previewHeightAltPx = NameDayData.dpToPxRound(context, previewHeightAltDp);
    }

    /**
     * commit() writes synchronously before the static field is updated, so the stored value and
     * the in-memory value agree when the method returns; the interval row summary is not refreshed
     * here.
     */
    public static void saveInterval(Context context, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("myslienky_interval_zmeny_myslienky", value);
        edit.commit();
        thoughtIntervalValue = value;
    }

    /**
     * Same pattern as saveInterval, applied to the change-mode key and field.
     */
    public static void saveChangeMode(Context context, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("myslienky_sposob_zmeny_myslienky", value);
        edit.commit();
        thoughtChangeModeValue = value;
    }

    // Serializes the thought widget settings as "type=key=value" lines.
    public static String describeSettings(Context context) {
        // Reads SharedPreferences directly rather than the static fields, so static changes that
        // were never committed do not appear. Each line is "s=" for a getString key or "i=" for a
        // getInt key, then the key, "=", the value and a newline. With nothing stored, the first
        // line is "s=myslienky_pocet_riadkov_myslienky=3". The first five keys are built here.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String str = (((("s=myslienky_pocet_riadkov_myslienky=" + defaultSharedPreferences.getString("myslienky_pocet_riadkov_myslienky", "3") + "\n") + "s=myslienky_interval_zmeny_myslienky=" + defaultSharedPreferences.getString("myslienky_interval_zmeny_myslienky", "0") + "\n") + "s=myslienky_sposob_zmeny_myslienky=" + defaultSharedPreferences.getString("myslienky_sposob_zmeny_myslienky", "0") + "\n") + "i=myslienky_farba_myslienky_int=" + defaultSharedPreferences.getInt("myslienky_farba_myslienky_int", -1) + "\n") + "i=myslienky_farba_pozadia_int=" + defaultSharedPreferences.getInt("myslienky_farba_pozadia_int", -2142746552) + "\n";
        // Appends the remaining eleven keys, sixteen lines in all, in the same order as
        // loadSettings. The font row key myslienky_pismo_myslienky is not included.
        return ((((str + "s=myslienky_velkost_myslienky=" + defaultSharedPreferences.getString("myslienky_velkost_myslienky", "14") + "\n") + "s=myslienky_okraje_configbutton=" + defaultSharedPreferences.getString("myslienky_okraje_configbutton", "0,3,2,0") + "\n") + "s=myslienky_okraje_myslienky=" + defaultSharedPreferences.getString("myslienky_okraje_myslienky", "5,0,5,0") + "\n") + "i=myslienky_farba_configbutton_int=" + defaultSharedPreferences.getInt("myslienky_farba_configbutton_int", -2130706433) + "\n" + "s=myslienky_typ_pozadia=" + defaultSharedPreferences.getString("myslienky_typ_pozadia", "3") + "\n" + "s=myslienky_obrazok_pozadia=" + defaultSharedPreferences.getString("myslienky_obrazok_pozadia", "") + "\n" + "s=myslienky_styl_myslienky=" + defaultSharedPreferences.getString("myslienky_styl_myslienky", "S") + "\n" + "i=myslienky_nahlad_widgetu_sirka_dp=" + defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_sirka_dp", 0) + "\n" + "i=myslienky_nahlad_widgetu_vyska_dp=" + defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_vyska_dp", 0) + "\n" + "i=myslienky_nahlad_widgetu_sirka_dp_nasirku=" + defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_sirka_dp_nasirku", 0) + "\n") + "i=myslienky_nahlad_widgetu_vyska_dp_nasirku=" + defaultSharedPreferences.getInt("myslienky_nahlad_widgetu_vyska_dp_nasirku", 0) + "\n";
    }

    /**
     * Refreshes the host's preview first and then sets each summary from the static fields. It
     * needs bindPreferences to have filled the preference fields, and the host activity must be a
     * PrefWidgetMyslienkyActivity or the cast throws.
     */
    public void updateSummaries() {
        ((PrefWidgetMyslienkyActivity) getActivity()).refreshPreview();
        // backgroundType is parsed and used directly as an array index; the default "3" selects
        // the fourth entry of typPozadiaTransparent, so the stored value must be a numeric string
        // within the array's bounds.
        this.backgroundTypePreference.setSummary(getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(backgroundType)]);
        this.backgroundImagePreference.setSummary(backgroundImage);
        this.marginsPreference.setSummary(thoughtMargins);
        this.buttonMarginsPreference.setSummary(thoughtButtonMargins);
        this.lineCountPreference.setSummary(thoughtLineCount);
        // Looks up the position of thoughtIntervalValue in the interval_zmeny_myslienok_hodn
        // values array and shows the label at that same position in
        // interval_zmeny_myslienok_strings. The two arrays must be parallel, and the stored value
        // must occur in the values array, because indexOf returns -1 otherwise.
        this.intervalPreference.setSummary(getActivity().getResources().getStringArray(R.array.interval_zmeny_myslienok_strings)[Arrays.asList(getActivity().getResources().getStringArray(R.array.interval_zmeny_myslienok_hodn)).indexOf(thoughtIntervalValue)]);
        // The change-mode value is itself the index into the labels array, unlike the interval,
        // which goes through a separate values array.
        this.changeModePreference.setSummary(getActivity().getResources().getStringArray(R.array.sposob_zmeny_myslienok_strings)[Integer.parseInt(thoughtChangeModeValue)]);
    }

    /**
     * Reads the activity's own private preferences file (mode 0), not the default shared
     * preferences; returns 0, the top of the list, when nothing was saved.
     */
    int getSavedScrollPosition() {
        return getActivity().getPreferences(0).getInt("current_item_thoughts", 0);
    }

    /**
     * Clearing the screen first keeps addPreferencesFromResource from appending a second copy of
     * every row. The new Preference objects then have to be found and given listeners again.
     * bindPreferences already calls updateSummaries with the old statics, so settings are loaded
     * and summaries refreshed once more afterwards.
     */
    public void reloadPreferences() {
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widget_myslienky);
        bindPreferences();
        loadSettings(getActivity());
        updateSummaries();
    }

    /**
     * Stores the index of the first visible row under current_item_thoughts, the key
     * getSavedScrollPosition reads back.
     */
    void savePosition() {
        if (this.listView == null) {
            return;
        }
        getActivity().getPreferences(0).edit().putInt("current_item_thoughts", this.listView.getFirstVisiblePosition()).commit();
    }

    /**
     * Every key looked up here must exist in the inflated XML, or findPreference returns null and
     * the listener setup below throws. updateSummaries is called before the listeners are
     * attached, using whatever the static fields hold at that moment.
     */
    public void bindPreferences() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.backgroundColorPreference = findPreference("myslienky_farba_pozadia_int");
        this.marginsPreference = findPreference("myslienky_okraje_myslienky");
        this.buttonMarginsPreference = findPreference("myslienky_okraje_configbutton");
        this.buttonColorPreference = findPreference("myslienky_farba_configbutton_int");
        this.backgroundTypePreference = findPreference("myslienky_typ_pozadia");
        this.backgroundImagePreference = findPreference("myslienky_obrazok_pozadia");
        this.lineCountPreference = findPreference("myslienky_pocet_riadkov_myslienky");
        this.fontPreference = findPreference("myslienky_pismo_myslienky");
        this.intervalPreference = findPreference("myslienky_interval_zmeny_myslienky");
        this.changeModePreference = findPreference("myslienky_sposob_zmeny_myslienky");
        updateSummaries();
        // Passes both the preference keys and their current values, so the font editor can write
        // size, color and style straight into SharedPreferences; onResume then picks up the
        // result.
        this.fontPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(ThoughtsPreferenceFragment.this.getActivity(), (Class<?>) NastaveniePismaActivity.class);
                intent.putExtra("preferencia_velkost", "myslienky_velkost_myslienky");
                intent.putExtra("preferencia_velkost_hodnota", ThoughtsPreferenceFragment.thoughtTextSize);
                intent.putExtra("preferencia_farba", "myslienky_farba_myslienky_int");
                intent.putExtra("preferencia_farba_hodnota", ThoughtsPreferenceFragment.thoughtTextColor);
                intent.putExtra("preferencia_styl", "myslienky_styl_myslienky");
                intent.putExtra("preferencia_styl_hodnota", ThoughtsPreferenceFragment.thoughtStyle);
                intent.putExtra("title", ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.pref_widget_dialogtitle_pismomyslienky));
                ThoughtsPreferenceFragment.this.startActivity(intent);
                return true;
            }
        });
        // Passes the thought margins key with its current value as the default, plus the "maska"
        // extra; the button margins listener below also passes "max" and "typ_objektu".
        this.marginsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(ThoughtsPreferenceFragment.this.getActivity(), (Class<?>) NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "myslienky_okraje_myslienky");
                intent.putExtra("preferencia_default", ThoughtsPreferenceFragment.thoughtMargins);
                intent.putExtra("maska", "1,1,1,1");
                intent.putExtra("nazov", ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektmyslienka));
                intent.putExtra("title", ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajemyslienky));
                ThoughtsPreferenceFragment.this.startActivity(intent);
                return true;
            }
        });
        this.buttonMarginsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(ThoughtsPreferenceFragment.this.getActivity(), (Class<?>) NastavenieOkrajovActivity.class);
                intent.putExtra("preferencia", "myslienky_okraje_configbutton");
                intent.putExtra("preferencia_default", ThoughtsPreferenceFragment.thoughtButtonMargins);
                intent.putExtra("maska", "0,1,1,0");
                intent.putExtra("max", "0,10,10,0");
                intent.putExtra("nazov", ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.pref_widget_dialogokraje_objektconfigbutton));
                intent.putExtra("title", ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.pref_widget_dialogtitle_okrajeconfigbutton));
                intent.putExtra("typ_objektu", "CONFIGBUTTON");
                ThoughtsPreferenceFragment.this.startActivity(intent);
                return true;
            }
        });
        this.buttonColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens with the stored color and falls back to the static field when the key is
                // missing.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ThoughtsPreferenceFragment.this.getActivity(), MainActivity.dialogThemeRes, ThoughtsPreferenceFragment.this.prefs.getInt("myslienky_farba_configbutton_int", ThoughtsPreferenceFragment.configButtonColor));
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setPositiveButton(ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Commits the picked color, mirrors it into the static field, and calls
                        // updateSummaries so the preview redraws. Cancel does nothing, so the
                        // stored color stays unchanged.
                        SharedPreferences.Editor edit = ThoughtsPreferenceFragment.this.prefs.edit();
                        edit.putInt("myslienky_farba_configbutton_int", colorPickerDialog.getColor());
                        edit.commit();
                        ThoughtsPreferenceFragment.configButtonColor = colorPickerDialog.getColor();
                        ThoughtsPreferenceFragment.this.updateSummaries();
                    }
                });
                colorPickerDialog.setNegativeButton(ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                colorPickerDialog.create().show();
                return true;
            }
        });
        this.backgroundColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same flow as the button color picker, applied to the widget background color key
                // and field.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ThoughtsPreferenceFragment.this.getActivity(), MainActivity.dialogThemeRes, ThoughtsPreferenceFragment.this.prefs.getInt("myslienky_farba_pozadia_int", ThoughtsPreferenceFragment.thoughtBackgroundColor));
                colorPickerDialog.setAlphaSliderVisible(true);
                colorPickerDialog.setPositiveButton(ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.btSet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor edit = ThoughtsPreferenceFragment.this.prefs.edit();
                        edit.putInt("myslienky_farba_pozadia_int", colorPickerDialog.getColor());
                        edit.commit();
                        ThoughtsPreferenceFragment.thoughtBackgroundColor = colorPickerDialog.getColor();
                        ThoughtsPreferenceFragment.this.updateSummaries();
                    }
                });
                colorPickerDialog.setNegativeButton(ThoughtsPreferenceFragment.this.getActivity().getResources().getString(R.string.btCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                colorPickerDialog.create().show();
                return true;
            }
        });
        // A change listener runs before the new value is saved, so the summary is built from obj
        // rather than from stored data. Returning true lets the preference save obj, and the
        // static field is set before refreshPreview so the preview uses the new type.
        this.backgroundTypePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                ThoughtsPreferenceFragment.this.backgroundTypePreference.setSummary(ThoughtsPreferenceFragment.this.getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(obj.toString())]);
                ThoughtsPreferenceFragment.backgroundType = (String) obj;
                ((PrefWidgetMyslienkyActivity) ThoughtsPreferenceFragment.this.getActivity()).refreshPreview();
                return true;
            }
        });
        // The static field is set before updateSummaries so the preview redraw picks up the new
        // line count.
        this.lineCountPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                ThoughtsPreferenceFragment.this.lineCountPreference.setSummary(obj.toString());
                ThoughtsPreferenceFragment.thoughtLineCount = (String) obj;
                ThoughtsPreferenceFragment.this.updateSummaries();
                return true;
            }
        });
        // Leaves the background choice to the host activity and then redraws the type summary from
        // the static backgroundType.
        this.backgroundImagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((PrefWidgetMyslienkyActivity) ThoughtsPreferenceFragment.this.getActivity()).showBackgroundOptions();
                ThoughtsPreferenceFragment.this.backgroundTypePreference.setSummary(ThoughtsPreferenceFragment.this.getActivity().getResources().getStringArray(R.array.typPozadiaTransparent)[Integer.parseInt(ThoughtsPreferenceFragment.backgroundType)]);
                return true;
            }
        });
        // Uses the same parallel-array lookup as updateSummaries, here with the incoming value.
        // Unlike the line count and background type listeners, it does not refresh the preview.
        this.intervalPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                String[] stringArray = ThoughtsPreferenceFragment.this.getActivity().getResources().getStringArray(R.array.interval_zmeny_myslienok_strings);
                String[] stringArray2 = ThoughtsPreferenceFragment.this.getActivity().getResources().getStringArray(R.array.interval_zmeny_myslienok_hodn);
                ThoughtsPreferenceFragment.this.intervalPreference.setSummary(stringArray[Arrays.asList(stringArray2).indexOf((String) obj)]);
                ThoughtsPreferenceFragment.thoughtIntervalValue = (String) obj;
                return true;
            }
        });
        // The incoming value is parsed and used as the index into the labels array, so it has to
        // be a numeric string within range.
        this.changeModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                ThoughtsPreferenceFragment.this.changeModePreference.setSummary(ThoughtsPreferenceFragment.this.getActivity().getResources().getStringArray(R.array.sposob_zmeny_myslienok_strings)[Integer.parseInt((String) obj)]);
                ThoughtsPreferenceFragment.thoughtChangeModeValue = (String) obj;
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.meninyamena_preferences_widget_myslienky);
        bindPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSettings(getActivity());
        updateSummaries();
    }

    @Override
    public void onStop() {
        super.onStop();
        savePosition();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.listView = (ListView) view.findViewById(android.R.id.list);
        if (this.listView == null) {
            return;
        }
        ViewCompat.setNestedScrollingEnabled(this.listView, true);
        // Restore the saved scroll position once the list has been laid out.
        new Handler().postDelayed(() -> this.listView.setSelection(getSavedScrollPosition()), 100L);
    }
}
