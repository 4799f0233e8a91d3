/*
 * Keeps a list of contact records in the private file nnk.txt, one text line per record with four
 * fields joined by "#:#", and lets the UI select and delete entries. The record list and the
 * selection flags are static, so every instance and the list adapter share them; an instance only
 * supplies the Context used for file access. Changes go through save and then reload, so memory is
 * rebuilt from what was just written, and add and remove then refresh the widgets. File reads and
 * writes are skipped while NameDays.enabled is false.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ContactStore {
    private Context context=null;
    /**
     * True when the list is not backed by a readable file: the feature is off, the read failed, or
     * save deleted the file as empty; getNotes then returns "".
     */
    private boolean invalid=false;
    public static ArrayList<String> items = new ArrayList<String>();
    /**
     * Parallel to items, with one flag per record; null means selection mode is off, which the
     * adapter uses to hide the checkboxes.
     */
    public static ArrayList<Boolean> checked = null;

    public static void clearChecked(){
        checked=null;
    }
    public static void initChecked(){
        checked = new ArrayList<Boolean>();
        // Sized from items at the moment of the call, so it has to be called again whenever items
        // changes length.
        for (int i=0; i<items.size(); i++) checked.add(false);
    }
    public static boolean hasChecked(){
        return checked!=null;
    }
    public static int count(){
        return items.size();
    }
    public static void toggleChecked(int position){
        if (checked!=null && position>=0 && position<checked.size()) checked.set(position, !checked.get(position));
    }
    public static void deleteChecked(Context context){
        if (checked==null) return;
        // Walks backward so that removing index i does not shift the records still to be checked;
        // e.g. flags [true,false,true] remove index 2 first, then index 0.
        for (int i=checked.size()-1; i>=0; i--){
            if (i>=0 && i<items.size()){
                if (checked.get(i)) items.remove(i);
            }
        }
        // Rebuilds the flags, all false, for the shortened list, so selection mode stays on.
        initChecked();
    }
    // konstruktor
    public ContactStore(Context context) {
        super();
        this.context = context;
        // nacitanie zoznamu
        reload();     
    }
    public void reload(){
        items.clear();
        invalid = true;
        if (NameDays.enabled){
            invalid = false;
            try {
                InputStream s = context.openFileInput("nnk.txt");
                if (s != null) {
                    InputStreamReader ir = new InputStreamReader(s);
                    BufferedReader br = new BufferedReader(ir);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // Blank lines are skipped, so the trailing newline that save writes adds
                        // no empty record.
                        if (!line.equals("")) items.add(line);
                    }
                    s.close();
                }
            } catch (Throwable t) {
                // Any read error empties the list and marks it invalid rather than leaving it half
                // filled.
                items.clear();
                invalid=true;
            }
        }
    }
    public void add(String name, String date, String calendar, String note){
        if (NameDays.enabled){
            String newItem = name+"#:#"+date+"#:#"+calendar+"#:#"+note;
            // An exact duplicate record is ignored, with no save and no widget refresh.
            if (items.indexOf(newItem)==-1){
                NameDays nd = new NameDays();
                if (!items.isEmpty()){
                    boolean added=false;
                    for (int i=0; i<items.size(); i++){
                      try{
                            // The new record goes before the first existing record for which
                            // isLaterDay, given that record's first six characters and the new
                            // name, returns false; if no record qualifies, it is appended.
                            boolean newIsLater=nd.isLaterDay(items.get(i).substring(0,6),name);
                            if (!added & !newIsLater){
                                try {
                                    items.add(i,newItem);
                                    // Steps past the inserted record so the loop goes on with the
                                    // record that was at i; added blocks any further insert.
                                    i++;
                                } catch (Exception e) { }
                                added=true;
                            }
                        }catch (Exception e){
                            continue;
                        }
                    }
                    if (!added) items.add(newItem);
                }
                else items.add(newItem);
                // save then reload rebuilds items from the file just written.
                save();
                reload();
                NameDayData.refreshWidgets(MainActivity.appContext);
            }
        }
    }
    public String getNote(String item){
        String note="";
        try {
            if (!item.equals("") && item!=null){
                String itemText[]=item.split("#:#");
                if (itemText.length>=4) note=itemText[3];
            }
        }
        catch (Exception ex) {
        }
        return note;
    }
    public String getNotes(String name, String date, String calendar) {
        String notes="";
        if (NameDays.enabled && !invalid){
            try{
                if (!items.isEmpty()) {
                    String joined="";
                    for (int i=0; i<items.size(); i++){
                        // Collects the note of each record that starts with name and whose date
                        // and calendar fields are equal; e.g. notes "a" and "b" give
                        // "#:#a#:#b#:#", and no match gives "".
                        if (items.get(i).startsWith(name)){
                            String parsed[] = items.get(i).split("#:#");
                            if (parsed.length>=4 && parsed[1].equals(date) && parsed[2].equals(calendar)){
                                if (joined.equals("")) joined="#:#";
                                joined+=parsed[3]+ "#:#";
                            }
                        }
                    }
                    notes=joined;
                }
            } catch (Exception e) {}
        }
        return notes;
    }
    public void remove(int State){
        if (!items.isEmpty()) {
            if (State >=0 && State < items.size()) {
                items.remove(State);
                save();
                reload();
            }
        }
        // Widgets are refreshed even when the index was out of range and nothing changed.
        NameDayData.refreshWidgets(MainActivity.appContext);
    }
    public void save(){
        if (NameDays.enabled){
            // An empty list deletes the file instead of writing an empty one.
            if (items.isEmpty()){
                new FileUtils().deleteFile(context, "nnk.txt");
                invalid = true;
            }
            else{
                try{
                    String content="";
                    for (int i = 0;i<items.size();i++){
                        // One record per line; write errors below are caught and ignored.
                        content+=items.get(i)+"\n";
                    }
                    OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput("nnk.txt", Context.MODE_PRIVATE));
                    osw.write(content);
                    osw.close();
                }
                catch (Throwable t){
                }
            }
        }
    }
}
