/*
 * Declares the calls a widget settings model makes on its host: selection dialogs, messages,
 * toasts, summary text, refresh, finishing edits and host context.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import modelview.Model;

public interface WidgetSettingsHost extends Model {
    void showSelectionDialog(String title, String prefKey, String dialogMessage, int selectedValue, String[] values);
    void showMessage(String id);
    void dismissDialog();
    void showToast(String message);
    Context getHostContext();
    void setSummaryText(String text);
    void refreshView();
    void finishEditing();
}
