/*
 * Shows up to three consecutive days, in slots 0, 1 and 2, in one dialog-styled screen. Each slot
 * can have an italic right-aligned heading, a header row with date and name days, and its events
 * as HTML. onCreate reads one shared calendar extra plus a date, events text and name-day override
 * per slot. It selects the name-day arrays with selectNameDayLists, then builds rows into
 * rowContainer in slot order, skipping any slot whose date is empty. After setup, it always
 * schedules a notification cancel after 500 ms; it has no badge checkbox.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamenafree.R;

    /**
     * Fields are shared between onCreate and the row builders; the view fields end up pointing at
     * the header of the last slot built.
     */
    public class UdalostiDialogNotifActivity extends AppCompatActivity {

        LinearLayout rowContainer;

        NameDays calendar;
        public TextView dayOfWeekView, dayView, monthView, nameDayView, secondaryNameDayView;

        public Button closeButton;
        public Button appButton;

        public TextView colorTextView;

        public int textColor = Color.GRAY;
        public int textGravity = Gravity.CENTER;
        public int titleTextSize = 15;
        public int dateTextSize = 15;
        public int padding = 20;

        /**
         * Fields with suffix 0, 1 or 2 belong to that slot; calendarText0 alone sets the calendars
         * for all three slots.
         */
        public String eventsText0  = "";
        public String dateText0 = "";
        public String calendarText0 = "";
        public String countryCode = "";
        public String secondaryCountryCode = "";
        /**
         * A non-empty per-slot value replaces the primary-calendar lookup in that slot's header.
         */
        public String nameDayText0 = "";

        public String eventsText1  = "";
        public String dateText1 = "";
        public String nameDayText1 = "";

        public String eventsText2  = "";
        public String dateText2 = "";
        public String nameDayText2 = "";

        /**
         * Defaults only; selectNameDayLists replaces both before any header is built.
         */
        public String[] primaryNameDays = NameDays.skNameDays;
        public String[] secondaryNameDays = NameDays.skExtendedNameDays;

        /**
         * Rounds dp times xdpi/160; for example, 20 dp on a screen with xdpi 240 gives 30 px.
         */
        public int dpToPx(int dp){
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
            return px;
        }

        /**
         * Must follow the assignment of the two codes in onCreate. An unrecognised primary code
         * falls back to skNameDays. Only the listed secondary codes (including "SKR") get an
         * array; every other value leaves it null, and addDayRow skips the secondary line for
         * "XX".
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
         * Builds one slot's header and appends it with a spacer row below. The first two
         * characters of dateText must parse as an integer day, which is why onCreate only calls
         * this for non-empty dates.
         */
        public void addDayRow(Context context, String dateText, String nameDayText, int titleTextSize, int textGravity) {
            String date = dateText;
            String dayOfWeekString = DateUtils.getDayName(date);
            int day = Integer.parseInt(date.substring(0, 2));

            View prehladHeader = getLayoutInflater().inflate(R.layout.prehlad_header, null);

            // The accessibility description is only composed when touch exploration is on. It
            // reads the global secondary-calendar setting rather than secondaryCountryCode.
            if (TouchExplorationUtil.touchExplorationEnabled) {
                String descriptionString = calendar.dayFromDate(date)+"."+calendar.monthNameWithYear(date)+"  "+dayOfWeekString;
                if (NameDays.enabled && !PreferencesFragment.secondaryCalendar.equals("XX") && PreferencesFragment.themeFlag) {
                    String sekMeno = calendar.findNamesExcluding(date, NameDays.secondaryNameDays,"");
                    descriptionString += "  "+getResources().getString(R.string.app_preferences_sekundarny_kalendar_title)+"  "+PreferencesFragment.secondaryCalendar+"  "+sekMeno;
                }
                prehladHeader.setContentDescription(descriptionString);
            }

            NameDays nameDays = new NameDays();
            // This derived month string feeds both the weekday label, with the current year
            // appended, and the month label.
            String month = nameDays.getNameOrDash(nameDays.indexOfPrefixOrZero(date));

            String nameDay = "";
            // An empty override means the names are looked up in the primary array for this date.
            if (nameDayText.equals("")) {
                nameDay = nameDays.findNames(date, primaryNameDays);
            } else {
                nameDay = nameDayText;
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

            // The secondary line is shown only when name days are enabled and a secondary calendar
            // is chosen; it is prefixed with the code, as in "CZ - " followed by the names.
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
         * Rows are appended in call order, so the calling sequence is the on-screen order.
         * leftMargin is given in dp and converted for the left padding.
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
         * MATCH_PARENT width lets right gravity push the text to the far edge. The margin argument
         * is used as right padding, and no content description is set here.
         */
        public void addRightAlignedText(Context context, String text, String textDescription, int leftMargin, int textSize, int textColor, boolean htmlFlag){
            TextView tv = new TextView(context);
            if (htmlFlag) {
                tv.setText(Html.fromHtml(text));
            } else {
                tv.setText(text);
            }
            tv.setTextSize(textSize);
            tv.setTextColor(textColor);

            int rightMarginDp = dpToPx(leftMargin);
            tv.setPadding(0, 0, rightMarginDp, 0);
            tv.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowContainer.addView(tv, params);

        }

    /**
     * Reloads settings so the latest notificationCancel choice applies before cancelling
     * notification id 4097.
     */
    void dismissNotification() {
        PreferencesFragment.loadSettings(this);
        if (PreferencesFragment.notificationCancel) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(4097);
        }
    }

        /**
         * Theme and locale must be set before super.onCreate and setContentView, or the inflated
         * views would not use them.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            PreferencesFragment.loadSettings(this);
            int mDialogTheme = MainActivity.dialogThemeRes;
            setTheme(mDialogTheme);
            LocaleHelper.applyLocale(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_udalosti_dialog);

            TouchExplorationUtil.checkTouchExploration(this);

            setTitle(getString(R.string.activity_udalosti_dialog_title));

            rowContainer = (LinearLayout) findViewById(R.id.layoutUdalostiDialog);
            colorTextView = (TextView) findViewById(R.id.tvColorUdalostiDialogText1);
            // The colour is read from a layout view so that generated rows match the theme.
            textColor = colorTextView.getCurrentTextColor();

            calendar = new NameDays();

            // Get text given as parameter
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                calendarText0 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_kalendar", "");

                // Trimming and then adding one newline makes each slot end with exactly one line
                // break after conversion; for example, "  Party\n\n" becomes "Party\n" and then
                // "Party<br />". A missing extra becomes "\n".
                eventsText0  = ((String) bundle.getCharSequence("prehlad_dnesnych_udalosti0", "")).trim()+"\n";
                dateText0 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_datum0", "");
                nameDayText0 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_meniny0", "");

                eventsText1  = ((String) bundle.getCharSequence("prehlad_dnesnych_udalosti1", "")).trim()+"\n";
                dateText1 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_datum1", "");
                nameDayText1 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_meniny1", "");

                eventsText2  = ((String) bundle.getCharSequence("prehlad_dnesnych_udalosti2", "")).trim()+"\n";
                dateText2 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_datum2", "");
                nameDayText2 = (String) bundle.getCharSequence("prehlad_dnesnych_udalosti_meniny2", "");

                if (!eventsText0.equals("")) {
                    // Html.fromHtml ignores raw newlines and collapses spaces, so newlines become
                    // break tags and six-space indents become non-breaking spaces.
                    eventsText0 = eventsText0.replaceAll("\n", "<br />");
                    eventsText0 = eventsText0.replaceAll("      ", "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;");
                }

                if (!eventsText1.equals("")) {
                    eventsText1 = eventsText1.replaceAll("\n", "<br />");
                    eventsText1 = eventsText1.replaceAll("      ", "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;");
                }

                if (!eventsText2.equals("")) {
                    eventsText2 = eventsText2.replaceAll("\n", "<br />");
                    eventsText2 = eventsText2.replaceAll("      ", "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;");
                }
            }

            if (calendarText0.equals("")) {
                countryCode=PreferencesFragment.primaryCalendar;
                secondaryCountryCode=PreferencesFragment.secondaryCalendar;
            } else {
                // For "primary[,secondary]", "HU,PL" gives HU and PL, while "FR" gives FR with
                // "XX", meaning no secondary calendar.
                String arr[] = calendarText0.split(",");
                countryCode = arr[0];
                secondaryCountryCode = "XX";

                if (arr.length > 1) {
                    secondaryCountryCode = arr[1];
                }
            }

            // Select array of name days
            selectNameDayLists();

            // Headings are indexed by slot number, so the string array needs at least three
            // entries. A skipped slot does not shift the others: slot 2 still uses the third
            // heading.
            String[] nadpis = getResources().getStringArray(R.array.dnes_zajtra_pozajtra);

            if (!dateText0.equals("")) {
                // Print day with date and name days
                if (PreferencesFragment.notifDayCount > 0) {
                    addRightAlignedText(this, "<i>"+nadpis[0]+" </i>", "", padding, titleTextSize, textColor, true);
                }
                addDayRow(this, dateText0, nameDayText0, dateTextSize, textGravity);
                addTextRow(this, eventsText0, "", padding, titleTextSize, textColor, true);
            }
            if (!dateText1.equals("")) {
                // Print day with date and name days
                if (PreferencesFragment.notifDayCount > 0) {
                    addRightAlignedText(this, "<i>"+nadpis[1]+" </i>", "", padding, titleTextSize, textColor, true);
                }
                addDayRow(this, dateText1, nameDayText1, dateTextSize, textGravity);
                addTextRow(this, eventsText1, "", padding, titleTextSize, textColor, true);
            }
            if (!dateText2.equals("")) {
                // Print day with date and name days
                if (PreferencesFragment.notifDayCount > 0) {
                    addRightAlignedText(this, "<i>"+nadpis[2]+" </i>", "", padding, titleTextSize, textColor, true);
                }
                addDayRow(this, dateText2, nameDayText2, dateTextSize, textGravity);
                addTextRow(this, eventsText2, "", padding, titleTextSize, textColor, true);
            }

            // Both buttons close the dialog; the app button also opens the main screen afterwards.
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
                    Intent newActivity = new Intent(UdalostiDialogNotifActivity.this, MainActivity.class);
                    startActivity(newActivity);
                }
            });

            // Unlike the single-day dialog, this cancel is always scheduled, 500 ms after setup.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissNotification();
                }
            }, 500);
        }


}
