/*
 * Builds a month grid as an Android TableLayout, with a title row for month and year, a row of
 * seven weekday headers, then day cells packed seven to a TableRow. The constructor lays down the
 * headers and the blank cells before the 1st. When the given date is not the 1st, it also adds
 * cells for the earlier days of that month. The caller then passes further dates to addDayCell and
 * takes the finished grid from getTable. currentRow and cellCount are shared by the cell methods,
 * and dates are handled as dd.MM.yyyy text cut apart at fixed positions.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import sk.melverio.meninyamenafree.R;

public class MonthCalendarTable {

    private Context context;
    private TableLayout table;
    /**
     * Row being filled; it becomes part of the table only when commitRow adds it.
     */
    private TableRow currentRow = null;
    /**
     * Cells already in currentRow, from 0 to 7; its value before a cell is added is that cell's
     * column, which picks the background.
     */
    private int cellCount = 0;
    /**
     * Drawables for columns 0 to 4 and for columns 5 and 6; the constructor swaps both for dark
     * variants under the dark or black theme.
     */
    private int cellBackground = R.drawable.kalendar_cell_background;
    private int weekendCellBackground = R.drawable.kalendar_weekend_cell_background;
    Date firstDate = null;
    Date today = null;
    /**
     * Current year as four characters, taken from today's formatted date; addDayCell compares each
     * cell's year with it to choose this year's or next year's holidays.
     */
    String year = "";
    /**
     * Last day of the month as text; the cell whose date equals this string closes the grid.
     */
    String endDate = "";
    /**
     * Month digits, characters 3 and 4 of the date; a cell from any other month ends the grid
     * instead of being placed.
     */
    String monthKey = "";

    public MonthCalendarTable(Context context, String dateString) {
        this.context = context;
        monthKey = dateString.substring(3, 5);
        firstDate = DateUtils.parseFirstOfMonth(dateString);
        today = DateUtils.today();
        year = DateUtils.formatDate(today).substring(6, 10);
        endDate = DateUtils.lastDayOfMonth(dateString);

        if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            cellBackground = R.drawable.kalendar_cell_background_dark;
            weekendCellBackground = R.drawable.kalendar_weekend_cell_background_dark;
        }

        table = new TableLayout(this.context);
        LinearLayout.LayoutParams tLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(tLP);
        table.setBackgroundResource(R.drawable.kalendar_cell_background);
        // Rows must be added in this order, because TableLayout shows rows in the order they are
        // added.
        addMonthHeader(dateString);
        addHeaderRow();
        startNewRow();
        // Blank cells fill the columns before the 1st: a weekday index of 1 adds none, and an
        // index of 4 adds three.
        int dni0 = DateUtils.getWeekdayIndex(firstDate) - 1;
        addEmptyCells(dni0);

        // When dateString is not the 1st, the days from the 1st up to the day before it are placed
        // here with no badge, so the caller's cells from dateString on fall into the right
        // columns; for example 05.03.yyyy adds the 1st to the 4th.
        if (!DateUtils.firstDayOfMonth(dateString).equals(dateString)) {
            Date lastDate = DateUtils.parseDate(dateString);
            Date cd = DateUtils.parseFirstOfMonth(dateString);
            while (cd.before(lastDate)) {
                addDayCell(DateUtils.formatDate(cd), 0);
                // Calendar.add moves one day ahead and rolls over month and year by itself.
                Calendar c = Calendar.getInstance();
                c.setTime(cd);
                c.add(Calendar.DATE, 1);
                cd = c.getTime();
            }
        }
    }

    /**
     * Replaces currentRow with an empty row and resets the column count; a previous row that was
     * not committed never reaches the table.
     */
    void startNewRow() {
        TableLayout.LayoutParams tLLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        currentRow = new TableRow(context);
        currentRow.setLayoutParams(tLLP);
        cellCount = 0;
    }

    /**
     * Short weekday names come from seven consecutive dates that start on a Monday, so the header
     * runs Monday to Sunday and its last two columns match the weekend columns of the day cells.
     */
    public void addHeaderRow() {
        ArrayList<String> weekdayNames = new ArrayList<>();
        weekdayNames.add(NameDays.shortWeekdayName(context,"01.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"02.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"03.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"04.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"05.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"06.05.2017"));
        weekdayNames.add(NameDays.shortWeekdayName(context,"07.05.2017"));

        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout.LayoutParams tLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        TableRow tr = new TableRow(context);
        tr.setLayoutParams(tLP);
        TableRow.LayoutParams tRP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tRP.weight = 1;

        for (int i = 0; i < 7; i++) {
            View hc = lInflater.inflate(R.layout.kalendar_view_header_dayofweek, null);
            hc.setLayoutParams(tRP);
            hc.setBackgroundResource((i < 5 ? cellBackground : weekendCellBackground));
            ((TextView) hc.findViewById(R.id.tvKalendarViewHeaderDayOfWeekText1))
                    .setText(weekdayNames.get(i).toUpperCase());
            // Width 0 with weight 1 makes the seven columns share the row width equally; these
            // params replace the ones set just above.
            tr.addView(hc, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
        }
        table.addView(tr);
    }

    /**
     * Adds one cell spanning all seven columns, showing the upper-cased month name followed by the
     * year from characters 6 to 9 of dateString.
     */
    public void addMonthHeader(String dateString) {
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableLayout.LayoutParams tLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        TableRow tr = new TableRow(context);
        tr.setLayoutParams(tLP);
        TableRow.LayoutParams tRP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tRP.weight = 1;
        tRP.span = 7;
        View hc = lInflater.inflate(R.layout.kalendar_view_header_month, null);
        hc.setLayoutParams(tRP);
        ((TextView) hc.findViewById(R.id.tvKalendarViewHeaderMonthText1))
                .setText(new NameDays().monthNameOfDate(dateString).toUpperCase() + " " + dateString.substring(6,10));
        tr.addView(hc);
        table.addView(tr);
    }

    /**
     * Inflates one day cell and fills in the day number, up to three name lines and the holiday
     * label. It colors holidays and past days, and shows a badge when MenoPocet is above 0. The
     * cell is then placed in the grid and returned. For a date outside the month it returns null
     * and instead pads and commits the current row.
     */
    public View addDayCell(String dateString, int MenoPocet) {
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow.LayoutParams tRP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        tRP.weight = 1;
        View v = lInflater.inflate(R.layout.kalendar_view_cell_day, null);
        v.setLayoutParams(tRP);
        TextView mDay = v.findViewById(R.id.tvKalendarViewDay1);
        TextView mMeno1 = v.findViewById(R.id.tvKalendarView1Meno1);
        TextView mMeno2 = v.findViewById(R.id.tvKalendarView2Meno1);
        TextView mMeno3 = v.findViewById(R.id.tvKalendarView3Meno1);
        TextView mColorSviatky = v.findViewById(R.id.tvColorSviatky1);
        TextView mColorCisla = v.findViewById(R.id.tvColorKalendarDisabled1);

        NameDays nameDays = new NameDays();
        mDay.setText(nameDays.dayFromDate(dateString.substring(0,2)));
        String sviatok = "";
        int jeSviatok = 0;
        // Dates in the current year use this year's holiday list; a date in any other year uses
        // the next-year list.
        if (dateString.endsWith(year)) {
            if (PreferencesFragment.highlightHolidays &&
                    NameDays.isHolidayThisYear(dateString.substring(0, 6),PreferencesFragment.primaryCalendar))
            {
                jeSviatok = 1;
                mDay.setTextColor(mColorSviatky.getCurrentTextColor());
                sviatok = NameDays.holidayNameThisYear(dateString.substring(0, 6),PreferencesFragment.primaryCalendar);
            }
        }
        else if (PreferencesFragment.highlightHolidays &&
                NameDays.isHolidayNextYear(dateString.substring(0, 6),PreferencesFragment.primaryCalendar))
        {
            jeSviatok = 1;
            mDay.setTextColor(mColorSviatky.getCurrentTextColor());
            sviatok = NameDays.holidayNameNextYear(dateString.substring(0, 6),PreferencesFragment.primaryCalendar);
        }

        GregorianCalendar calendar = new GregorianCalendar();
        int dateYear = Integer.parseInt(dateString.substring(6,10));
        // Names are looked up by the dd.MM. prefix alone, so the same names come back for that day
        // in every year.
        String zmeno = nameDays.joinMatchingDays(dateString.substring(0, 6));

        // 29 February of a leap year after the current one shows no names
        if (dateString.startsWith("29.02.") && calendar.isLeapYear(dateYear) && dateYear > Integer.parseInt(year)) zmeno = "";

        // Splitting an empty string gives one empty element, so a day without names takes the
        // one-name branches below.
        String[] menaPole = zmeno.split(", ");
        if (menaPole.length > 0) mMeno1.setText(menaPole[0]);
        if (menaPole.length > 1) mMeno2.setText(menaPole[1]);
        if (menaPole.length > 2) mMeno3.setText(menaPole[2]);
        if (menaPole.length > 3) mMeno3.setText("...");

        // With a holiday and one name, the holiday fills a two-line second slot. Otherwise the
        // holiday takes the third slot, and the second slot shows "..." unless there are exactly
        // two names. For example, "A, B, C" plus a holiday shows A, "...", and the holiday.
        if (jeSviatok==1) {
            if (menaPole.length==1) {
                mMeno2.setLines(2);
                mMeno2.setTextColor(mColorSviatky.getCurrentTextColor());
                mMeno2.setText(sviatok);
                mMeno3.setVisibility(View.GONE);
            }
            else {
                if (menaPole.length != 2) mMeno2.setText("...");
                mMeno3.setTextColor(mColorSviatky.getCurrentTextColor());
                mMeno3.setText(sviatok);
            }
        }
        else {
            // A single name without a holiday gets three lines, and the other two slots are
            // removed from layout.
            if (menaPole.length ==1) {
                mMeno1.setLines(3);
                mMeno2.setVisibility(View.GONE);
                mMeno3.setVisibility(View.GONE);
            }
        }
        // cellCount is still the column this cell will take, so columns 5 and 6 get the weekend
        // drawable.
        v.setBackgroundResource((cellCount < 5 ? cellBackground : weekendCellBackground));

        // This runs after the holiday coloring, so a past holiday's day number is dimmed as well;
        // the dim color is read from a hidden reference view in the cell layout.
        if (DateUtils.parseDate(dateString).before(today)) {
            mDay.setTextColor(mColorCisla.getCurrentTextColor());
            mMeno1.setTextColor(mColorCisla.getCurrentTextColor());
            mMeno2.setTextColor(mColorCisla.getCurrentTextColor());
            mMeno3.setTextColor(mColorCisla.getCurrentTextColor());
        }


        // The badge appears only for a positive count and shows that number as text.
        if (MenoPocet > 0) {
            RelativeLayout rvann = v.findViewById(R.id.rlKalendarBadgeIncluded);
            rvann.setVisibility(View.VISIBLE);
            TextView badgeView = v.findViewById(R.id.tvKalendarBadge1);
            badgeView.setText("" + MenoPocet);
        }

        // Only dates whose month digits equal monthKey are placed in the grid.
        if (dateString.substring(3, 5).equals(monthKey)) {
            currentRow.addView(v, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
            cellCount += 1;
            // 29 February of a leap year after the current one pads and commits the row at once,
            // and returns before the end-of-month check.
            if (dateString.startsWith("29.02.") && calendar.isLeapYear(dateYear)) {
                if (dateYear > Integer.parseInt(year)) {
                    addEmptyCells(7 - cellCount);
                    commitRow();
                    return v;
                }
            }
            // The month's last day pads the row to seven cells and commits it without starting a
            // new row, which closes the grid; otherwise a full row is committed and a fresh one
            // begun.
            if (endDate.equals(dateString)) {
                addEmptyCells(7 - cellCount);
                commitRow();
                cellCount = 0;
            } else if (cellCount >= 7) {
                commitRow();
                startNewRow();
            }
            return v;
        } else {
            // A date from another month pads the row and commits it, so a caller walking past the
            // month's end closes the grid here.
            addEmptyCells(7 - cellCount);
            commitRow();
            return null;
        }
    }

    /**
     * Appends count blank cells to currentRow and advances cellCount; a count of zero or less adds
     * nothing.
     */
    void addEmptyCells(int count) {
        if (count == 0) return;
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow.LayoutParams tRP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        tRP.weight = 1;

        for (int i = 0; i < count; i++) {
            View v = lInflater.inflate(R.layout.kalendar_view_cell_empty, null);
            v.setLayoutParams(tRP);
            currentRow.addView(v, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
            cellCount += 1;
        }
    }

    /**
     * Adds currentRow to the table without starting a new row; a row can be added only once, since
     * an Android view can have only one parent.
     */
    void commitRow() {
        table.addView(this.currentRow);
    }

    /**
     * The table holds every row only after the last day, or an out-of-month date, has committed
     * the final row.
     */
    public TableLayout getTable() {
        return this.table;
    }

}
