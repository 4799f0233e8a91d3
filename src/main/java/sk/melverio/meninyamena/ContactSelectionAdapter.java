/*
 * Lists accounts and contact groups for selection, reading every row from
 * VyberKontaktovActivity.presenter instead of keeping its own list. getItemViewType maps each
 * ContactItem to a row type: 1 is an account, 2 a visible group, 3 a hidden group and 4 a visible
 * group with labelId -1. onCreateViewHolder inflates that type's layout, and the holder stores the
 * type as rowType so onBindViewHolder fills only the views it found. Every click in a row goes to
 * the one ContactClickListener with the position, so the listener tells the controls apart by the
 * View it receives.
 */
package sk.melverio.meninyamena;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class ContactSelectionAdapter extends RecyclerView.Adapter<ContactSelectionAdapter.ContactViewHolder> {

    private ContactClickListener listener;

    public ContactSelectionAdapter(ContactClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactViewHolder vh = null;
        View v;
        LayoutInflater vi;
        if (viewType == 1) {
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vk_ucet_item, parent, false);

            vh = new ContactViewHolder(v, viewType);
        } else if (viewType == 2) {
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vk_skupina_item, parent, false);

            vh = new ContactViewHolder(v, viewType);
        } else if (viewType == 3) {   // hidden groups
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vk_skryta_skupina_item, parent, false);

            vh = new ContactViewHolder(v, viewType);
        } else if (viewType == 4) {   // skupina vsetkych kontaktov
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vk_vsetkykontakty_skupina_item, parent, false);

            vh = new ContactViewHolder(v, viewType);
        }
        return vh;
    }

    @Override
    public int getItemCount() {

        // Asks the presenter on every call; the adapter holds no copy, so the count and items
        // always come from the presenter's current state.
        return VyberKontaktovActivity.presenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = 0;

        ContactItem contactItem = VyberKontaktovActivity.presenter.getItem(position);
        // A missing item is shown as a hidden-group row, which has no views to fill;
        // onBindViewHolder also returns early for it.
        if (contactItem == null) { return 3; }
        // The order of the checks matters: a hidden group becomes 3 even when its labelId is -1, a
        // visible group with labelId -1 becomes 4 and any other visible group becomes 2; a type
        // other than "A" or "G" stays 0.
        if (contactItem.type.equals("A")) { viewtype = 1; }
        else if (contactItem.type.equals("G") && ! contactItem.visible) { viewtype = 3; }
        else if (contactItem.type.equals("G") && contactItem.labelId == -1) { viewtype = 4; }
        else if (contactItem.type.equals("G") && contactItem.visible) { viewtype = 2; }

        return viewtype;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder cvh, final int position) {

        final ContactItem contactItem = VyberKontaktovActivity.presenter.getItem(position);
        if (contactItem == null) { return; }

        if (cvh.rowType == 1) {
            // An account without a name is shown as "local", and one without a type shows empty
            // text.
            cvh.accountName.setText(contactItem.accountName==null ? "local" : contactItem.accountName);
            cvh.accountType.setText(contactItem.accountType==null ? "" : contactItem.accountType);
            // A selectedCount of -1 means unknown and shows "?", so -1 selected of 12 reads "? /
            // 12".
            cvh.contactCount.setText((contactItem.selectedCount==-1 ? "?" : contactItem.selectedCount) + " / " +
                    contactItem.totalCount);
            cvh.groupCount.setText(contactItem.checkedCount + " / " + contactItem.groupCount);
            // A checkedCount of -1 hides the group count and account icon; INVISIBLE keeps their
            // space, so the row layout does not shift.
            if (contactItem.checkedCount == -1) {
                cvh.groupCount.setVisibility(View.INVISIBLE);
                cvh.accountIcon.setVisibility(View.INVISIBLE);
            } else {
                cvh.groupCount.setVisibility(View.VISIBLE);
                cvh.accountIcon.setVisibility(View.VISIBLE);
            }

            // Dark and black themes use the _dark arrows and others use _light; an expanded
            // account shows the expand-less arrow.
            if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
                if (contactItem.expanded) {
                    cvh.expandIcon.setImageResource(R.drawable.ic_action_navigation_expand_less_dark);
                } else {
                    cvh.expandIcon.setImageResource(R.drawable.ic_action_navigation_expand_more_dark);
                }
            } else {
                if (contactItem.expanded) {
                    cvh.expandIcon.setImageResource(R.drawable.ic_action_navigation_expand_less_light);
                } else {
                    cvh.expandIcon.setImageResource(R.drawable.ic_action_navigation_expand_more_light);
                }
            }

            // Both buttons report the same position, so the listener must compare the View to tell
            // select from expand.
            cvh.selectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            cvh.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        } else if (cvh.rowType == 2) {
            cvh.groupName.setText(contactItem.groupKey);
            // A groupSize of -1 shows "?"; the number is turned into a string because setText with
            // an int would be read as a resource id.
            cvh.groupContactCount.setText(contactItem.groupSize==-1 ? "?" :
                    contactItem.groupSize + "");
            cvh.groupCheckBox.setChecked(contactItem.selected);
            cvh.groupCheckBox.setEnabled(contactItem.enabled);
            int currentColor;
            // The name colour is copied from one of two reference TextViews in the row layout, so
            // the normal and disabled colours are set by the layout, not by code.
            if (contactItem.enabled) {
                currentColor = cvh.normalColorText.getCurrentTextColor();
            } else {
                currentColor = cvh.disabledColorText.getCurrentTextColor();
            }
            cvh.groupName.setTextColor(currentColor);

            // Clicking toggles the CheckBox on screen at once; the next bind sets it back to
            // contactItem.selected, so the listener has to update the item for the change to last.
            cvh.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            cvh.groupSelectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        } else if (cvh.rowType == 4) {   // skupina vsetkych kontaktov
            // The all-contacts row shows only its name and checkbox, with no count, enabled state
            // or colour; hidden-group rows (type 3) bind nothing.
            cvh.groupName.setText(contactItem.groupKey);
            cvh.groupCheckBox.setChecked(contactItem.selected);

            cvh.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            cvh.groupSelectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    // Inner class to initialize the views of Contact rows
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView accountName;
        public TextView accountType;
        public TextView contactCount;
        public TextView groupCount;
        public ImageView expandIcon;
        public TextView selectionButton;
        public TextView expandButton;
        public ImageView accountIcon;

        // group rows share the view holder with account rows

        public TextView groupName;
        public TextView groupContactCount;
        public CheckBox groupCheckBox;
        public TextView groupSelectionButton;

        /**
         * Stays 0 unless the constructor gets type 1 to 4, and onBindViewHolder fills nothing for
         * 0.
         */
        int rowType = 0;

        /**
         * Present only in type 2 rows, where they supply the enabled and disabled text colours.
         */
        public TextView normalColorText;
        public TextView disabledColorText;

        /**
         * Only the views of the given type are looked up; the rest stay null, so onBindViewHolder
         * must branch on rowType before using them.
         */
        public ContactViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 1) {
                rowType = 1;
                accountName = v.findViewById(R.id.tvVyberKontaktovUcetRowNazovUctu1);
                accountType = v.findViewById(R.id.tvVyberKontaktovUcetRowTypUctu1);
                contactCount = v.findViewById(R.id.tvVyberKontaktovUcetRowPocetKontaktov1);
                groupCount = v.findViewById(R.id.tvVyberKontaktovUcetRowPocetSkupin1);
                expandIcon = v.findViewById(R.id.ivVyberKontaktovUcetRowRozbalButtonSrc1);
                selectionButton = v.findViewById(R.id.tvVyberKontaktovUcetRowSelectionButton1);
                expandButton = v.findViewById(R.id.tvVyberKontaktovUcetRowRozbalButton1);
                accountIcon = v.findViewById(R.id.ibVyberKontaktovUcetIkonaSkupina1);
            } else if (viewType == 2) {
                rowType = 2;
                groupName = v.findViewById(R.id.tvVyberKontaktovSkupinaRowNazovSkupiny1);
                groupContactCount = v.findViewById(R.id.tvVyberKontaktovSkupinaRowPocetKontaktov1);
                groupCheckBox = v.findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1);
                groupSelectionButton = v.findViewById(R.id.tvVyberKontaktovSkupinaRowSelectionButton1);
                normalColorText = v.findViewById(R.id.tvVyberKontaktovSkupinaRowColorNormal1);
                disabledColorText = v.findViewById(R.id.tvVyberKontaktovSkupinaRowColorDisabled1);
            } else if (viewType == 3) {   // skryte skupiny
                rowType = 3;
            } else if (viewType == 4) {   // Skupina VSETKY KONTAKTY
                rowType = 4;
                groupName = v.findViewById(R.id.tvVyberKontaktovSkupinaRowNazovSkupiny1);
                groupCheckBox = v.findViewById(R.id.cbVyberKontaktovSkupinaRowCheckBox1);
                groupSelectionButton = v.findViewById(R.id.tvVyberKontaktovSkupinaRowSelectionButton1);
            }
        }
    }

    /**
     * Gets the clicked view and the position, which the listener can pass to the presenter's
     * getItem.
     */
    public interface ContactClickListener {
        void onItemClick(View v, int position);
    }
}
