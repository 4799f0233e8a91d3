/*
 * Feeds a RecyclerView with contact cards. The list given to the constructor sets only the number
 * of rows. Each row's name, phone, email, address, organization, photo and status are read by
 * position from parallel static arrays on ContactBirthdayHelper, so every one of those arrays
 * needs at least as many entries as the list. Taps on a row's navigation button go to the listener
 * with the row's position.
 */
package sk.melverio.meninyamena;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

public class NotFoundContactsAdapter extends RecyclerView.Adapter<NotFoundContactsAdapter.ContactViewHolder> {
    private OnContactClickListener listener;
    /**
     * Only its size is used, and it sets getItemCount.
     */
    private ArrayList<String> contacts;

    public NotFoundContactsAdapter(String[] contactsData, OnContactClickListener listener) {
        this.listener = listener;
        // A null array gives zero rows.
        if (contactsData == null) {
            contacts = new ArrayList<>();
        } else {
            // Copied into an ArrayList, so later changes to the caller's array do not change the
            // row count.
            contacts = new ArrayList<>(Arrays.asList(contactsData));
        }
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nenajdene_kontakty_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        boolean hasLoadedAll = ContactBirthdayHelper.hasLoadedAll;
        holder.text1.setText(ContactBirthdayHelper.secondNames[position]);
        holder.text2.setText(ContactBirthdayHelper.secondPhones[position]);
        holder.text3.setText(ContactBirthdayHelper.secondEmails[position]);
        holder.text4.setText(ContactBirthdayHelper.secondAddresses[position]);
        holder.text5.setText(ContactBirthdayHelper.secondOrganizations[position]);

        // With a photo, the photo view is shown and the placeholder is hidden. Without one, the
        // reverse. INVISIBLE keeps the layout space of the hidden view.
        Bitmap result = ContactBirthdayHelper.secondPhotos[position];
        if (result != null) {
            holder.cv.setImageBitmap(result);
            holder.cv.setVisibility(View.VISIBLE);
            holder.cvDefault.setVisibility(View.INVISIBLE);

        } else {
            holder.cv.setVisibility(View.INVISIBLE);
            holder.cvDefault.setVisibility(View.VISIBLE);
        }
        //pozadie karty
        if (PreferencesFragment.isDarkTheme()||PreferencesFragment.isBlackTheme()){
            // The dark or black theme gets the dark card color and the light variant of the
            // deleted icon.
            holder.card.setCardBackgroundColor(MainActivity.appContext.getResources().getColor(R.color.card_background_dark));
            holder.icon_deleted.setImageResource(R.drawable.deleted_light);
        }

        holder.rowNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured when the row is bound and passed as is to the listener.
                listener.onContactClick(v, position);
            }
        });
        // A status flag of "0" hides the deleted icon, and any other value shows it.
        if(ContactBirthdayHelper.statusFlags[position].equals("0")) {
            holder.icon_deleted.setVisibility(View.GONE);
        }
        else
        {
            holder.icon_deleted.setVisibility(View.VISIBLE);

        }
        // With touch exploration on, setting a click listener makes the selection button
        // clickable. Its content description is the contact name, so a screen reader announces
        // that name.
        if(TouchExplorationUtil.touchExplorationEnabled) {
            holder.rowSelectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //selectionButton
                }
            });
            holder.rowSelectionButton.setContentDescription(ContactBirthdayHelper.secondNames[position]);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
    public class ContactViewHolder extends RecyclerView.ViewHolder{
        public TextView text1, text2, text3, text4, text5, rowNavigationButton, rowSelectionButton;
        public ImageView cv, cvDefault;
        public CardView card;
        public ImageView icon_deleted;

        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tvNenajdeneKontaktyMeno1);
            text2 = itemView.findViewById(R.id.tvNenajdeneKontaktyTelefon1);
            text3 = itemView.findViewById(R.id.tvNenajdeneKontaktyEmail1);
            text4 = itemView.findViewById(R.id.tvNenajdeneKontaktyAdresa1);
            text5 = itemView.findViewById(R.id.tvNenajdeneKontaktyFirma1);
            rowNavigationButton = itemView.findViewById(R.id.tvNenajdeneKontaktyRowNavigationButton1);
            rowSelectionButton=itemView.findViewById(R.id.tvNenajdeneKontaktyRowSelectionButton1);
            cv = itemView.findViewById(R.id.cvNenajdeneKontaktyPhoto1);
            cvDefault = itemView.findViewById(R.id.ivNenajdeneKontaktyPhotoDefault1);
            ImageView icon1 = itemView.findViewById(R.id.ivNenajdeneKontaktyTelefon1);
            ImageView icon2 = itemView.findViewById(R.id.ivNenajdeneKontaktyEmail1);
            ImageView icon3 = itemView.findViewById(R.id.ivNenajdeneKontaktyAdresa1);
            ImageView icon4 = itemView.findViewById(R.id.ivNenajdeneKontaktyFirma1);
            card = itemView.findViewById(R.id.cvNenajdeneKontaktyCardRow1);
            icon_deleted= itemView.findViewById(R.id.ivNenajdeneKontaktyDeleted1);
        }
    }

    /**
     * Implemented by the screen that hosts the list, which gets the tapped view and position.
     */
    public interface OnContactClickListener {
        void onContactClick(View view, int position);
    }
}
