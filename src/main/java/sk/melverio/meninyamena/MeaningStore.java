/*
 * Holds one shared list of saved meanings in the private file vyznam.txt, one line
 * "meno#:#merid#:#title#:#note" per entry, with line breaks inside fields stored as <CRLF>.
 * Loading is lazy: a null fulltext means nothing is loaded yet, and find, remove and update load
 * first. fulltext is a space-separated index of each entry's first two fields, so a lookup can
 * test presence before scanning items. remove and update write the whole list with save and then
 * load again, which rebuilds the index from the file.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public final class MeaningStore {
    private Context context=null;
    private String fulltext=null;
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * volatile together with the double check in getInstance creates a single instance without
     * locking on later calls; the Context of the first caller is kept and later ctx arguments are
     * ignored.
     */
    private static volatile MeaningStore _instance = null;

    private MeaningStore(Context ctx) {
        super();
        context = ctx;
    }

    public static MeaningStore getInstance(Context ctx) {
        if (_instance == null) {
            synchronized (MeaningStore.class) {
                if (_instance == null) _instance = new MeaningStore(ctx);
            }
        }
        return _instance;
    }
    private String splitNote(String idx, int index){
        String note="";
        // Limit -1 keeps trailing empty fields, so an entry with an empty note still has four
        // parts; any other count returns "".
        String s[] = idx.split("#:#", -1);
        if (s.length==4)
            note = s[index];
        return note;
    }
    private void load() {
        items.clear();
        fulltext="";
        // Starts with a space so every key is enclosed in spaces; e.g. entries for Jana#:#x and
        // Eva#:#y give " Jana#:#x Eva#:#y ".
        StringBuilder all=new StringBuilder(" ");
        try {
            InputStream s = context.openFileInput("vyznam.txt");
            if (s != null) {
                InputStreamReader ir = new InputStreamReader(s);
                BufferedReader br = new BufferedReader(ir);
                String line = null;
                while ((line = br.readLine()) != null) {
                    String parsed[]= line.split("#:#", -1);
                    // Lines without exactly four fields are left out of items, so the next save
                    // does not write them back.
                    if (parsed.length == 4) {
                        items.add(line.replaceAll("<CRLF>","\n"));
                        // nastavenie fulltextu 
                        all.append(parsed[0]);
                        all.append("#:#");
                        all.append(parsed[1]);
                        all.append(" ");
                    }
                }
                s.close();
                fulltext=all.toString();
            }
        } catch (FileNotFoundException e) {
            // no file yet: nothing is stored
        } catch (Throwable t) {
            // The file was not read whole: the store stays unloaded, so no save can replace the
            // file with the part that was read.
            items.clear();
            fulltext=null;
            Toast.makeText(context, context.getString(R.string.vzoryzelani_chyba_pri_vycitani_zo_suboru) + t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    private void save(){
        // ak je pole prazdne, subor vymazat 
        if (items.size() == 0)
        {
            new FileUtils().deleteFile(context, "vyznam.txt");
            return;
        }
        try{
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                buf.append(items.get(i).replaceAll("\n","<CRLF>")+"\n");
            }
            // Written beside the file and moved over it, so a failed write leaves the file whole.
            OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput("vyznam.txt.tmp", Context.MODE_PRIVATE));
            osw.write(buf.toString());
            osw.close();
            if (!context.getFileStreamPath("vyznam.txt.tmp").renameTo(context.getFileStreamPath("vyznam.txt")))
                throw new IOException("vyznam.txt");
        } catch(Throwable t){
            Toast.makeText(context, context.getString(R.string.vzoryzelani_chyba_pri_zapise_do_suboru) + t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    
    public String find(String meno, String merid) {
        if (fulltext==null ) load();
        if (fulltext==null || fulltext=="" && items.size() == 0) return "";
        
        String searchstr=meno+"#:#"+merid;
        // The enclosing spaces stop "Jana#:#x" from matching inside a longer key; the scan then
        // finds the full entry by its key plus a trailing separator.
        if (fulltext.indexOf(" "+searchstr+" ") == -1) return "";
        else{
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(searchstr+"#:#")) return items.get(i);
            }
            return "";
        }
    }
    public String getNote(String idx){
        return splitNote(idx, 3);
    }
    public String getTitle(String idx){
        return splitNote(idx, 2);
    }
    public void reload(){
        load();
    }
    
    public void remove(String meno, String merid) {
        if (fulltext==null ) load();
        if (fulltext==null ) return;
        String searchstr = meno+"#:#"+merid;
        // Only the first matching entry is removed, and save runs even when nothing matched.
        if (fulltext.indexOf(" "+searchstr+" ") > -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(searchstr+"#:#")) {
                    items.remove(i);
                    break;
                }
            }
        }
        save();
        load();   // refresh fulltextu
    }
    public void update(String meno, String merid, String title, String note){
        if (fulltext==null ) load();
        if (fulltext==null ) return;
        String searchstr = meno+"#:#"+merid;
        String insertstr = meno+"#:#"+merid+"#:#"+title+"#:#"+note;
        if (fulltext.indexOf(" "+searchstr+" ") != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(searchstr+"#:#")) {
                    // Inserting at i and removing i+1 replaces the entry in place, keeping its
                    // position; a key not yet present is appended instead.
                    items.add(i,insertstr);
                    items.remove(i+1);
                    break;
                }
            }
        }
        else items.add(insertstr);
        save();
        load();   // refresh fulltextu
    }
}
