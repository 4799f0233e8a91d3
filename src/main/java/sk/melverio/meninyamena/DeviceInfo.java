package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;

/**
 * Screen size checks.
 */
public class DeviceInfo {

    /**
     * A tablet: the screen's smallest width is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * On a tablet the keyboard leaves room for the send controls, so it is not tracked.
     */
    public static boolean isKeyboardTrackingDisabled(Activity activity) {
        return isTablet(activity);
    }
}
