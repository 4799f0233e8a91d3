/*
 * Builds and shows themed alert dialogs from an inflated layout, with an optional HTML-formatted
 * title and message and up to two buttons. The public methods fix the layout and button labels,
 * and all of them funnel into buildDialog. buildDialog wires each button to an optional Runnable
 * and logs anything that Runnable throws instead of letting it propagate. For the warning and
 * delete layouts it also recolours the buttons once the dialog is on screen.
 */
package dialog;

import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import sk.melverio.meninyamena.FileLogger;
import sk.melverio.meninyamena.MainActivity;
import sk.melverio.meninyamenafree.R;

public class DialogHelper {
    /**
     * Continue and Cancel buttons; Cancel has no action, so tapping it only closes the dialog.
     */
    public static void showConfirmDialog(AppCompatActivity activity, String title, String text, Runnable positiveAction) {
        buildDialog(activity, title, text, R.layout.dialoghelper_info_rounded, R.string.bt_continue, R.string.bt_cancel, positiveAction, null);
    }


    /**
     * A label resource id of 0 or less leaves that button out, so callers pass 0 to get a
     * one-button dialog. The layout must contain the title and message TextViews looked up below.
     */
    private static void buildDialog(final AppCompatActivity activity, String title, String text, int layoutXml, int positiveText, int negativeText,
                                    final Runnable positiveAction, final Runnable negativeAction) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, MainActivity.dialogThemeRes);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogContent = inflater.inflate(layoutXml, null);
        dialogBuilder.setView(dialogContent);

        TextView titleText = dialogContent.findViewById(R.id.dialogHelperDialogTitle);
        // A null or empty title hides the view with GONE, so no blank space is reserved; any other
        // title is parsed as HTML.
        if (title != null && !title.equals(""))
            titleText.setText(Html.fromHtml(title));
        else titleText.setVisibility(View.GONE);

        TextView mainText = dialogContent.findViewById(R.id.dialogHelperDialogMessage);
        if (text != null && !text.equals(""))
            mainText.setText(Html.fromHtml(text));
        else mainText.setVisibility(View.GONE);

        if (positiveText > 0) {
            dialogBuilder.setPositiveButton(activity.getResources().getString(positiveText), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Exceptions from the action are caught and written through FileLogger with
                    // their localized message, so a failing action does not escape the click
                    // handler.
                    if (positiveAction != null) {
                        try {
                            positiveAction.run();
                        } catch (Exception e) {
                            FileLogger.log(activity, e.getLocalizedMessage());
                        }
                    }
                }
            });
        }

        if (negativeText > 0) {
            dialogBuilder.setNegativeButton(activity.getResources().getString(negativeText), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (negativeAction != null) {
                        try {
                            negativeAction.run();
                        } catch (Exception e) {
                            FileLogger.log(activity, e.getLocalizedMessage());
                        }
                    }

                }
            });
        }

        final AlertDialog dialog = dialogBuilder.create();

        if (layoutXml == R.layout.dialoghelper_warning_rounded || layoutXml == R.layout.dialoghelper_warning || layoutXml == R.layout.dialoghelper_delete_rounded) {
            // AlertDialog buttons only exist once the dialog is shown, so their colour is set from
            // an OnShowListener rather than right after create().
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_warning));
                    if (negativeText > 0)
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_warning));
                }
            });
        }

        dialog.show();

    }

    public static void showInfoDialog(final AppCompatActivity activity, String title, String text) {

        // A single Close button with no action; the negative label id 0 leaves out the second
        // button.
        buildDialog(activity, title, text, R.layout.dialoghelper_info_rounded, R.string.bt_close, 0, null, null);

    }

    public static void showNewsDialog(final AppCompatActivity activity, String text) {
        showInfoDialog(activity, activity.getString(R.string.news_title), text);
    }
}
