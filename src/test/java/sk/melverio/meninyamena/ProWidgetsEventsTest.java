/*
 * Exercises the Pro events widget under Robolectric. Each test places the widget through the
 * shadow AppWidgetManager, which runs the provider, and then reads the inflated header views. For
 * the event list, tests build the service's factory the way a host would and inflate each row's
 * RemoteViews. setUp switches on the static NameDays.enabled flag and selects SK as the primary
 * calendar, and tearDown switches the flag off again because every test shares it. Expected names
 * come from the app's own name-day table through namesOf, so the tests hold on whatever day they
 * run.
 */
package sk.melverio.meninyamena;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pro events widget: its header placed through the AppWidgetManager, and its list rows from
 * MeninyAMenaAppWidgetProEventsService's factory, the way the host asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProWidgetsEventsTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Lookup key for today's names and the date expected in extras, zero-padded; for example,
     * March 5 gives "05.03.".
     */
    private final String today = new SimpleDateFormat("dd.MM.").format(new Date());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NameDays.enabled = true;
        // Committed synchronously so the provider already reads SK when a widget is placed.
        prefs().edit().putString("primarny_kalendar", "SK").commit();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Makes getViewFor inflate the latest RemoteViews on every update instead of reapplying
        // them to old views, so layout switches show up.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        TestContacts.register(app);
    }

    @After
    public void tearDown() {
        NameDays.enabled = false;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The static primaryCalendar is swapped only around loadLists and then restored, so the rest
     * of the test sees the setting unchanged; the lookup then goes through the static
     * NameDays.primaryNameDays.
     */
    private String namesOf(String calendar, String day) {
        String primary = PreferencesFragment.primaryCalendar;
        PreferencesFragment.primaryCalendar = calendar;
        NameDays nameDays = new NameDays();
        nameDays.loadLists(app);
        PreferencesFragment.primaryCalendar = primary;
        return nameDays.findNames(day, NameDays.primaryNameDays);
    }

    /** A contact named like the first of today's names, born today 28 years ago (a leap year too), with a photo. */
    private String addTodaysContact() {
        // Takes the first entry of the comma-separated list; for example, "A, B" gives the contact
        // "A Testovací".
        String name = namesOf("SK", today).split(", ")[0] + " Testovací";
        Calendar born = Calendar.getInstance();
        // Twenty-eight years back keeps the month and day, so the birthday falls today and the
        // expected age is 28.
        born.add(Calendar.YEAR, -28);
        long id = TestContacts.add(app, name, null, null, new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()), null, null, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 blank bitmap encoded as PNG; only its presence matters, because the row's photo
        // view just has to receive a drawable.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo is attached to the raw contact behind the id that TestContacts.add returned.
        TestContacts.addPhoto(app, TestContacts.rawContactId(app, id), png.toByteArray());
        return name;
    }

    private String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The list factory as the host gets it: bound service, onCreate, onDataSetChanged. */
    private RemoteViewsService.RemoteViewsFactory listOf(int widgetId) {
        Intent intent = new Intent(app, MeninyAMenaAppWidgetProEventsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The widget id extra tells the service which widget instance the factory serves.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(MeninyAMenaAppWidgetProEventsService.class).onGetViewFactory(intent);
        factory.onCreate();
        // Mirrors the host's order: onDataSetChanged follows onCreate and comes before any
        // getCount or getViewAt.
        factory.onDataSetChanged();
        return factory;
    }

    private List<View> rows(RemoteViewsService.RemoteViewsFactory factory) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // The FrameLayout is only a parent for applying the RemoteViews; it is never attached,
            // but the result is a real view tree to query.
            rows.add(factory.getViewAt(i).apply(app, new FrameLayout(app)));
        }
        return rows;
    }

    @Test
    public void header_showsDateAndNamesOfBothCalendars() {
        // CZ is set as secondary before placing, so the header gets a second calendar line.
        prefs().edit().putString("sekundarny_kalendar", "CZ").commit();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        View widget = widgets.getViewFor(id);

        // The day view is unpadded ("5.3."), unlike the padded "05.03." key in today.
        assertEquals(new SimpleDateFormat("d.M.").format(new Date()), text(widget, R.id.tvDatum2Den));
        assertEquals(namesOf("SK", today), text(widget, R.id.tvMeniny1Sh));
        // The secondary line is prefixed with the calendar code and " - ".
        assertEquals("CZ - " + namesOf("CZ", today), text(widget, R.id.tvMeninySek1Sh));
        // no events today: no badge
        assertEquals(View.GONE, widget.findViewById(R.id.rlWWidgetBadge).getVisibility());
        // The free-edition notice must not be visible while NameDays.enabled is true.
        assertFalse(widget.findViewById(R.id.tvWidgetNonProText1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void layoutSettingPicksLandscapeLayout() {
        // Layout setting "3" must make the provider choose land50; the assertion reads the layout
        // id of the provider's static remoteViews.
        prefs().edit().putString("proevents_layout", "3").commit();
        widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events_land50);
        assertEquals(R.layout.meninyamena_appwidget_pro_events_land50, MeninyAMenaAppWidgetProEventsProvider.remoteViews.getLayoutId());
    }

    @Test
    public void list_showsNameDayWithPhotoBirthdayAndOtherDate() {
        String name = addTodaysContact();
        NameDayStore otherDates = new NameDayStore();
        // Stores an other date for today titled "Svadba" with a year, giving the list a third
        // event.
        otherDates.add(today, "Svadba", "2015");
        otherDates.save(app);
        int id = widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);

        // 3 is the contact's name day, its birthday and the stored other date.
        assertEquals("3", text(widgets.getViewFor(id), R.id.tvWidgetBadge1));

        // Rows in order: 0 is today's day header, 1 is the contact with name day and birthday
        // together, and 2 is the other date.
        List<View> rows = rows(listOf(id));
        // the day header's default style "SIC" upper-cases it
        assertEquals(app.getString(R.string.dni_notifikacie_dnes).toUpperCase(), text(rows.get(0), R.id.tvItemDayHeader1));
        View contact = rows.get(1);
        assertEquals(name, text(contact, R.id.tvItemEventName1));
        // Expected text is "<name-day label> <first name>, <birthday label> 28", where the first
        // name is the contact name without its surname.
        assertEquals(app.getString(R.string.kontakty_udalost_meniny) + " " + name.replace(" Testovací", "") + ", "
                + app.getString(R.string.kontakty_udalost_narodeniny) + " 28", text(contact, R.id.tvItemEventDescription1));
        // A non-null drawable shows the contact's photo reached the row.
        assertNotNull(((ImageView) contact.findViewById(R.id.ivWidgetEventsPhoto1)).getDrawable());
        assertEquals("Svadba", text(rows.get(2), R.id.tvItemEventName1));
    }

    @Test
    public void rowTap_opensTheAppOnThatDate() {
        addTodaysContact();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        final RemoteViewsService.RemoteViewsFactory factory = listOf(id);
        // the placed list with the provider's template; its rows come from the app's factory
        ListView list = widgets.getViewFor(id).findViewById(R.id.appwidget_pro_events_view);
        // The adapter plays the host's part, feeding the factory's rows into the placed ListView
        // so clicks go through the click template the provider set on that list.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return factory.getItemId(position); }
            public View getView(int position, View convertView, ViewGroup parent) {
                // the host marks each row as a collection child before applying it
                RemoteViews row = factory.getViewAt(position);
                // The flag constant and addFlags are hidden, so both are reached by reflection
                // before the row is applied.
                ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class,
                        (int) ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
                FrameLayout frame = new FrameLayout(parent.getContext());
                // Each row is applied inside its own FrameLayout, which serves as its parent.
                frame.addView(row.apply(parent.getContext(), frame));
                return frame;
            }
        });
        // The ListView only creates child views after measure and layout, so without these two
        // calls getChildAt(1) would be null; 480×800 is just room enough for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Position 1 is the contact row, since row 0 is the day header.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
        assertEquals("sk.melverio.meninyamena.eventswidget.START_APP_ACTION", started.getAction());
        // The started activity must carry the tapped row's date as today's padded key.
        assertEquals(today, started.getStringExtra("sk.melverio.meninyamena.eventswidget.EXTRA_ITEM_DATE"));
    }

    @Test
    public void freeEdition_fixedDayWithoutBirthdays() {
        // Cleared before placing so the provider builds the free edition; tearDown clears it again
        // anyway.
        NameDays.enabled = false;
        addTodaysContact();
        int id = widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        View widget = widgets.getViewFor(id);

        // The free edition shows a fixed day, whatever today is, with names looked up under the
        // padded "29.06." key.
        assertEquals("29.6.", text(widget, R.id.tvDatum2Den));
        assertEquals(namesOf("SK", "29.06."), text(widget, R.id.tvMeniny1Sh));
        assertEquals(NameDays.slice2("fgrtehee"), text(widget, R.id.tvWidgetNonProText1));
        for (View row : rows(listOf(id))) {
            TextView description = row.findViewById(R.id.tvItemEventDescription1);
            // Although a contact has a birthday today, no row description may contain the birthday
            // label.
            assertFalse(description != null && description.getText().toString().contains(app.getString(R.string.kontakty_udalost_narodeniny)));
        }
    }

    @Test
    public void systemUpdate_reachesOnUpdateOnce() {
        int id = widgets.createWidget(MeninyAMenaAppWidgetProEventsProvider.class, R.layout.meninyamena_appwidget_pro_events);
        // A one-element array lets the anonymous subclass increment a counter captured from this
        // method.
        final int[] updates = {0};
        // Only onUpdate is overridden, so onReceive runs the provider's own dispatch.
        MeninyAMenaAppWidgetProEventsProvider provider = new MeninyAMenaAppWidgetProEventsProvider() {
            @Override
            public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
                updates[0]++;
            }
        };
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});

        provider.onReceive(app, update);

        // Exactly one call shows that onReceive passes the update on to onUpdate just once.
        assertEquals(1, updates[0]);
    }
}
