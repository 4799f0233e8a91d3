/*
 * Shows one day in a dialog-styled screen: a header row with the day number, weekday, month and
 * name days from one or two name-day calendars, followed by that day's events rendered as HTML.
 * onCreate loads settings, theme and locale, then reads the date, events, calendar codes and an
 * optional name-day override from intent extras. It picks the name-day arrays with
 * selectNameDayLists and stacks rows into rowContainer through addDayRow and addTextRow. When not
 * opened from a widget it cancels a notification after half a second. When opened from a widget
 * with events, it shows a checkbox whose final state onDestroy stores as the date for which the
 * badge is hidden.
 */
package sk.melverio.meninyamena;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

/**
 * Fields are shared state between onCreate, the row builders and onDestroy; the view fields are
 * reassigned on every addDayRow call, so they point at the most recently added header.
 */
public class UdalostiDialogActivity extends AppCompatActivity {

    LinearLayout rowContainer;

    NameDays calendar;
    public TextView dayOfWeekView, dayView, monthView, nameDayView, secondaryNameDayView;

    public Button closeButton;
    public Button appButton;
    public CheckBox hideBadgeCheckBox;

    public TextView colorTextView;

    /**
     * Date read from the "nezobrazuj_badge_datum" preference in onCreate; compared with dateText
     * to decide the checkbox's starting state.
     */
    public String badgeDate = "";
    /**
     * Set only for a widget launch with non-empty events; onDestroy touches the badge preference
     * only when this is true.
     */
    public boolean badgeEnabled = false;
    /**
     * Records whether the checkbox started checked, so onDestroy can refresh widgets only when the
     * user changed it.
     */
    public boolean badgeShown = false;

    public int textColor = Color.GRAY;
    public int textGravity = Gravity.CENTER;
    public int titleTextSize = 15;
    public int dateTextSize = 15;
    public int padding = 20;

    public String eventsText  = "";
    public String dateText = "";
    public String calendarText = "";
    public String countryCode = "";
    /**
     * The value "XX" means no secondary calendar; addDayRow then skips the secondary name-day
     * line.
     */
    public String secondaryCountryCode = "";
    public boolean fromWidget = false;
    /**
     * When non-empty, this replaces the primary-calendar lookup in the header's name-day text.
     */
    public String extraNameDay = "";

    /**
     * Defaults only; selectNameDayLists overwrites both before any row is built.
     */
    public String[] primaryNameDays = NameDays.skNameDays;
    public String[] secondaryNameDays = NameDays.skExtendedNameDays;

    /**
     * Scales by the horizontal physical density over the 160 dpi baseline and rounds; for example,
     * 20 dp with xdpi 320 gives round(20 * 2.0) = 40 px.
     */
    public int dpToPx(int dp){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Must run after countryCode and secondaryCountryCode are set and before addDayRow. An unknown
     * primary code falls back to skNameDays. The secondary code also accepts "SKR", and any other
     * value, including "XX", leaves secondaryNameDays null.
     */
    public void selectNameDayLists() {
        // Select array of primary calendar name days
        if (countryCode.equals("SK")) {
            primaryNameDays = NameDays.skNameDays;
        } else if (countryCode.equals("CZ")) {
            primaryNameDays = NameDays.czNameDays;
        } else if (countryCode.equals("PL")) {
            primaryNameDays = NameDays.plNameDays;
        } else if (countryCode.equals("FR")) {
            primaryNameDays = NameDays.frNameDays;
        } else if (countryCode.equals("HU")) {
            primaryNameDays = NameDays.huNameDays;
        } else primaryNameDays = NameDays.skNameDays;
        // Select array of secondary calendar name days
        if (secondaryCountryCode.equals("SK")) {
            secondaryNameDays = NameDays.skNameDays;
        } else if (secondaryCountryCode.equals("SKR")) {
            secondaryNameDays = NameDays.skExtendedNameDays;
        } else if (secondaryCountryCode.equals("CZ")) {
            secondaryNameDays = NameDays.czNameDays;
        } else if (secondaryCountryCode.equals("PL")) {
            secondaryNameDays = NameDays.plNameDays;
        } else if (secondaryCountryCode.equals("FR")) {
            secondaryNameDays = NameDays.frNameDays;
        } else if (secondaryCountryCode.equals("HU")) {
            secondaryNameDays = NameDays.huNameDays;
        } else {
            secondaryCountryCode.equals("XX");
            secondaryNameDays = null;
        }
    }

    /**
     * Precondition: the first two characters of dateText must be digits, or Integer.parseInt
     * throws; for example, a date starting "07" shows day 7. The inflated header is appended to
     * the bottom of rowContainer, followed by a blank spacer row.
     */
    public void addDayRow(Context context, String dateText, int titleTextSize, int textGravity) {
        String date = dateText;
        String dayOfWeekString = DateUtils.getDayName(date);
        int day = Integer.parseInt(date.substring(0, 2));

        View prehladHeader = getLayoutInflater().inflate(R.layout.prehlad_header, null);

        // The spoken description is built only while touch exploration is on. Its secondary part
        // uses the global PreferencesFragment.secondaryCalendar and NameDays.secondaryNameDays,
        // not this dialog's own codes.
        if (TouchExplorationUtil.touchExplorationEnabled) {
            String descriptionString = calendar.dayFromDate(date)+"."+calendar.monthNameWithYear(date)+"  "+dayOfWeekString;
            if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
                String sekMeno = calendar.findNamesExcluding(date, NameDays.secondaryNameDays,"");
                descriptionString += "  "+getResources().getString(R.string.app_preferences_sekundarny_kalendar_title)+"  "+PreferencesFragment.secondaryCalendar+"  "+sekMeno;
            }
            prehladHeader.setContentDescription(descriptionString);
        }

        NameDays nameDays = new NameDays();
        // The month string comes from the date through NameDays helpers and is reused twice below:
        // with the current year appended for the weekday name, and alone for the month label.
        String month = nameDays.getNameOrDash(nameDays.indexOfPrefixOrZero(date));

        String nameDay = "";
        if (extraNameDay.equals("")) {
            nameDay = nameDays.findNames(date, primaryNameDays);
        } else {
            nameDay = extraNameDay;
        }

        dayOfWeekView = (TextView) prehladHeader.findViewById(R.id.tvPrehladRowDayOfWeek1);
        dayView = (TextView) prehladHeader.findViewById(R.id.tvPrehladRowDay1);
        monthView = (TextView) prehladHeader.findViewById(R.id.tvPrehladRowMonth1);
        nameDayView = (TextView) prehladHeader.findViewById(R.id.tvPrehladRowMeno1);
        secondaryNameDayView = (TextView) prehladHeader.findViewById(R.id.tvPrehladRowMenoSek1);

        nameDayView.setText(nameDay);
        dayOfWeekView.setText(nameDays.fullWeekdayName(context, month+nameDays.currentYear()).toUpperCase());
        dayView.setText(Integer.toString(day));
        monthView.setText(nameDays.monthNameWithYear(month).toUpperCase());

        // Without this branch, the secondary view keeps the visibility set in the layout.
        if (NameDays.enabled && !secondaryCountryCode.equals("XX")) {

            String secondNameDay = secondaryCountryCode + " - " + nameDays.findNames(date, secondaryNameDays);
            secondaryNameDayView.setText(secondNameDay);
            secondaryNameDayView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowContainer.addView(prehladHeader, params);

        // add empty row
        addTextRow(this," ", "", padding, 6, textColor, false);

    }

    /**
     * Rows are appended in call order, so the order of calls sets the order on screen. leftMargin
     * is in dp and is applied as left padding; when htmlFlag is true, the text is parsed as HTML.
     */
    public void addTextRow(Context context, String text, String textDescription, int leftMargin, int textSize, int textColor, boolean htmlFlag) {
        TextView tv = new TextView(context);
        if (htmlFlag) {
            tv.setText(Html.fromHtml(text));
        } else {
            tv.setText(text);
        }
        tv.setContentDescription(textDescription);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);

        int leftMarginDp = dpToPx(leftMargin);
        tv.setPadding(leftMarginDp, 0, 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowContainer.addView(tv, params);

    }

    /**
     * Settings are reloaded so the current notificationCancel choice is honoured; the notification
     * is cancelled by its id 4097.
     */
    void dismissNotification() {
        PreferencesFragment.loadSettings(this);
        if (PreferencesFragment.notificationCancel) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(4097);
        }
    }

        /**
         * setTheme and the locale are applied before super.onCreate and setContentView so that the
         * inflated views pick them up.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            PreferencesFragment.loadSettings(this);
            int mDialogTheme = MainActivity.dialogThemeRes;
            setTheme(mDialogTheme);
            LocaleHelper.applyLocale(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_udalosti_dialog_cbbadge);

            TouchExplorationUtil.checkTouchExploration(this);

            setTitle(getString(R.string.activity_udalosti_dialog_title));

            rowContainer = (LinearLayout) findViewById(R.id.layoutUdalostiDialog);
            colorTextView = (TextView) findViewById(R.id.tvColorUdalostiDialogText1);
            hideBadgeCheckBox = (CheckBox) findViewById(R.id.cbDnesBadgeNezobrazovat1);
            // Rows built in code take their colour from a view in the layout, so they follow the
            // active theme.
            textColor = colorTextView.getCurrentTextColor();

            calendar = new NameDays();

            // Get text given as parameter
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If there are no extras, all of these fields keep their empty defaults, and the
                // dialog ends up showing "Date error".
                eventsText  = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti", "");
                dateText = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_datum", "");
                calendarText = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_kalendar", "");
                fromWidget = bundle.getBoolean("prehlad_dnesnych_udalosti_zwidgetu", false);
                extraNameDay = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_meniny", "");

                if (!eventsText.equals("")) {
                    // The events are rendered with Html.fromHtml, which collapses whitespace.
                    // Newlines therefore become line-break tags, and each run of six spaces
                    // becomes non-breaking spaces to keep the indentation.
                    eventsText = eventsText.replaceAll("\n", "<br />");
                    eventsText = eventsText.replaceAll("      ", "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;");
                }
            }

            if (calendarText.equals("")) {
                countryCode=PreferencesFragment.primaryCalendar;
                secondaryCountryCode=PreferencesFragment.secondaryCalendar;
            } else {
                // The format is "primary[,secondary]": "CZ,SK" gives CZ and SK, while "PL" gives
                // PL with "XX", meaning no secondary calendar.
                String arr[] = calendarText.split(",");
                countryCode = arr[0];
                secondaryCountryCode = "XX";

                if (arr.length > 1) {
                    secondaryCountryCode = arr[1];
                }
            }

            // Select array of name days
            selectNameDayLists();

            // With an empty date, no header is built at all, because addDayRow would fail parsing
            // the day.
            if (!dateText.equals("")) {
                // Print day with date and name days
                addDayRow(this, dateText, dateTextSize, textGravity);
                addTextRow(this,eventsText, "", padding, titleTextSize, textColor, true);
            } else addTextRow(this,"Date error", "", padding, titleTextSize, textColor, false);

            closeButton = (Button) findViewById(R.id.btUdalostiDialogZatvorit1);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

            appButton = (Button) findViewById(R.id.btUdalostiDialogAplikacia1);
            appButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
            // The dialog closes first, then the main screen opens.
            Intent newActivity = new Intent(UdalostiDialogActivity.this, MainActivity.class);
                    startActivity(newActivity);
                }
            });

            // The 500 ms delay postpones the cancel until after the dialog is set up. When opened
            // from a widget, the notification is left alone.
            if (!fromWidget) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissNotification();
                    }
                }, 500);
            } else {
                // From widget
                if (!eventsText.equals("")) {
                    // The checkbox starts checked only if the stored hide date equals this
                    // dialog's date.
                    hideBadgeCheckBox.setVisibility(View.VISIBLE);
                    badgeEnabled = true;
                    badgeDate = PreferencesFragment.readString(this, "nezobrazuj_badge_datum", "");
                    if (badgeDate.equals(dateText)) {
                        hideBadgeCheckBox.setChecked(true);
                        badgeShown = true;
                    }
                }
            }
        }

    /**
     * When checked, the date is saved; when unchecked, the saved date is cleared. Widgets refresh
     * only if this differs from the starting state. For example, if it started unchecked and the
     * user checks it, the date is written and widgets refresh; if it was checked and stays
     * checked, there is no refresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (badgeEnabled) {
            if (hideBadgeCheckBox.isChecked()) {
                PreferencesFragment.writeString(this, "nezobrazuj_badge_datum", dateText);
                if (!badgeShown) {
                    NameDayData.refreshWidgets(this);
                }
            } else {
                // Uncheck
                PreferencesFragment.writeString(this, "nezobrazuj_badge_datum", "");
                if (badgeShown) {
                    NameDayData.refreshWidgets(this);
                }
            }
        }
    }
}
