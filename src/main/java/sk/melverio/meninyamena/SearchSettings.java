package sk.melverio.meninyamena;

/**
 * Filter of the file chooser: the extensions the caller asked for, for example ".txt" or
 * ".jpg,.png". FilePickerActivity sets it on every start; "" shows every file.
 */
public class SearchSettings {
    public static String query = "";
}
