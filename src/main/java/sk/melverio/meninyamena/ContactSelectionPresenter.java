/*
 * Loads the device's contact accounts and their label groups on a background task into one flat
 * list, where each account row ("A") is followed by its group rows ("G") whose parentId equals the
 * account row's id. Attaching a view starts the load, shows its progress or redraws the finished
 * list, depending on loadState. Setting cancelled makes the finished task throw the list away.
 * Checking a group recomputes the owning account's selectedCount, and the checked groups are
 * serialized into a preference string tagged with the device's ANDROID_ID. That string is read
 * back after every load, with an empty string meaning every group is checked. Two smaller tasks
 * fetch the contact names of one group or of an account's checked groups and show them in a
 * dialog.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import modelview.ModelView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sk.melverio.meninyamenafree.R;

/**
 * Presenter pre výber kontaktov.
 *
 * Obsahuje zoznam účtov (A) a ich skupín (G).
 *
 * Thread safety: načítavanie sa ruší cez AtomicBoolean.
 */
public class ContactSelectionPresenter extends ModelView<WidgetSettingsHost> {

	private boolean allSelected = true;  // ← false po deselectAll(), true po selectAll()
    /**
     * Set by setItemChecked. Cleared by saveSelection and again after a load restores the saved
     * selection, so restoring does not count as a user change.
     */
    private boolean changed = false;
    Context context = null; // nastavene v setModelView

    private int loadState = 0; // 0 = nenačítané, 1 = načítava sa, 2 = načítané

    private String bottomText = "0 / 0"; // priebeh načítavania

    /**
     * Filled in load order on the background thread. Ids start at 1 and rise by one per row. It is
     * read through getItem and getItemCount, which show nothing until loadState is 2.
     */
    private ArrayList<ContactItem> items = new ArrayList<ContactItem>();

    /**
     * Set by onModelRemoved and cleared by reload. The load task checks it after each account and
     * each group, and once more in onPostExecute.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Zrušiť načítavanie kontaktov.
     */
    @Override
    public void onModelRemoved() {
        super.onModelRemoved();

        // Stops a running LoadContactsTask; its onPostExecute then resets loadState to 0 and
        // clears items, so the next setModelView starts a fresh load.
        cancelled.set(true);
    }

    /**
     * Pripojiť view.
     */
    @Override
    public void setModelView(WidgetSettingsHost view) {
        super.setModelView(view);

        /*
            nastavit context
         */
        this.context = view.getHostContext();

        if (loadState == 2) { //znamena, ze kontakty sa jiz nahraly a mam prekreslit view
            view.finishEditing();
            view.refreshView();
            view.dismissDialog();
            updateSubtitle();
        } else if (loadState == 1) {//znamena ze prebieha nahravanie - mam vylistovat iba subTitle
            view.setSummaryText(bottomText);
        } else {
            view.setSummaryText(bottomText);
            // Reached on first attach, or after a cancelled load has put loadState back to 0.
            reload();
        }
    }

    /**
     * Začať načítavanie.
     */
    private void reload() {
        // The flag is cleared before execute so that an earlier cancel cannot abort the new task.
        cancelled.set(false);
        loadState = 1;
        bottomText = "0 / 0";

        new LoadContactsTask().execute();
    }

    /**
     * Odznačiť všetky.
     */
    public void deselectAll() {
        // Collapses every account row and hides every group row. The selected flags and counts are
        // left alone, so the serialized selection does not change.
        for (int i = 0; i < getItemCount(); i++) {
            ContactItem item = getItem(i);
            if (item == null) continue;
            if (item.type.equals("A")) {
                item.expanded = false;
            } else if (item.type.equals("G")) {
                item.visible = false;
            }
        }
        // This records only the last select-all or deselect-all action, and isAllSelected returns
        // it.
        allSelected = false;  // ← Označ že niečo bolo odznačené

        if (getModelView() != null) {
            getModelView().refreshView();
        }
    }

    /**
     * Označiť alebo odznačiť všetky v rámci účtu.
     */
    public void toggleGroup(int i) {
        // i indexes items directly, so it must be in range. Example: an account with id 1 at
        // position 0 and three groups at 1..3 with parentId 1 flips expanded and sets visible on
        // rows 1..3. The loop stops at position 4, at the end of the list, where getItem returns
        // null, or at the first non-group row.
        ContactItem item = items.get(i);
        item.expanded = !item.expanded;
        for (int j = i + 1; ; j++) {
            ContactItem groupItem = getItem(j);
            if (groupItem == null || !groupItem.type.equals("G")
                    || groupItem.parentId != item.id) break;
            groupItem.visible = item.expanded;
        }

        if (getModelView() != null) {
            getModelView().refreshView();
        }
    }

    /**
     * V nastaveniach zvoleno vsetko?
     */
    public boolean isAllSelected() {
        return allSelected;
    }
    /**
     * Označiť všetky kontakty.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            ContactItem item = getItem(i);
            if (item == null) continue;
            if (item.type.equals("A")) {
                item.expanded = true;
            } else if (item.type.equals("G")) {
                item.visible = true;
            }
        }

        allSelected = true;  // ← Označ že je vybrané všetko

        if (getModelView() != null) {
            getModelView().refreshView();
        }
    }

    /**
     * Nastaviť výber a obnoviť zobrazenie.
     *
     * @param pos position v zozname
     * @param selected či je vybraný
     */

    public void setItemCheckedAndRefresh(int pos, boolean selected) {
        // The subtitle toast is updated only when a view is attached.
        setItemChecked(pos, selected);

        if (getModelView() != null) {
            getModelView().refreshView();    // ← Refresh UI
            updateSubtitle();                // ← Update subtitle
        }
    }

    /**
     * Nastaviť výber.
     *
     * Prepočítava skupinu a účet.
     */
    private void setItemChecked(int pos, boolean selected) {
        // Positions out of range are ignored, and so are all positions before the load finishes,
        // because getItemCount is then 0.
        if (pos < 0 || pos >= getItemCount()) return;

        ArrayList<Integer> checked = new ArrayList<Integer>();

        ContactItem item = items.get(pos);
        item.selected = selected;
        changed = true;

        // Prázdnu skupinu nemá zmysel vyberať.
        if (item.groupSize == 0 && item.labelId != -1) {
            // An "all contacts" row (labelId -1) is exempt, so it can be checked even when its
            // size is 0.
            item.selected = false;
        }

        // For a group row this is the account row above it. For an account row it is the row
        // itself.
        int parentPos = findParentIndex(pos);
        if (parentPos < 0) return;

        ContactItem parentItem = items.get(parentPos);

        // Položka so všetkými kontaktmi účtu.
        if (item.labelId == -1) {
            // For the "all contacts" row, the account count is taken directly as its total or 0,
            // with no query.
            if (selected)
                parentItem.selectedCount = parentItem.totalCount;
            else
                parentItem.selectedCount = 0;
        } else {
            // Ak sa označila/odznačila skupina,
            // spočítaj koľko je označených.
            parentItem.selectedCount = -1;

            // Vytvor pole vybraných labelov.
            checked = collectGroupIds(parentItem.id);
            // Počet vybraných skupín bez ostatných kontaktov.
            parentItem.checkedCount = checked.size();
            // checked holds the labelIds of the account's selected groups, including -2 for the
            // "other contacts" row, which is not counted. Example: [5, 9, -2] gives checkedCount
            // 2.
            if (checked.indexOf(Integer.valueOf(-2)) > -1)
                parentItem.checkedCount--;
            // Replaces the temporary -1 with the number of the account's contacts in the checked
            // labels, -2 included.
            loadItemCount(parentItem.id, checked);
        }
    }

    /**
     * Uložiť výber.
     *
     * @return 2 = vybrané je všetko, 1 = nie je čo uložiť, 0 = uložený konkrétny výber
     */
    public int saveSelection() {
        // The string is written even when it is empty, which overwrites an older partial
        // selection.
        String selection = serializeSelection();
        PreferencesFragment.writeString(
                context,
                "vyber_kontaktov_checkstate",
                selection);

        changed = false;
        // With no "#%#", nothing was written for any group. That is either the empty string
        // (everything checked, or nothing loaded) or a bare account segment (nothing checked), and
        // areAllChecked tells the two apart.
        if (!selection.contains("#%#")) {
            if (areAllChecked())
                return 2;
            else
                return 1;
        }
        return 0;
    }

    /**
     * Existuje nejaký výber?
     */
    public boolean hasChanges() {
        return changed;
    }

    /**
     * Získať detaily vybraného kontaktu.
     */
    public void loadDetails(int pos) {
        // Meant for account rows. The task ignores other rows and rows whose selectedCount is not
        // positive.
        new LoadSelectedDetailsTask().execute(pos);
    }

    /**
     * Zobraziť detaily kontaktu.
     */
    public void showDetails(int pos) {
        ContactItem item = getItem(pos);
        if (item == null) return;

        // Rows without contacts open no dialog.
        if (item.groupSize > 0)
            new LoadDetailsTask().execute(pos);
    }

    /**
     * Vrátiť položku zoznamu.
     */
    public ContactItem getItem(int pos) {
        // Before the load ends, items may still be growing on the background thread, so null is
        // returned.
        if (loadState != 2) return null;
        if ((pos >= items.size()) || (pos < 0)) return null;
        return items.get(pos);
    }

    /**
     * Vrátiť počet položiek zoznamu.
     */
    public int getItemCount() {
        if (loadState != 2) return 0;
        return items.size();
    }

    /**
     * Otvoriť dialóg so zoznamom kontaktov.
     */
    private class LoadDetailsTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Zobraziť progres.
            if (getModelView() != null)
                getModelView().setSummaryText(null);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Results go into task fields so that onPostExecute on the UI thread can read them.
            item = getItem(params[0]);

            // For an account type ending in "sim", the names of the whole account are fetched and
            // the label is ignored.
            if (item != null && item.groupSize > 0) {
                // Získať zoznam kontaktov.
                // Skontrolovať, či je účet SIM kartou.
                if (item.accountType != null && item.accountType.endsWith("sim"))
                    names = ContactBirthdays.getSimContactNames(
                            context,
                            item.accountName, item.accountType); // z telefónneho zoznamu
                else
                    names = ContactBirthdays.getContactNamesForLabel(
                            context,
                            item.accountName, item.accountType,
                            item.labelId); // z telefónneho zoznamu
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getModelView() != null) {
                getModelView().finishEditing();
                // With no names, only finishEditing runs and no dialog appears.
                if (names.length > 0)
                    getModelView().showSelectionDialog(
                            item.accountName, item.accountType, null, 0, names);
            }
        }

        ContactItem item = null;
        /**
         * Starts as an empty array, so onPostExecute works when doInBackground found nothing.
         */
        String[] names = new String[0];
    }

    private class LoadSelectedDetailsTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Zobraziť progres.
            if (getModelView() != null)
                getModelView().setSummaryText(null);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            item = getItem(params[0]);

            // Only account rows with at least one selected contact are looked up.
            if (item != null && item.type.equals("A") && item.selectedCount > 0) {
                // Získať zoznam kontaktov.
                // Skontrolovať, či je účet SIM kartou.

                if (item.accountType != null && item.accountType.endsWith("sim"))
                    names = ContactBirthdays.getSimContactNames(
                            context,
                            item.accountName, item.accountType); // z telefónneho zoznamu
                else {
                    // These are labelIds, not row ids, and may include -1 or -2 for the special
                    // rows.
                    ArrayList<Integer> ids = collectGroupIds(item.id);
                    names = ContactBirthdays.getContactNamesForLabels(
                            context,
                            item.accountName, item.accountType,
                            ids); // z telefónneho zoznamu
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getModelView() != null) {
                getModelView().finishEditing();
                // With an empty result, a "no contact selected" message is shown instead of the
                // dialog.
                if (names.length > 0)
                    getModelView().showSelectionDialog(
                            item.accountName, item.accountType, null, 0, names);
                else
                    getModelView().showMessage(context.getString(
                            R.string.activity_vyber_kontaktov_oznam_ziadny_kontakt_nevybrany));
            }
        }

        ContactItem item = null;
        String[] names = new String[0];
    }


    /**
     * Načítaj účty a ich skupiny do zoznamu.
     */
    private class LoadContactsTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The counter is pre-incremented before each row, so ids are 1, 2, 3 and so on across
            // all accounts.
            int index = 0; // pre id položiek (skupín, účtov)

            // Získať účty aj s počtom kontaktov.
            ArrayList<AccountInfo> accounts =
                    ContactBirthdays.getAccountsWithCounts(context);

            // Ak bolo načítavanie zrušené alebo neboli
            // nájdené žiadne účty, skončiť.
            if (cancelled.get() || accounts.size() == 0) return null;

            // Each account adds its "A" row, then either one row per label plus an "other
            // contacts" row (labelId -2), or a single "all contacts" row (labelId -1) when it has
            // no labels. Example: an account with 2 labels takes ids k, k+1, k+2, k+3.
            for (int i = 0; i < accounts.size(); i++) {
                AccountInfo ai = accounts.get(i);
                ArrayList<NamedIndex> groups = ContactBirthdays.getGroupsForAccount(
                        context, ai.name, ai.type);

                // Vložiť účet.
                items.add(new ContactItem(
                        ++index, "A", ai.name, ai.type, ai.count, 0, groups.size(), 0,
                        true, null, -1, 0, false, false, true, index));
                // Kept because index moves on while the label rows are added, and the "other
                // contacts" row needs the account's id.
                int accountId = index;

                if (groups.size() > 0) {
                    // Vložiť skupiny.
                    for (int j = 0; j < groups.size(); j++) {
                        // Progress is one-based "account / group", for example "2 / 3". It is kept
                        // in a field so that a view attached mid-load can show it.
                        bottomText = (i + 1) + " / " + (j + 1);
                        publishProgress(bottomText);

                        NamedIndex ni = groups.get(j);
                        int gCount = ContactBirthdays.countContactsWithLabel(
                                context, ni.index);

                        // The last argument is the account's id: for group j, index has risen j+1
                        // times since the account row, so index - j - 1 gives that id back.
                        items.add(new ContactItem(
                                ++index, "G", ai.name, ai.type, ai.count, ai.count, 0, 0,
                                true, ni.text, ni.index, gCount, false, true, true,
                                index - j - 1));

                        // After this break the "other contacts" row is still added before the
                        // return below.
                        if (cancelled.get()) break;
                    }

                    int count = ContactBirthdays.countContactsWithoutLabel(
                            context, ai.name, ai.type);

                    // Vložiť ostatné kontakty.
                    items.add(new ContactItem(
                            ++index, "G", ai.name, ai.type, ai.count, ai.count, 0, 0,
                            true,
                            context.getString(R.string.activity_vyber_kontaktov_ostatne_kontakty),
                            -2, count, false, true, true, accountId));

                } else {
                    // Vložiť všetky kontakty.

                    items.add(new ContactItem(
                            ++index, "G", ai.name, ai.type, ai.count, ai.count, 0, 0,
                            true,
                            context.getString(R.string.activity_vyber_kontaktov_vsetky_kontakty),
                            -1, ai.count, false, true, true, index - 1));
                }
                if (cancelled.get())  return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... args) {
            super.onProgressUpdate(args);
            // Runs on the UI thread with the text given to publishProgress.
            if (getModelView() != null)
                getModelView().setSummaryText(args[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!cancelled.get()) {
                // This must come before restoreSelection, because setItemChecked and findItem go
                // through getItem and getItemCount, which return nothing while loadState is not 2.
                loadState = 2;

                // Nastaviť výber kontaktov.
                restoreSelection();
                // Restoring calls setItemChecked, which sets changed, so it is reset here.
                changed = false;

                if (getModelView() != null) {
                    getModelView().finishEditing();
                    getModelView().refreshView();
                    getModelView().dismissDialog();
                    updateSubtitle();
                }
            } else {
                loadState = 0;
                items.clear();
            }
        }
    }

    /**
     * Obnoviť výber podľa uloženého
     * výberu kontaktov.
     */
    private void restoreSelection() {
        // The stored format is ANDROID_ID#@# followed by account segments joined by #/#. Each
        // segment is A;name;type followed by #%#G;key;labelId for every checked group.
        String selection = "", aName = "", aType = "", gKey = "";
        int labelId = 0;

        // Otestuj uložený výber.
        selection = PreferencesFragment.readString(
                context,
                "vyber_kontaktov_checkstate", "");
        // An empty stored value means all contacts: every group is checked.
        if (selection.equals("")) {
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).type.equals("G")) setItemChecked(i, true);
            return;
        }

        // Otestuj platnosť uloženého výberu.
        if (selection.contains("#@#")) {
            String[] as = selection.split("#@#");
            // A string that does not split into exactly two parts is ignored, so no group is
            // checked.
            if (as.length != 2) return;
            // A selection saved on another device also leaves every group unchecked.
            String device = as[0];
            selection = as[1];
            // Ak výber nepatrí tomuto zariadeniu,
            // nič nerob.
            if (!device.equals(Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID))) return;
        }

        // Rozbalenie zoznamu účtov.
        String[] items = selection.split("#/#");

        for (int i = 0; i < items.length; i++) {
            // Rozbalenie účtov do skupín.
            String[] subitems = items[i].split("#%#");

            // details[0] is the "A" marker. If the segment does not have three fields, the name
            // and type from the previous segment stay in use.
            String[] details = subitems[0].split(";");
            if (details.length == 3) {
                aName = details[1];
                aType = details[2];
            }

            // Index 0 is the account part, so groups start at 1.
            for (int j = 1; j < subitems.length; j++) {
                details = subitems[j].split(";");
                if (details.length == 3) {
                    gKey = details[1];
                    labelId = Integer.parseInt(details[2]);
                }

                // A saved group that no longer exists gives -1 and is skipped.
                int pos = findItem(aName, aType, gKey, labelId);
                if (pos >= 0)
                    setItemChecked(pos, true);
            }
        }

        if (getModelView() != null) {
            getModelView().refreshView();
            updateSubtitle();
        }
    }

    /**
     * Vrátiť index nájdenej skupiny.
     */
    private int findItem(String accountName, String accountType,
                         String groupKey, int labelId) {
        for (int i = 0; i < items.size(); i++) {
            ContactItem item = getItem(i);
            if (item != null) {
                // The special rows (-1 all contacts, -2 other contacts) are matched by labelId
                // within the account. Other groups are matched by groupKey.
                if (labelId < 0) {
                    if (item.type.equals("G") && item.labelId == labelId) {
                        // A null account name was written as the text "null" by
                        // StringBuffer.append, so it is compared that way.
                        if ((item.accountName == null ?
                                "null" : item.accountName).equals(accountName)) {
                            if ((item.accountType == null ?
                                    "null" : item.accountType).equals(accountType)) {
                                return i;
                            }
                        }
                    }
                } else {
                    if (item.type.equals("G") && item.groupKey.equals(groupKey)) {
                        if ((item.accountName == null ?
                                "null" : item.accountName).equals(accountName)) {
                            if ((item.accountType == null ?
                                    "null" : item.accountType).equals(accountType)) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Vygenerovať reťazec aktuálneho výberu.
     *
     *  #@# - pred týmto symbolom je ID zariadenia
     *	#/# - oddeľuje účty
     *	#%# - oddeľuje vybrané skupiny účtu
     */
    private String serializeSelection() {
        // Nothing is loaded yet, so the empty string, which means "all", is returned.
        if (getItemCount() == 0) return "";

        // All checked is stored as the empty string, which restoreSelection reads back as
        // everything checked.
        if (areAllChecked())
                return "";

        StringBuffer results = new StringBuffer("");
        StringBuffer accountResult = new StringBuffer("");
        for (int i = 0; i < getItemCount(); i++) {
            ContactItem item = getItem(i);
            if (item == null) continue;

            // Nový účet
            if (item.type.equals("A")) {
                // The previous account's segment is added only if at least one of its groups was
                // appended.
                if (accountResult.indexOf("#%#") > -1) {
                    if (!results.toString().equals(""))
                        results.append("#/#");
                    results.append(accountResult);
                }

                accountResult = new StringBuffer("");
                accountResult.append("A");
                accountResult.append(";");
                accountResult.append(item.accountName);
                accountResult.append(";");
                accountResult.append(item.accountType);
            }


            // Only checked group rows are written, with their groupKey and labelId.
            if (item.type.equals("G") && item.selected)
            {
                accountResult.append("#%#");
                accountResult.append("G");
                accountResult.append(";");
                accountResult.append(item.groupKey);
                accountResult.append(";");
                accountResult.append(item.labelId);
            }

        }

        // Flushes the last account, since no later "A" row triggers it.
        if (accountResult.indexOf("#%#") > -1) {
            if (!results.toString().equals(""))
                results.append("#/#");
            results.append(accountResult);
        }

        // No group selected: the last account is written without groups, which the loader reads
        // as no contacts.
        if (results.length() == 0)
            results.append(accountResult);

        // Example result: "<ANDROID_ID>#@#A;Work;type#%#G;Family;7". The ANDROID_ID lets
        // restoreSelection ignore strings from other devices.
        if (results.length() > 0)
            results.insert(0, Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID) +
                    "#@#");

        return results.toString();
    }

    /**
     * Sú vybrané všetky skupiny?
     */
    private boolean areAllChecked(){
        // Returns true for an empty or unloaded list.
        for (int i = 0; i < getItemCount(); i++) {
            ContactItem item = getItem(i);
            if (item != null && item.type.equals("G") && !item.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Aktualizovať spodný text.
     */
    private void updateSubtitle() {
        int selectedCount = 0, totalCount = 0;

        // Sums only the account rows, whose counts setItemChecked keeps up to date.
        for (int j = 0; j < getItemCount(); j++) {
            ContactItem item = getItem(j);
            if (item != null && item.type.equals("A")) {
                totalCount += item.totalCount;
                selectedCount += item.selectedCount;
            }
        }

        if (getModelView() != null) {
            // The counts are shown through the view's showToast, using a format string that takes
            // the selected count and then the total.
            getModelView().showToast(String.format(
                    context.getResources().getString(
                            R.string.activity_vyber_kontaktov_subtitle_pocetkontaktov),
                    selectedCount, totalCount));
        }
    }

    /**
     * Vrátiť zoznam ID-čiek vybraných skupín.
     */
    private ArrayList<Integer> collectGroupIds(int id) {
        ArrayList<Integer> results = new ArrayList<Integer>();

        for (int i = 0; i < getItemCount(); i++) {
            // Bounded by getItemCount, so the result is empty before the load ends.
            ContactItem subItem = items.get(i);
            if (subItem == null) continue;

            // Ignoruj nevybrané položky.
            if (!subItem.selected) continue;

            // Collects labelIds, not row ids, of the account's checked groups.
            if (subItem.type.equals("G") && subItem.parentId == id) {
                results.add(subItem.labelId);
            }
        }

        return results;
    }

    /**
     * Vrátiť index rodiča.
     */
    private int findParentIndex(int pos) {
        if (pos < 0 || pos >= getItemCount()) return -1;

        ContactItem curItem = items.get(pos);
        // An account row is its own parent.
        if (curItem.type.equals("A")) return pos; //ak je to ucet vratim sam seba

        ContactItem parentItem = items.get(pos);
        // Walks backwards to the account row whose id equals the group's parentId. If pos passes
        // 0, the loop ends with -1. Example: a group at 3 under the account at 0 returns 0.
        do {
            if (--pos >= 0)
                parentItem = items.get(pos);
        } while (!(parentItem.type.equals("A")
                && curItem.parentId == parentItem.id) && pos >= 0);
        return pos;
    }

    /**
     * Aktualizovať počet vybraných kontaktov účtu.
     */
    private void loadItemCount(int id, ArrayList<Integer> selected) {
        ContactItem item = null;

        // Finds the account row by id. The loop leaves item at the last row checked.
        for (int i = 0; i < getItemCount(); i++) {
            item = getItem(i);
            if (item != null && item.type.equals("A") && item.id == id)
                break;
        }

        // Stores the database count of the account's contacts in the given labels.
        item.selectedCount = ContactBirthdays.countContactsForLabels(context,
                item.accountName, item.accountType, selected);
    }
}
