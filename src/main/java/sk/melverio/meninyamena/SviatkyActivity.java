/*
 * Lists holidays of the calendar chosen by index for one year, with previous and next buttons and
 * horizontal flings moving the year between 1900 and 2100. The static currentYear is the shared
 * state: onCreate sets it from the clock or the kalendar_rok extra, the year controls change it,
 * and reloadYear rebuilds the adapter from getCalendarEntries and relabels the buttons. The
 * kalendar_index extra picks both the holiday table and the subtitle name.
 */
package sk.melverio.meninyamena;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import sk.melverio.meninyamenafree.R;

public class SviatkyActivity extends AppCompatActivity {

    /**
     * Static year shown; onCreate overwrites the initial 2000 before any use.
     */
    public static int currentYear = 2000;
    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /* nastavenia podla spinnera aktivity */
    int calendarIndex = 0;
    Button prevButton, nextButton, yearButton;
    private Toolbar toolbar;

    /* gesto-detektor */

    private GestureDetector gestureDetector;

    /**
     * Routes list touches to gestureDetector, which onCreate creates before attaching this
     * listener.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Labels are built from the static currentYear: for 2024 the buttons read "< 2023", "2024" and
     * "2025 >", with matching spoken descriptions.
     */
    void updateYearButtons(int year) {
        yearButton.setText("" + currentYear);
        yearButton.setContentDescription(getString(R.string.bf_kalendare_button_vybranyrok) + "  " + currentYear);
        prevButton.setText("< " + (currentYear - 1));
        prevButton.setContentDescription(getString(R.string.bf_kalendare_button_predchadzajucirok) + "  " + (currentYear - 1));
        // The leading + is unary plus, so currentYear + 1 is added as an int before concatenation,
        // giving "2025 >" rather than a joined string.
        nextButton.setText(+(currentYear + 1) + " >");
        nextButton.setContentDescription(getString(R.string.bf_kalendare_button_nasledujucirok) + "  " + (currentYear + 1));
    }

    /**
     * Maps the spinner index to a name table expanded for currentYear. Index 0, index 1 and any
     * unknown index all give skHolidays.
     */
    String[] getCalendarEntries(int index) {

        String[] localData = null;

        switch (index) {
            case 0:
                localData = NameDays.expandEntries(NameDays.skHolidays, currentYear);
                break;
            case 1:
                localData = NameDays.expandEntries(NameDays.skHolidays, currentYear);
                break;
            case 2:
                localData = NameDays.expandEntries(NameDays.czHolidays, currentYear);
                break;
            case 3:
                localData = NameDays.expandEntries(NameDays.plHolidays, currentYear);
                break;
            case 4:
                localData = NameDays.expandEntries(NameDays.frHolidays, currentYear);
                break;
            case 5:
                localData = NameDays.expandEntries(NameDays.huHolidays, currentYear);
                break;
            case 6:
                localData = NameDays.expandEntries(NameDays.atHolidays, currentYear);
                break;
            case 7:
                localData = NameDays.expandEntries(NameDays.deHolidays, currentYear);
                break;
            default:
                localData = NameDays.expandEntries(NameDays.skHolidays, currentYear);
                break;
        }

        return localData;
    }

    /**
     * Rebuilds the list for the year now in currentYear; a new SviatkyAdapter replaces the old one
     * instead of updating it.
     */
    void reloadYear(int year) {

        updateYearButtons(year);

        adapter = new SviatkyAdapter(getCalendarEntries(calendarIndex));

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(MainActivity.themeRes);

        LocaleHelper.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sviatky);

        // Defaults to the current calendar year; extras override it.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // nastavenia podla spinnera aktivity

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // When any extras are present, both kalendar_index and kalendar_rok are read as
            // Integer values.
            calendarIndex = (Integer) bundle.get("kalendar_index");
            currentYear = (Integer) bundle.get("kalendar_rok");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        PreferencesFragment.applyWindowTheme(toolbar, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_sviatky));

        String[] calendarNames = getResources().getStringArray(R.array.kalendare_spinner_strings);

        // calendarIndex also indexes the spinner names, so it must lie within that array.
        getSupportActionBar().setSubtitle(getString(R.string.activity_sviatky_subtitle_kalendar) + " " + calendarNames[calendarIndex]);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);

        recyclerView = (RecyclerView) findViewById(R.id.lvSviatkyRecyclerView1);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new SviatkyAdapter(getCalendarEntries(calendarIndex));
        recyclerView.setAdapter(adapter);

        // pridanie dividera
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        layoutManager.scrollToPosition(0);

        yearButton = (Button) findViewById(R.id.btSviatkyRok1);
        prevButton = (Button) findViewById(R.id.btSviatkyPrev1);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lowest reachable year is 1900: from 1901 one step gives 1900, after which
                // the button does nothing.
                if (currentYear > 1900) {
                    currentYear = currentYear - 1;
                    reloadYear(currentYear);

                }
            }
        });

        nextButton = (Button) findViewById(R.id.btSviatkyNext1);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highest reachable year is 2100, the mirror of the previous button.
                if (currentYear < 2100) {
                    currentYear = currentYear + 1;
                    reloadYear(currentYear);
                }
            }
        });

        updateYearButtons(currentYear);

        // gesto-detektor

        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // The same list view, looked up again to attach the swipe listener.
        View recyclerView = findViewById(R.id.lvSviatkyRecyclerView1);
        recyclerView.setOnTouchListener(touchListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle action bar clicks here
        int id = item.getItemId();

        if (id == android.R.id.home) { // sipka Spet
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns horizontal flings into year changes and leaves vertical movement to the list.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true makes the touch listener claim ACTION_DOWN, so the later events of
            // the gesture, including the fling, keep reaching it.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A mostly vertical fling returns false so the list handles it.
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                return false;
            }

            // Velocity is in pixels per second: a rightward fling above 100 goes to the previous
            // year, a leftward one below -100 to the next, each within 1900..2100; speeds from
            // -100 to 100 change nothing.
            if (velocityX > 100) {

                if (currentYear > 1900) {
                    currentYear = currentYear - 1;
                    reloadYear(currentYear);
                }

            }
            if (velocityX < -100) {

                if (currentYear < 2100) {
                    currentYear = currentYear + 1;
                    reloadYear(currentYear);
                }

            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Mostly vertical scrolling is not consumed, so the list can scroll; mostly horizontal
            // drags are consumed.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            return true;
        }

    }

}
