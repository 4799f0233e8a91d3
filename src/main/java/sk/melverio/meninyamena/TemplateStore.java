/*
 * Keeps named widget templates as sections of a line-based text file: the writable sablonywdg.txt
 * in app storage, or the bundled sablonydef.txt asset. A section starts with the header
 * "#:#location#:#name#:#versionCode#:#id" and runs through "type=name=value" lines up to the next
 * line starting with "#:#". saveTemplate appends a section and backs up the location's current
 * background under the id. applyTemplate writes a section into default SharedPreferences and
 * restores that image. deleteTemplate rewrites the file without the section and removes its image.
 * readTemplateSection joins a section with "$:$" for the get*Setting lookups.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Evidencia šablón widgetov v súbore.
 */
public class TemplateStore {

    /**
     * Returns the installed package's versionCode as text, or an empty string when the lookup
     * fails. saveTemplate stores it as the header's fourth field.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (Exception ex) {
            /* ignore */
        }
        return versionCode;
    }

    /**
     * Current time in milliseconds as a decimal string. saveTemplate uses it as the template id,
     * which also names the backed-up image: "bkg_image" + id + ".png".
     */
    public static String getTimestamp() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        return String.valueOf(cal.getTimeInMillis());
    }

    /**
     * Collects the names of all sections whose header has the given location and sorts them. When
     * none match or the file can't be read, it returns a one-element array holding an empty
     * string, so callers never get an empty array.
     */
    public static String[] getTemplateNames(Context context, String odkial, boolean isAssets) {
        ArrayList<String> list = new ArrayList<String>();
        boolean flag = true;
        String[] result = new String[] {""};
        try {
            InputStream inputStream;
            if (isAssets == true) {
                inputStream = context.getAssets().open("sablonydef.txt");
            } else {
                inputStream = context.openFileInput("sablonywdg.txt");
            }
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    // Splitting "#:#PROEVENTS#:#Dark#:#12#:#id" on "#:#" gives a leading empty
                    // field. Index 1 is therefore the location and index 2 the name.
                    if (receiveString.startsWith("#:#" + odkial + "#:#")) {
                        String[] fields = receiveString.split("#:#");
                        list.add(fields[2]);
                    }
                }
                inputStream.close();
            }
        } catch (Throwable t) {
            // Any failure, a missing file included, discards names already collected instead of
            // returning a partial list.
            flag = false;
        }
        if (flag == true) {
            int pocet = list.size();
            if (pocet > 0) {
                Collections.sort(list);
                result = new String[pocet];
                result = list.toArray(result);
            }
        }
        return result;
    }

    /**
     * Returns the header line and its setting lines, each followed by "$:$", e.g.
     * "#:#L#:#N#:#5#:#id$:$b=zobraz=true$:$i=x=3$:$". The trailing "$:$" on every line lets the
     * get*Setting methods find where a row ends. Returns an empty string when the section is not
     * found or reading fails.
     */
    public static String readTemplateSection(Context context, String odkial, String menoSablony,
                                             boolean isAssets) {
        String result = "";
        try {
            InputStream inputStream;
            if (isAssets == true) {
                inputStream = context.getAssets().open("sablonydef.txt");
            } else {
                inputStream = context.openFileInput("sablonywdg.txt");
            }
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    if (receiveString.startsWith("#:#" + odkial + "#:#" + menoSablony + "#:#")) {
                        result = receiveString + "$:$";
                        // Reading stops at the next header, so only the first section with this
                        // location and name is returned.
                        while ((receiveString = bufferedReader.readLine()) != null) {
                            if ((receiveString.startsWith("#:#") == false)) {
                                result = result + receiveString + "$:$";
                            } else {
                                break;
                            }
                        }
                        break;
                    }
                }
                inputStream.close();
            }
        } catch (Throwable t) {
            result = "";
        }
        return result;
    }

    /**
     * Looks up a "b=name=value" row in a string built by readTemplateSection. defaultValue is kept
     * when no such row exists or the row has other than two '='. Any value other than exactly
     * "true" gives false.
     */
    public static boolean getBooleanSetting(String template, String nazov, boolean defaultValue) {
        boolean result = defaultValue;
        // Skips the "$:$" that precedes the row so the row starts at the type. In
        // "...$:$b=zobraz=true$:$" with nazov "zobraz", the match plus 3 lands on 'b'. The first
        // boolean row with exactly this name is used.
        int poz = template.indexOf("$:$b=" + nazov + "=");
        if (poz >= 0) {
            poz = poz + 3;
            String activeRow;
            int koniec = template.indexOf("$:$", poz);
            activeRow = template.substring(poz, koniec);
            // The '=' count comes from the length difference. "b=zobraz=true" has length 13, and
            // 11 once the '=' are removed, so the count is 2. A value that itself contains '='
            // makes the row ignored.
            int pocet = activeRow.length() - activeRow.replace("=", "").length();
            if (pocet == 2) {
                String[] fields = activeRow.split("=");
                String typ = "";
                if (fields.length > 0) {
                    typ = fields[0];
                }
                String hodnota = "";
                if (fields.length > 2) {
                    hodnota = fields[2];
                }
                if (typ.equals("b")) {
                    result = hodnota.equals("true") ? true : false;
                }
            }
        }
        return result;
    }

    /**
     * Same row search as getBooleanSetting, for "i=name=value". A value that Integer.parseInt
     * rejects, including one outside the int range, leaves defaultValue.
     */
    public static int getIntSetting(String template, String nazov, int defaultValue) {
        int result = defaultValue;
        int poz = template.indexOf("$:$i=" + nazov + "=");
        if (poz >= 0) {
            // Skips the three-character "$:$" so that activeRow begins at the type letter.
            poz = poz + 3;
            String activeRow;
            int koniec = template.indexOf("$:$", poz);
            activeRow = template.substring(poz, koniec);
            int pocet = activeRow.length() - activeRow.replace("=", "").length();
            if (pocet == 2) {
                String[] fields = activeRow.split("=");
                String typ = "";
                if (fields.length > 0) {
                    typ = fields[0];
                }
                String hodnota = "";
                if (fields.length > 2) {
                    hodnota = fields[2];
                }
                try {
                    if (typ.equals("i")) {
                        result = Integer.parseInt(hodnota);
                    }
                } catch (Throwable t) {
                }
            }
        }
        return result;
    }

    /**
     * Same row search, for "s=name=value". Any exception during the search returns defaultValue.
     * An empty value such as "s=popis=" splits into only two fields, so hodnota stays "" and an
     * empty string is returned, not the default.
     */
    public static String getStringSetting(String template, String nazov, String defaultValue) {
        try {
            String result = defaultValue;
            int poz = template.indexOf("$:$s=" + nazov + "=");
            if (poz >= 0) {
                poz = poz + 3;
                String activeRow;
                int koniec = template.indexOf("$:$", poz);
                activeRow = template.substring(poz, koniec);
                int pocet = activeRow.length() - activeRow.replace("=", "").length();
                if (pocet == 2) {
                    String[] fields = activeRow.split("=");
                    String typ = "";
                    if (fields.length > 0) {
                        typ = fields[0];
                    }
                    String hodnota = "";
                    if (fields.length > 2) {
                        hodnota = fields[2];
                    }
                    if (typ.equals("s")) {
                        result = hodnota;
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Rebuilds sablonywdg.txt in memory without the first section that matches location and name,
     * writes it back, then deletes the image named by that section's id. Returns false if reading
     * or writing fails. A section that isn't found still counts as success, and the file is
     * rewritten unchanged.
     */
    public static boolean deleteTemplate(Context context, String odkial, String menoSablony) {
        boolean result = false;
        String novySubor = "";
        // Zmaz zaznam zo sumboru
        String zalohaID = "";
        try {
            InputStream inputStream = context.openFileInput("sablonywdg.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    // porovnavaj nazvy
                    if (receiveString.startsWith("#:#" + odkial + "#:#" +
                            menoSablony + "#:#") == false) {
                        novySubor = novySubor + receiveString + "\n";
                    } else {
                        // nazov sa nasiel, prejdi na nový riadok až po #:# a zapamätaj ID
                        String[] poleHlavicky = receiveString.split("#:#");
                        // The header splits into "", location, name, version and id, so index 4 is
                        // the id. Headers with fewer fields leave it empty, and no image is
                        // deleted.
                        if (poleHlavicky.length > 4) {
                            zalohaID = poleHlavicky[4];
                        }
                        // The section's setting lines are skipped. The next header is kept and
                        // everything after it is copied verbatim.
                        while ((receiveString = bufferedReader.readLine()) != null) {
                            if (receiveString.startsWith("#:#") == false) {
                                // nic nekopíruj
                            } else {
                                // toto treba pridať
                                novySubor = novySubor + receiveString + "\n";
                                break;  // prejdeme na dokopírovanie zvyšok
                            }
                        }
                        // Dokopíruj ešte zvyšok
                        while ((receiveString = bufferedReader.readLine()) != null) {
                            novySubor = novySubor + receiveString + "\n";
                        }
                        break;  // zasekni ďalšie hladanie
                    }
                }
                inputStream.close();
            }
            result = true;
        } catch (Throwable t) {
            result = false;
        }
        if (result == true) {
            // ulož nový súbor
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("sablonywdg.txt", Activity.MODE_PRIVATE));
                outputStreamWriter.write(novySubor);
                outputStreamWriter.close();
                result = true;
            } catch (Throwable t) {
                result = false;
            }
            if (zalohaID.length() > 0) {
                FileUtils fu = new FileUtils();
                // The image prefix follows the location: MYSLIENKY uses bkg_image_mys, PROEVENTS
                // uses bkg_image_events, and any other location uses bkg_image.
                String predpona = odkial.equals("MYSLIENKY") ? "bkg_image_mys"
                        : (odkial.equals("PROEVENTS") ? "bkg_image_events" : "bkg_image");
                fu.deleteFile(context, predpona + zalohaID + ".png");
            }
        }
        return result;
    }

    /**
     * True when getTemplateNames lists exactly this name for the location.
     */
    public static boolean hasTemplate(Context context, String odkial, String menoSablony, boolean isAssets) {
        boolean result = false;
        String[] zoznamSablon = getTemplateNames(context, odkial, isAssets);
        for (String item : zoznamSablon) {
            if (item.equals(menoSablony)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns 0 on success, 1 if appending to an existing file throws, and 2 if creating the file
     * throws. It returns 3 if an image copy was requested but the location's current image is
     * missing; in that case the section has already been written.
     */
    public static int saveTemplate(Context context, String odkial, String menoSablony, String dataSablony, boolean ulozWidgetObr) {
        int result = 0;
        String zalohaID = getTimestamp();
        // With location "MYSLIENKY", name "Modrá", version 42 and id T, the header becomes
        // "#:#MYSLIENKY#:#Modrá#:#42#:#T".
        String hlavickoveData = "#:#" + odkial + "#:#" + menoSablony + "#:#" +
                getVersionCode(context) + "#:#" + zalohaID;
        File file = new File(context.getFilesDir().toString() + "/" + "sablonywdg.txt");
        if (file.exists() == true) {
            // subor existuje, pridaj zaznam
            try {
                FileWriter fileWriter = new FileWriter(file, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                // dataSablony is written as given after the header. The next appended header
                // starts on its own line only when dataSablony ends with a newline.
                bufferedWriter.write(hlavickoveData + "\n" + dataSablony);
                bufferedWriter.close();
            } catch (Exception e) {
                result = 1;  // vyskozil exception pri zápise
            }
        } else {
            // neexistuje, vytvor
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("sablonywdg.txt", Activity.MODE_PRIVATE));
                outputStreamWriter.write(hlavickoveData + "\n" + dataSablony);
                outputStreamWriter.close();
            } catch (Throwable t) {
                result = 2;  // vyskocil exception pri zapise do noveho suboru
            }
        }
        // Only these three locations have a current image to back up. For any other location
        // nothing is copied and result stays 0.
        if ((result == 0) && (ulozWidgetObr == true)) {
            // Ulož aj widget obrázok
            FileUtils fu = new FileUtils();
            if (odkial.equals("PROTRANSPARENT")) {
                String stavajuci = "bkg_image.png";
                if (fu.fileExistsInFiles(context, stavajuci)) {
                    fu.copyFile(context, stavajuci, "bkg_image" + zalohaID + ".png");
                } else {
                    result = 3;  // nejestvuje ziaden widget obrazok
                }
            } else if (odkial.equals("MYSLIENKY")) {
                String stavajuci = "bkg_image_mys.png";
                if (fu.fileExistsInFiles(context, stavajuci)) {
                    fu.copyFile(context, stavajuci, "bkg_image_mys" + zalohaID + ".png");
                } else {
                    result = 3;  // nejestvuje ziaden widget obrazok
                }
            } else if (odkial.equals("PROEVENTS")) {
                String stavajuci = "bkg_image_events.png";
                if (fu.fileExistsInFiles(context, stavajuci)) {
                    fu.copyFile(context, stavajuci, "bkg_image_events" + zalohaID + ".png");
                } else {
                    result = 3;  // nejestvuje ziaden widget obrazok
                }
            }
        }
        return result;
    }

    /**
     * Finds the first matching section and writes each valid setting line into default
     * SharedPreferences through one editor committed at the end. It then copies the id-named
     * backup image over the location's current image. Returns false if the file can't be read or
     * any value fails to parse; the other lines are still applied.
     */
    public static boolean applyTemplate(Context context, String odkial, String menoSablony, boolean isAssets) {
        String zalohaID = "";
        boolean result;
        try {
            InputStream inputStream;
            if (isAssets == true) {
                inputStream = context.getAssets().open("sablonydef.txt");
            } else {
                inputStream = context.openFileInput("sablonywdg.txt");
            }
            result = true;
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                String receiveString;
                // Nalistuj na hlavičku šablóny
                do {
                    receiveString = bufferedReader.readLine();
                } while (receiveString != null && !receiveString.startsWith("#:#" + odkial + "#:#" + menoSablony + "#:#"));
                if (receiveString != null) {
                    String[] poleHlavicky = receiveString.split("#:#");
                    if (poleHlavicky.length > 4) {
                        zalohaID = poleHlavicky[4];
                    } else {
                        zalohaID = "";
                    }
                    // Nastavenia v tvare typ=nazov=hodnota až po ďalšiu hlavičku
                    while ((receiveString = bufferedReader.readLine()) != null
                            && receiveString.startsWith("#:#") == false) {
                        // Only lines with exactly two '=' are applied, as in the get*Setting
                        // methods. Lines with any other type letter are skipped.
                        int pocet = receiveString.length() - receiveString.replace("=", "").length();
                        if (pocet == 2) {
                            String[] fields = receiveString.split("=");
                            String typ = "";
                            if (fields.length > 0) {
                                typ = fields[0];
                            }
                            String nazov = "";
                            if (fields.length > 1) {
                                nazov = fields[1];
                            }
                            String hodnota = "";
                            if (fields.length > 2) {
                                hodnota = fields[2];
                            }
                            try {
                                if (typ.equals("b")) {
                                    // Boolean.parseBoolean never throws. Anything other than
                                    // "true", ignoring case, stores false.
                                    editor.putBoolean(nazov, Boolean.parseBoolean(hodnota));
                                } else if (typ.equals("s")) {
                                    editor.putString(nazov, hodnota);
                                } else if (typ.equals("i")
                                        && (nazov.indexOf("_nahlad_widgetu_") <= -1 || isAssets == false)) {
                                    // náhľad widgetu sa z predvolených šablón neprepisuje
                                    editor.putInt(nazov, Integer.parseInt(hodnota));
                                }
                            } catch (Throwable t) {
                                result = false;
                            }
                        }
                    }
                }
                inputStream.close();
                editor.commit();
            }
        } catch (Throwable t) {
            result = false;
        }
        // Obnov aj widget obrázok
        String stavajuci;
        String predpona;
        if (odkial.equals("PROTRANSPARENT")) {
            stavajuci = "bkg_image.png";
            predpona = "bkg_image";
        } else if (odkial.equals("MYSLIENKY")) {
            stavajuci = "bkg_image_mys.png";
            predpona = "bkg_image_mys";
        } else if (odkial.equals("PROEVENTS")) {
            stavajuci = "bkg_image_events.png";
            predpona = "bkg_image_events";
        } else {
            // Locations without a background image return here, before any file copy.
            return result;
        }
        FileUtils fu = new FileUtils();
        // User templates copy the image from the files directory and bundled ones from assets. If
        // the header had no id, the source name is just the prefix plus ".png".
        if (isAssets == false) {
            fu.copyFile(context, predpona + zalohaID + ".png", stavajuci);
        } else {
            fu.copyFromAssets(context, predpona + zalohaID + ".png", stavajuci);
        }
        return result;
    }

    /**
     * Returns the background bitmap stored for a template's id, or null when the template, image
     * file or asset is missing or decoding fails. Unlike the other methods, any location other
     * than PROTRANSPARENT and PROEVENTS uses the bkg_image_mys prefix here.
     */
    public static Bitmap loadBackground(Context context, String location, String templateName, boolean isAssets) {
        Bitmap result = null;
        String id = "";
        InputStream inputStream;
        boolean found = false;
        try {
            if (isAssets == true) {
                inputStream = context.getAssets().open("sablonydef.txt");
            } else {
                inputStream = context.openFileInput("sablonywdg.txt");
            }
            if (inputStream == null) {
                return result;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            // Nalistuj do ID
            while ((receiveString = bufferedReader.readLine()) != null) {
                if (receiveString.startsWith("#:#" + location + "#:#" +
                        templateName + "#:#")) {
                    String[] poleHlavicky = receiveString.split("#:#");
                    if (poleHlavicky.length > 4) {
                        id = poleHlavicky[4];
                    }
                    found = true;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            return result;
        } catch (Throwable t) {
            return result;
        }
        // tu je ID zachytené
        if (found == true) {
            try {
                InputStream imageStream = null;
                if (isAssets == false) {
                    // Načítaj uložený obrázok zo súboru
                    String stavajuci;
                    if (location.equals("PROTRANSPARENT")) {
                        stavajuci = context.getFilesDir().toString() + "/" + "bkg_image" + id + ".png";
                    } else if (location.equals("PROEVENTS")) {
                        stavajuci = context.getFilesDir().toString() + "/" + "bkg_image_events" + id + ".png";
                    } else {
                        stavajuci = context.getFilesDir().toString() + "/" + "bkg_image_mys" + id + ".png";
                    }
                    // The file is decoded only when it exists; otherwise result stays null.
                    if (FileUtils.fileExists(stavajuci) == false) {
                    } else {
                        result = BitmapFactory.decodeFile(stavajuci);
                    }
                } else {
                    try {
                        AssetManager mgr = context.getAssets();
                        if (location.equals("PROTRANSPARENT")) {
                            imageStream = mgr.open("bkg_image" + id + ".png");
                        } else if (location.equals("PROEVENTS")) {
                            imageStream = mgr.open("bkg_image_events" + id + ".png");
                        } else {
                            imageStream = mgr.open("bkg_image_mys" + id + ".png");
                        }
                    } catch (IOException ex) {
                        // A missing asset leaves imageStream null, and BitmapFactory.decodeStream
                        // then returns null.
                        imageStream = null;
                    }
                    result = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        imageStream.close();
                    }
                }
            } catch (Throwable t) {
                return result;
            }
        }
        // The template file stream is closed here, after the image has been loaded. Errors while
        // closing are ignored.
        try {
            inputStream.close();
        } catch (Throwable t) {
        }
        return result;
    }

}
