/*
 * Builds a whole month as a TableLayout, with a row of weekday headers followed by day cells
 * packed seven to a TableRow. The constructor adds every day, and getTable returns the result.
 * Each cell reads its font size, holiday data, names and selected date from static fields of
 * KalendareTableActivity, so those must be set before the table is built. currentRow and cellCount
 * are shared by the cell methods, and cellCount is the column that picks the weekend background
 * for the last two columns.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sk.melverio.meninyamenafree.R;

public class WeekCalendarTable {

    private Context context;
    private TableLayout table;
    private TableRow currentRow = null;
    private int cellCount = 0;
    private int cellBackground = R.drawable.kalendar_cell_background;
    private int weekendCellBackground = R.drawable.kalendar_weekend_cell_background;
    Date firstDate = null;
    Date today = null;
    String endDate = "";
    String monthKey = "";

    public WeekCalendarTable(Context context, String firstDateString) {
        this.context = context;
        // monthKey is the same substring that addDayCell cuts from each cell's date; a cell whose
        // substring differs pads and commits the row instead of being placed.
        monthKey = firstDateString.substring(2, 4);
        this.firstDate = DateUtils.parseFirstOfMonth(firstDateString);
        today = DateUtils.today();
        DateUtils.formatDate(this.today).substring(6, 10);

        // The cell whose date text equals endDate pads and commits the last row.
        endDate = DateUtils.lastDayOfMonth(firstDateString);

        // Under the dark or black theme both cell drawables switch to dark variants.
        if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            cellBackground = R.drawable.kalendar_cell_background_dark;
            weekendCellBackground = R.drawable.kalendar_weekend_cell_background_dark;
        }

        table = new TableLayout(this.context);
        LinearLayout.LayoutParams tLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(tLP);
        table.setBackgroundResource(R.drawable.kalendar_cell_background);
        addHeaderRow();
        startNewRow();
        // Blank cells fill the columns before the 1st: a weekday index of 1 adds none, and an
        // index of 4 adds three.
        int dni0 = DateUtils.getWeekdayIndex(firstDate) - 1;
        addEmptyCells(dni0);

        Date cd = DateUtils.parseFirstOfMonth(firstDateString);
        // Adds exactly daysInMonth cells from the 1st, stepping with Calendar.add so the calendar
        // handles month lengths and leap years.
        int pocet = DateUtils.daysInMonth(firstDateString);
        for (int i = 0; i < pocet; i++) {
            addDayCell(DateUtils.formatDate(cd), 0);
            Calendar c = Calendar.getInstance();
            c.setTime(cd);
            c.add(Calendar.DATE, 1);
            cd = c.getTime();
        }
    }

    /**
     * Resolves colorAccent through obtainStyledAttributes and returns 0 when no color is found.
     * The TypedArray is recycled because such arrays are shared and must be released after use.
     */
    private int getAccentColor() {
        TypedValue typedValue = new TypedValue();
        int[] attrs = { R.attr.colorAccent };
        TypedArray a = context.obtainStyledAttributes(typedValue.data, attrs);
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    void startNewRow() {
        TableLayout.LayoutParams tLLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        currentRow = new TableRow(context);
        currentRow.setLayoutParams(tLLP);
        cellCount = 0;
    }

    /**
     * Weekday names come from seven consecutive dates that start on a Monday, so the last two
     * header columns line up with the weekend columns.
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
            tr.addView(hc, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
        }
        table.addView(tr);
    }

    /**
     * Inflates one day cell, sizes and fills its day number, holiday label and names, and marks
     * the selected date and today. The cell is then placed in the grid, or the row is closed when
     * the date lies outside the month, in which case null is returned.
     */
    public View addDayCell(String dateText, int viewPosition) {
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow.LayoutParams tRP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        tRP.weight = 1;
        View v = lInflater.inflate(R.layout.kalendar_table_view_cell_day, null);
        v.setLayoutParams(tRP);
        TextView mDay = v.findViewById(R.id.tvKalendarViewDay1);
        TextView mMeno = v.findViewById(R.id.tvKalendarView1Meno1);
        TextView mSviatok = v.findViewById(R.id.tvKalendarView2Sviatok1);
        TextView mColorSviatky = v.findViewById(R.id.tvColorSviatky1);

        // Text sizes follow KalendareTableActivity.fontSize, with the day number 1.6 times larger,
        // so a size of 10 gives 16.
        mMeno.setTextSize(KalendareTableActivity.fontSize);
        mSviatok.setTextSize(KalendareTableActivity.fontSize);
        mDay.setTextSize(KalendareTableActivity.fontSize * 1.6f);
        NameDays znameri = new NameDays();
        mDay.setText(znameri.dayFromDate(dateText.substring(0,2)));
        String sviatka = "";
        // A day counts as a holiday when its date prefix occurs in summaryText; its label is then
        // looked up in typeLabels.
        if (PreferencesFragment.highlightHolidays && NameDays.containsText(dateText.substring(0, 6),KalendareTableActivity.summaryText)) {
            mDay.setTextColor(mColorSviatky.getCurrentTextColor());
            sviatka = NameDays.findNameInList(dateText.substring(0, 6), KalendareTableActivity.typeLabels);
        }
        mSviatok.setText(sviatka);
        // The names come back separated by commas; replacing each separator with a line break
        // stacks one name per line.
        mMeno.setText((znameri.findNames(dateText.substring(0, 6), KalendareTableActivity.dateList)).replace(", ","\n"));
        // cellCount is still the column this cell will take, so columns 5 and 6 get the weekend
        // drawable.
        v.setBackgroundResource((cellCount < 5 ? cellBackground : weekendCellBackground));

        // This runs after the holiday coloring, so a selected holiday shows the accent color.
        if (dateText.equals(KalendareTableActivity.selectedDate)) {
            TextView selectedView = v.findViewById(R.id.tvKalendarViewSelected1);
            selectedView.setVisibility(View.VISIBLE);
            mDay.setTextColor(getAccentColor());
        }

        // A plain color set after the drawable replaces it, so today's cell shows a solid
        // background instead of the weekday or weekend one.
        if (dateText.equals(DateUtils.getTodayString())) {
            if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) v.setBackgroundColor(0xFF000000);
            else v.setBackgroundColor(0xFFFFFFFF);
        }

        // A cell in the month joins currentRow. The last day pads the row and commits it, and a
        // seventh cell commits the row and starts a new one.
        if (dateText.substring(2, 4).equals(monthKey)) {
            currentRow.addView(v, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
            cellCount += 1;
            if (endDate.equals(dateText)) {
                addEmptyCells(7 - cellCount);
                commitRow();
                cellCount = 0;
            } else if (cellCount >= 7) {
                commitRow();
                startNewRow();
            }
            return v;
        } else {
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

    public TableLayout getTable() {
        return this.table;
    }

}
