/*
 * Lets the user pick a chat or mail app to send a prepared text to, and remembers the pick as a
 * default per send type, either for all contacts or for one contact. Settings arrive as intent
 * extras. onCreate first looks up a saved default and launches it directly; otherwise it fills
 * three parallel static lists of labels, package names and icons that back the RecyclerView. A row
 * tap saves the default chosen with the two checkboxes, launches that row's app and finishes the
 * activity. A long-click start resets the saved defaults so the list is shown.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sk.melverio.meninyamenafree.R;

public class AppChooserDialogActivity extends AppCompatActivity implements AppChooserAdapter.OnItemClickListener {
    public RecyclerView.Adapter adapter;
    /**
     * Parallel lists: the same index in appNames, packageNames and appIcons describes one row, and
     * the row position from onItemClick is used as that index. They are static, and each load
     * method replaces them rather than appending to them.
     */
    public static ArrayList<String> appNames;
    public static ArrayList<String> packageNames;
    public static ArrayList<Drawable> appIcons;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    android.content.Context context;
    public CheckBox alwaysCheckBox;
    public CheckBox contactCheckBox;
    /**
     * Part of the preference key sendType + "_" + contactName; an empty value means no contact,
     * which turns off the per-contact default.
     */
    public String contactName = "";
    /**
     * Either "chat" or any other value, which every branch in this class treats as mail.
     */
    public String sendType = "chat";
    public String emailAddress = "";
    public String emailSubject = "";
    public String sendText = "";
    public boolean openedByLongClick = false;
    /**
     * Package to launch when a launch method gets a negative position. "X" means nothing was
     * saved, and an empty string means the system should resolve the intent.
     */
    public String defaultPackage = "";

    @Override
    public void onItemClick(View view, int position) {
        // Only the row selection button is handled. The default is saved before launching because
        // both launch methods finish the activity.
        switch (view.getId()) {
            case R.id.tvAppChooserDialogRowSelectionButton1:
                clearDefault(position);
                if (sendType.equals("chat")) {
                    launchChatApp(position);
                } else {
                    launchMailApp(position);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are applied before super.onCreate and setContentView so the inflated
        // layout uses them.
        setTheme(MainActivity.dialogThemeRes);
        LocaleHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chooser_dialog);
        TouchExplorationUtil.checkTouchExploration(this);

        context = this;
        readExtras();

        // A long-click start writes "X" to the all-contacts key and, when a contact is given, to
        // the per-contact key. "X" reads back as no default, so the list is shown and a new choice
        // can be saved.
        if (openedByLongClick) {
            savePreference(sendType + "_*", "X");
            if (!contactName.equals("")) {
                savePreference(sendType + "_" + contactName, "X");
            }
        } else {
            // The per-contact key is tried first, and the all-contacts key only if that one holds
            // "X". With no contact the key is e.g. "chat_", which this class never writes, so the
            // lookup falls through to "chat_*".
            defaultPackage = getSavedPackage(sendType + "_" + contactName);
            if (!defaultPackage.equals("X")) {
                if (!sendType.equals("chat")) {
                    // The launch calls finish(), but onCreate still runs on to the end below, so
                    // the list is built even when a default was launched.
                    launchMailApp(-1);
                } else
                    launchChatApp(-1);
            } else {
                defaultPackage = getSavedPackage(sendType + "_*");
                if (!defaultPackage.equals("X")) {
                    if (!sendType.equals("chat")) {
                        launchMailApp(-1);
                    } else
                        launchChatApp(-1);
                }
            }
        }


        int titleId;
        if (sendType.equals("chat")) {
            loadChatApps();
            titleId = R.string.appchooser_dialogtitle_chat;
        } else {
            loadMailApps();
            titleId = R.string.appchooser_dialogtitle_mail;
        }

        setTitle(getString(titleId));

        recyclerView = (RecyclerView) findViewById(R.id.lvAppChooserDialogRecyclerView1);

        // use LinearLayout layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new AppChooserAdapter(this);
        recyclerView.setAdapter(adapter);
        alwaysCheckBox = findViewById(R.id.cbAppChooserDialogPouzitVzdy1);
        // The two checkboxes are mutually exclusive: checking one unchecks the other. Both may
        // stay unchecked, in which case a row tap saves nothing.
        alwaysCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCheckBox.setChecked(false);
            }
        });
        contactCheckBox = findViewById(R.id.cbAppChooserDialogPreKontakt1);
        contactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alwaysCheckBox.setChecked(false);
            }
        });
    }

    /**
     * Returns "???" when the package lookup throws, e.g. for a package that is not installed; the
     * label CharSequence is cast to String.
     */
    public String getAppLabel(String packageName) {

        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (Throwable t) {

        }
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "???");

        return applicationName;

    }

    /**
     * Stores the tapped row's package as a default. It goes under sendType_* when the always box
     * is checked, or under sendType_contactName when the contact box is checked and a contact is
     * known. Tapping the last row stores an empty package, so later starts skip the list and hand
     * the intent to the system.
     */
    public void clearDefault(int position) {
        boolean anyCleared = false;

        String packageName = packageNames.get(position);
        if (alwaysCheckBox.isChecked()) {
            savePreference(sendType + "_" + "*", packageName);

            anyCleared = true;
        }
        if (contactCheckBox.isChecked() && !contactName.equals("")) {
            savePreference(sendType + "_" + contactName, packageName);

            anyCleared = true;
        }

        if (anyCleared)
            Toast.makeText(this, getString(R.string.appchooser_zrusenie_predvolby) + " " + sendType, Toast.LENGTH_LONG).show();
    }


    public void launchChatApp(int position) {

        String packageName;
        // A negative position means launch the saved default rather than a list row.
        if (position < 0) {
            packageName = defaultPackage;
        } else {
            packageName = packageNames.get(position);
        }
        int toastText = 0;
        // For these two packages the text is put on the clipboard and the app is opened through
        // its launcher intent instead of ACTION_SEND, so the user pastes the text there.
        if (packageName.equals("com.facebook.katana") | packageName.equals("com.facebook.orca")) {
            ((android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText(getString(R.string.app_chooser_clipboard_subject), sendText));
            Toast.makeText(this, getString(R.string.app_chooser_text_zelania_skopirovany), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent = getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            // A known package restricts ACTION_SEND to that app, and the runapp error toast is
            // shown if it cannot be started. The empty package of the last row sends an
            // unrestricted intent for the system to resolve, with the searchapp error on failure.
            if (!packageName.equals("")) {

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, sendText);
                intent.setPackage(packageName);
                try {
                    startActivity(intent);
                } catch (Throwable t) {
                    toastText = R.string.app_chooser_runapp_error;

                }
            } else {
                // no package chosen: let the system resolve the intent
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, sendText);
                try {
                    startActivity(intent);
                } catch (Throwable t2) {
                    toastText = R.string.app_chooser_searchapp_error;
                }

            }
            if (toastText > 0)
                Toast.makeText(this, getString(toastText), Toast.LENGTH_LONG).show();
        }
        // The chooser closes after the launch attempt, including when only an error toast was
        // shown.
        finish();

    }


    public void launchMailApp(int position) {
        String packageName;
        if (position < 0) {
            packageName = defaultPackage;
        } else {
            packageName = packageNames.get(position);
        }

        // Address, subject and text go into the standard extras; EXTRA_EMAIL expects a String
        // array, so the single address is wrapped in one.
        Intent email = new Intent();
        email.setAction(android.content.Intent.ACTION_SEND);
        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        email.putExtra(android.content.Intent.EXTRA_TEXT, sendText);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        email.setType("text/plain");
        int toastText = 0;
        // Same package rule as launchChatApp: a package restricts the intent, the empty string
        // leaves it to the system, and each kind of failure has its own toast.
        if (!packageName.equals("")) {
            email.setPackage(packageName);
            try {
                startActivity(email);
            } catch (Throwable t) {
                toastText = R.string.app_chooser_runapp_error;

            }
        } else {
            try {
                startActivity(email);
            } catch (Throwable t) {
                toastText = R.string.app_chooser_searchapp_error;

            }
        }
        if (toastText > 0)
            Toast.makeText(this, getString(toastText), Toast.LENGTH_LONG).show();

        finish();

    }

    /**
     * Uses activity-private preferences, so these defaults are kept apart from other activities'
     * getPreferences files; "X" comes back when the key was never written.
     */
    public String getSavedPackage(String key) {
        android.content.SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

        return prefs.getString(key, "X");
    }

    /**
     * Rebuilds the three lists from a fixed set of packages in a fixed order; getPackageInfo
     * throws NameNotFoundException for a package that is not installed, which skips its row.
     */
    public void loadChatApps() {

        PackageManager pm = getPackageManager();
        appNames = new ArrayList<String>();
        packageNames = new ArrayList<String>();
        appIcons = new ArrayList<Drawable>();

        try {
            pm.getPackageInfo("com.viber.voip", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.viber.voip"));
            packageNames.add("com.viber.voip");
            appIcons.add(getPackageManager().getApplicationIcon("com.viber.voip"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.facebook.orca"));
            packageNames.add("com.facebook.orca");
            appIcons.add(getPackageManager().getApplicationIcon("com.facebook.orca"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.facebook.mlite", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.facebook.mlite"));
            packageNames.add("com.facebook.mlite");
            appIcons.add(getPackageManager().getApplicationIcon("com.facebook.mlite"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.facebook.katana"));
            packageNames.add("com.facebook.katana");
            appIcons.add(getPackageManager().getApplicationIcon("com.facebook.katana"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.whatsapp"));
            packageNames.add("com.whatsapp");
            appIcons.add(getPackageManager().getApplicationIcon("com.whatsapp"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.skype.raider", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.skype.raider"));
            packageNames.add("com.skype.raider");
            appIcons.add(getPackageManager().getApplicationIcon("com.skype.raider"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.icq.mobile.client", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.icq.mobile.client"));
            packageNames.add("com.icq.mobile.client");
            appIcons.add(getPackageManager().getApplicationIcon("com.icq.mobile.client"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.twitter.android"));
            packageNames.add("com.twitter.android");
            appIcons.add(getPackageManager().getApplicationIcon("com.twitter.android"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        try {
            pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("org.telegram.messenger"));
            packageNames.add("org.telegram.messenger");
            appIcons.add(getPackageManager().getApplicationIcon("org.telegram.messenger"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }

        try {
            pm.getPackageInfo("com.google.android.talk", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.google.android.talk"));
            packageNames.add("com.google.android.talk");
            appIcons.add(getPackageManager().getApplicationIcon("com.google.android.talk"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }

        try {
            pm.getPackageInfo("com.disa", PackageManager.GET_META_DATA);
            appNames.add(this.getAppLabel("com.disa"));
            packageNames.add("com.disa");
            appIcons.add(getPackageManager().getApplicationIcon("com.disa"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        // The final row has an empty package name and a generic share icon; the launch methods
        // treat the empty name as letting the system resolve the intent.
        appNames.add(getString(R.string.app_chooser_applist_ina_aplikacia));
        packageNames.add("");
        appIcons.add(getResources().getDrawable(R.drawable.ic_share_appchooser));
    }

    /**
     * Collects the activities that handle a plain-text ACTION_SEND and keeps those whose package
     * name or label contains "mail" in any letter case. For example, a label "My Mail" is
     * lowercased to "my mail" and passes.
     */
    public void loadMailApps() {

        appNames = new ArrayList<String>();
        packageNames = new ArrayList<String>();
        appIcons = new ArrayList<Drawable>();

        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent();
        testIntent.setAction(android.content.Intent.ACTION_SEND);
        testIntent.putExtra(android.content.Intent.EXTRA_TEXT, "text");
        testIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "text");
        testIntent.setType("text/plain");
        Intent.createChooser(testIntent, "Vyber");
        List list = packageManager.queryIntentActivities(testIntent, 0);
        List<String> emailClients = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = (ResolveInfo) list.get(i);
            boolean isEmailClient = false;
            String packageName = info.activityInfo.packageName;
            String label = getAppLabel(packageName);
            // |= combines both tests, so either match is enough; each matching ResolveInfo adds a
            // row, so a package with several matching activities appears once per activity.
            isEmailClient |= packageName.toLowerCase().contains("mail");
            isEmailClient |= label.toLowerCase().contains("mail");

            if (isEmailClient) {
                packageNames.add(packageName);
                appNames.add(label);
                try {
                    appIcons.add(getPackageManager().getApplicationIcon(packageName));
                } catch (Throwable t) {

                }
            }
        }
        // One package is probed directly and added with a fixed label, whether or not the loop
        // above already listed it.
        try {
            packageManager.getPackageInfo("com.trtf.blue", PackageManager.GET_META_DATA);
            appNames.add("TypeApp");
            packageNames.add("com.trtf.blue");
            appIcons.add(getPackageManager().getApplicationIcon("com.trtf.blue"));
        } catch (PackageManager.NameNotFoundException e) {
            // probably not installed
        }
        appNames.add(getString(R.string.app_chooser_applist_ina_aplikacia));
        packageNames.add("");
        appIcons.add(getResources().getDrawable(R.drawable.ic_share_appchooser));
    }

    /**
     * commit() writes synchronously, so the value is stored before a following launch finishes the
     * activity.
     */
    public void savePreference(String key, String value) {
        android.content.SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Each extra keeps its default when absent, and with no extras at all the field initializers
     * stay, so sendType remains "chat". Only the exact value "long" for click sets
     * openedByLongClick.
     */
    public void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sendType = (String) extras.getCharSequence("send_type", "chat");
            String contactId = (String) extras.getCharSequence("contact_id", "");
            contactName = (String) extras.getCharSequence("contact_name", "");
            sendText = (String) extras.getCharSequence("send_text", "");
            emailAddress = (String) extras.getCharSequence("email_address", "");
            emailSubject = (String) extras.getCharSequence("email_subject", "");
            String click = (String) extras.getCharSequence("click", "");
            if (click.equals("long")) {
                openedByLongClick = true;
            }
        }
    }


}
