package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android would, under Robolectric, and prints what
 * the screen shows. Not a test: surefire's default includes skip it; run it by name:
 *   mvn -q test -Dtest=StartApp
 * -Dactivity=ClassName starts that activity instead of the launcher's (a simple name is taken from
 * sk.melverio.meninyamena); -Dextras="key=value;key2=i:5;key3=b:true" adds string, int and boolean
 * extras; -Daction=... sets the intent's action. -Dwidget=ProviderSimpleName places that home-screen
 * widget instead and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.install(context);
        if (System.getProperty("widget") != null) {
            System.out.println(placeWidget(context, System.getProperty("widget")));
            return;
        }
        Intent intent = intentFor(context);
        if (intent == null) {
            fail("The manifest names no MAIN/LAUNCHER activity");
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(intent.getComponent().getClassName() + " is not in the build yet (README: files left out).");
            fail(intent.getComponent().getClassName() + " is not in the build yet");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        Host.settle();
        Activity activity = controller.get();
        System.out.println(describe(activity));
    }

    static Intent intentFor(Context context) {
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) return null;
        } else {
            if (!name.contains(".")) name = "sk.melverio.meninyamena." + name;
            intent = new Intent().setComponent(new ComponentName(context.getPackageName(), name));
        }
        String action = System.getProperty("action");
        if (action != null && !action.isEmpty()) intent.setAction(action);
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(";")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
                else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
                else intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * -Dwidget=ProviderSimpleName: places that widget through the host's AppWidgetManager (which calls
     * the provider's onUpdate as Android does, with the initialLayout of its appwidget-provider XML),
     * lets its work finish and returns the texts its views show.
     */
    static String placeWidget(Context context, String name) throws Exception {
        ComponentName provider = new ComponentName(context, name.contains(".") ? name : "sk.melverio.meninyamena." + name);
        int info = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser xml = context.getResources().getXml(info);
        while (xml.getEventType() != XmlResourceParser.START_TAG) xml.next();
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
        int id = host.createWidget(Class.forName(provider.getClassName()).asSubclass(AppWidgetProvider.class), layout);
        Host.settle();
        StringBuilder out = new StringBuilder("== widget " + name + " #" + id + "\n");
        appendWidgetTexts(host.getViewFor(id), out);
        return out.toString();
    }

    /** The texts of the visible TextViews of a widget's view tree (not attached to a window), in tree order. */
    static void appendWidgetTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty())
            out.append(((TextView) view).getText().toString().trim()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendWidgetTexts(((ViewGroup) view).getChildAt(i), out);
    }

    /** The title and the shown texts (or hints) of the activity's window and of a dialog on top, top to bottom. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(activity.getClass().getSimpleName()).append(": ").append(activity.getTitle()).append('\n');
        appendTexts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            appendTexts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    static void appendTexts(View root, StringBuilder out) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        views.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        for (TextView view : views) {
            CharSequence text = view.getText();
            if (text == null || text.toString().trim().isEmpty()) text = view.getHint();
            if (text != null && !text.toString().trim().isEmpty()) out.append(text.toString().trim()).append('\n');
        }
    }

    private static void collect(View view, List<TextView> views) {
        if (!view.isShown()) return;
        if (view instanceof TextView) views.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), views);
        }
    }

    /** What the host (Android) provides that the app uses: the stand-ins from stubs/ get registered here. */
    static class Host {
        static void install(Context context) throws Exception {
            TestContacts.register(context);
            TestContacts.loadSample(context);
            registerLauncher(context);
        }

        /** The device's home screen, which the feedback and log reports name. */
        static void registerLauncher(Context context) {
            ResolveInfo home = new ResolveInfo();
            home.activityInfo = new ActivityInfo();
            home.activityInfo.packageName = "com.example.launcher";
            home.activityInfo.name = "com.example.launcher.Home";
            home.isDefault = true;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        }

        /** Lets the start-up work (tasks, handlers) finish. */
        static void settle() throws InterruptedException {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
