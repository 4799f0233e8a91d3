/*
 * Applies the app's chosen language to the given context's resources and sets the JVM default
 * locale to match. While the primary name-day calendar is still "XX", one is first picked from the
 * context's current locale and saved. That choice matches country or language codes in the
 * upper-cased locale text and falls back to SK. The display language comes from
 * PreferencesFragment.language. "XX" and unknown values use getDefaultLocale, which reads the
 * system locale rather than the app's.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    public static void applyLocale(Context pContext) {
        if (PreferencesFragment.primaryCalendar.equals("XX")) {
            String locale = pContext.getResources().getConfiguration().locale.toString().toUpperCase();
            String pcalendar = "SK";
            // These are substring tests in order, so the first code found wins; a locale such as
            // en_US matches none and keeps SK.
            if (locale.contains("SK")) pcalendar = "SK";
            else if (locale.contains("CZ") | locale.contains("CS")) pcalendar = "CZ";
            else if (locale.contains("FR")) pcalendar = "FR";
            else if (locale.contains("HU")) pcalendar = "HU";
            else if (locale.contains("PL")) pcalendar = "PL";
            else if (locale.contains("DE")) pcalendar = "DE";
            PreferencesFragment.savePrimaryCalendar(pContext, pcalendar);
        }
        Resources res = pContext.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        switch (PreferencesFragment.language) {
            case "SK":
                conf.locale = new Locale("sk");
                break;
            case "CZ":
                conf.locale = new Locale("cs");
                break;
            case "DE":
                conf.locale = Locale.GERMAN;
                break;
            case "EN":
                conf.locale = Locale.ENGLISH;
                break;
            case "XX":
                conf.locale = getDefaultLocale();
                break;
            default:
                conf.locale = getDefaultLocale();
        }
        // Setting the default locale as well also affects formatting that relies on it, such as a
        // SimpleDateFormat built without an explicit locale.
        Locale.setDefault(conf.locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }


    public static Locale getDefaultLocale() {
        Locale loc = Locale.ENGLISH;
        // SK is tried before CZ, EN and DE, and a system locale matching none of them gets
        // English.
        String systemLocale = Resources.getSystem().getConfiguration().locale.toString().toUpperCase();
        if (systemLocale.indexOf("SK") > -1) loc = new Locale("sk");
        else if (systemLocale.indexOf("CZ") > -1) loc = new Locale("cs");
        else if (systemLocale.indexOf("EN") > -1) loc = Locale.ENGLISH;
        else if (systemLocale.indexOf("DE") > -1) loc = Locale.GERMAN;
        return loc;
    }
}
