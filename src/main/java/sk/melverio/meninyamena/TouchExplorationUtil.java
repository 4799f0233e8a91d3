/*
 * Asks the system accessibility manager whether touch exploration is on, keeps the answer in a
 * static flag the whole app reads, and returns it.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class TouchExplorationUtil {

    public static boolean touchExplorationEnabled=false; // Globalna premenna pre app o stave accesibility (touch exploration, ..)

    /**
     * The flag changes only when this is called. Until the first call it stays false.
     */
    public static boolean checkTouchExploration(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        touchExplorationEnabled = am.isTouchExplorationEnabled();
        return touchExplorationEnabled;
    }
}
