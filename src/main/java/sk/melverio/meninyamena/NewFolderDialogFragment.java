/*
 * Shows a dialog asking for a new folder name and passes an accepted name to a NewFolderListener.
 * Subclasses decide through isValidName which names count. The OK button stays disabled until the
 * typed text is valid, and the name is checked again when OK is pressed. Button handlers are
 * attached in onShow because the dialog's buttons and edit text are only available once it is
 * shown.
 */
package sk.melverio.meninyamena;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import sk.melverio.meninyamenafree.R;

/* Ancestor for enter new folder name file chooser dialog */
public abstract class NewFolderDialogFragment extends DialogFragment {

    public interface NewFolderListener {
        void onFolderNameEntered(String folder);
    }

    private NewFolderListener listener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.nnf_dialog_folder_name);
        builder.setTitle(R.string.nnf_new_folder);
        // These null listeners are replaced in onShow, because the default handling would dismiss
        // the dialog on any press before a name could be checked.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface alertDialog) {
                final AlertDialog dialog = (AlertDialog) alertDialog;
                // The edit text comes from the nnf_dialog_folder_name layout set on the builder.
                final EditText editText = dialog.findViewById(R.id.edit_text);
                dialog
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel fires the dialog's cancel handling and never calls the
                                // listener.
                                dialog.cancel();
                            }
                        });
                final Button button =
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(false); // disabled by default
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = editText.getText().toString();
                        // The name is validated again at click time, so an invalid name leaves the
                        // dialog open. If no listener is set, the dialog just closes.
                        if (isValidName(value)) {
                            if (listener != null) {
                                listener.onFolderNameEntered(value);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // this method is empty
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // this method is empty
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-evaluated after every edit, so the button follows the current text;
                        // deleting a character from a valid name can disable it again.
                        button.setEnabled(
                                isValidName(s.toString())
                        );
                    }
                });
            }
        });
        return dialog;
    } // endof onCreateDialog

    protected abstract boolean isValidName(String name);

    /**
     * Must be set before OK is pressed for the name to reach anyone; a freshly created instance
     * starts with no listener.
     */
    public void setListener(NewFolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
} // endof class NewFolderDialogFragment
