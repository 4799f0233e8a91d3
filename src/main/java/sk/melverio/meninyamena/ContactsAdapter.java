/*
 * Shows a RecyclerView of contact and event cards whose text, photos and event labels come from
 * parallel static slot arrays in ContactBirthdayHelper, read at the adapter position. The items
 * list supplies only the row count and a key whose "IneDatumy_" prefix marks a custom event row.
 * onCreateViewHolder inflates kontakty_item and ContactViewHolder caches its views.
 * onBindViewHolder fills those views, switches icons and photo views by row kind, and routes
 * clicks on the navigation and selection buttons to the ContactActionListener. The slot arrays
 * must hold an entry for each position before rows are bound.
 */
package sk.melverio.meninyamena;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sk.melverio.meninyamenafree.R;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    /**
     * Definícia rozhrania pre listenre na RecyclerView
     */
    public interface ContactActionListener {
        /**
         * Called on a tap. The view is the navigation button itself for its own click, or the
         * row's card for a tap on the selection button. The position is the one captured when the
         * row was bound.
         */
        void onItemClick(View view, int position);
        /**
         * Called on a long press of the selection button, always with the row's card as the view.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Row keys. Only their count and the "IneDatumy_" prefix are read; all displayed values come
     * from the helper's slot arrays at the same index.
     */
    private ArrayList<String> items;
    private ContactActionListener listener;

    /**
     * A null array gives an empty list, so getItemCount returns 0 instead of failing. Otherwise
     * the array is copied into a new ArrayList, so later changes to the caller's array don't alter
     * the rows.
     */
    public ContactsAdapter(String[] items, ContactActionListener listener) {
        this.listener = listener;
        if (items == null) {
            this.items = new ArrayList<String>();
        } else {
            this.items = new ArrayList<String>(Arrays.asList(items));
        };
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.kontakty_item, viewGroup, false);
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public TextView navButton;
        public ImageView navButtonIcon;
        public TextView selectionButton;
        public TextView name;
        public TextView phone;
        public TextView email;
        public TextView address;
        public TextView company;
        public TextView eventInfo;
        public ImageView photo;
        public ImageView photoDefault;
        public ImageView phoneIcon;
        public ImageView emailIcon;
        public ImageView addressIcon;
        public ImageView companyIcon;

        public ContactViewHolder(View v) {
            super(v);
            // Views are looked up once per holder, so rebinding a recycled row only sets values.
            name = (TextView) v.findViewById(R.id.tvKontaktyMeno1);
            phone = (TextView) v.findViewById(R.id.tvKontaktyTelefon1);
            email = (TextView) v.findViewById(R.id.tvKontaktyEmail1);
            address = (TextView) v.findViewById(R.id.tvKontaktyAdresa1);
            company = (TextView) v.findViewById(R.id.tvKontaktyFirma1);
            eventInfo = (TextView) v.findViewById(R.id.tvKontaktyUdalost1);
            selectionButton = (TextView) v.findViewById(R.id.tvKontaktySelectionButton1);
            photo = (ImageView) v.findViewById(R.id.cvKontaktyPhoto1);
            photoDefault = (ImageView) v.findViewById(R.id.ivKontaktyPhotoDefault1);
            phoneIcon = (ImageView) v.findViewById(R.id.ivKontaktyTelefon1);
            emailIcon = (ImageView) v.findViewById(R.id.ivKontaktyEmail1);
            addressIcon = (ImageView) v.findViewById(R.id.ivKontaktyAdresa1);
            companyIcon = (ImageView) v.findViewById(R.id.ivKontaktyFirma1);
            card = (CardView) v.findViewById(R.id.cvKontaktyCardRow1);
            navButton = (TextView) v.findViewById(R.id.tvKontaktyRowNavigationButton1);
            navButtonIcon = (ImageView) v.findViewById(R.id.ivKontaktyRowNavigationButtonSrc1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        boolean stary = ContactBirthdayHelper.hasLoadedAll;
        // Exceptions from reading the slot arrays are swallowed, so the photo, icons and listeners
        // below are still bound.
        try {
            holder.name.setText(ContactBirthdayHelper.slotNames[position]);
            holder.phone.setText(ContactBirthdayHelper.slotPhones[position]);
            holder.email.setText(ContactBirthdayHelper.slotEmails[position]);
            holder.address.setText(ContactBirthdayHelper.slotAddresses[position]);
            holder.company.setText(ContactBirthdayHelper.slotOrganizations[position]);
            holder.eventInfo.setText(ContactBirthdayHelper.slotEventTexts[position] + " ");  // pridame medzeru
        } catch (Exception ex) { }
        Bitmap ObrazokInterny = null;
        try {
            ObrazokInterny = ContactBirthdayHelper.slotPhotos[position];
        } catch (Exception ex) { }
        // When a contact photo exists, the real photo is shown and the placeholder is hidden.
        // INVISIBLE keeps the space of the hidden view in the layout. Without a photo, the
        // placeholder is shown instead.
        if ((ObrazokInterny != null)) {
            holder.photo.setImageBitmap(ObrazokInterny);
            holder.photo.setVisibility(View.VISIBLE);
            holder.photoDefault.setVisibility(View.INVISIBLE);
        } else {
            holder.photo.setVisibility(View.INVISIBLE);
            holder.photoDefault.setVisibility(View.VISIBLE);
        }
        // Custom event rows reuse slotOrganizations as the file name of a picture in the app's
        // files/img folder. For that reason the company text is cleared and the company icon is
        // removed with GONE.
        if (items.get(position).startsWith("IneDatumy_")) {
            // Je to "iný sviatok"
            Bitmap bitmapa;
            String filename = ContactBirthdayHelper.slotOrganizations[position];
            holder.company.setText("");
            if (filename.equals("") == false) {
                String ulozenyImg = MainActivity.appContext.getFilesDir().toString() + File.separator + "img" + File.separator + filename;
                File destination = new File(ulozenyImg);
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, which
                // leaves the photo view empty.
                bitmapa = BitmapFactory.decodeFile(destination.getAbsolutePath());
                holder.photo.setImageBitmap(bitmapa);
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoDefault.setVisibility(View.GONE);
            } else {
                // With no picture name, the bundled event drawable goes into the placeholder view
                // and the photo view is removed.
                bitmapa = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.ic_event_md1);
                holder.photoDefault.setImageBitmap(bitmapa);
                holder.photo.setVisibility(View.GONE);
                holder.photoDefault.setVisibility(View.VISIBLE);
            }
            holder.phoneIcon.setVisibility(View.INVISIBLE);
            holder.emailIcon.setVisibility(View.INVISIBLE);
            holder.addressIcon.setVisibility(View.INVISIBLE);
            holder.companyIcon.setVisibility(View.GONE);
        } else {
            // Je to iný záznam
            Bitmap bitmapa = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.ic_person4);
            holder.photoDefault.setImageBitmap(bitmapa);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.emailIcon.setVisibility(View.VISIBLE);
            holder.addressIcon.setVisibility(View.VISIBLE);
            holder.companyIcon.setVisibility(View.VISIBLE);
        }
        // Navigačné tlačidlo zobraz len pri meninách
        try {
            // The navigation button appears only when the event text contains the localized
            // name-day label.
            if (ContactBirthdayHelper.slotEventTexts[position].contains(MainActivity.appContext.getString(R.string.kontakty_udalost_meniny))) {
                holder.navButton.setVisibility(View.VISIBLE);
                holder.navButtonIcon.setVisibility(View.VISIBLE);
            } else {
                holder.navButton.setVisibility(View.GONE);
                holder.navButtonIcon.setVisibility(View.GONE);
            }
        }catch(Exception ex) { }
        // Nastav farbu karty
        if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            holder.card.setCardBackgroundColor(MainActivity.appContext.getResources().getColor(R.color.card_background_dark));
        }
        // Nastav click listener pre navigačné tlačidlo
        holder.navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        holder.navButton.setContentDescription(MainActivity.appContext.getResources()
                .getString(R.string.bf_navigationbutton_kontextovemenu));
        // Nastav click listener pre selectionButton
        holder.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is passed rather than the tapped button, so the listener receives the
                // whole row.
                listener.onItemClick(holder.card, position);
            }
        });
        // Nastav long click listener pre selectionButton
        holder.selectionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(holder.card, position);
                // Returning true consumes the long press, so no plain click is delivered after it.
                return true;  // okamzite
            }
        });
        // Ak je zapnuty TouchExploration, nastav pridanie hlášky s udalostou
        if (TouchExplorationUtil.touchExplorationEnabled == true) {
            String hlaska = ContactBirthdayHelper.slotNames[position];
            boolean pridajKonkretne = false;
            final String nameDayEventLabel = MainActivity.appContext.getResources().getString(R.string.kontakty_udalost_meniny);
            // pridajKonkretne is true only when NameDays is enabled, secondaryCalendar is not "XX"
            // and themeFlag is set.
            if ((NameDays.enabled == true) && (PreferencesFragment.secondaryCalendar.equals("XX") == false)
                    && (PreferencesFragment.themeFlag == true)) {
                pridajKonkretne = true;  // čítaj konkrétne sviatky
            }
            // Example: with pridajKonkretne false and event text that starts with the name-day
            // label, only the label is read and the rest of the text is dropped. In every other
            // case the full event text is appended.
            if ((pridajKonkretne == false) && (ContactBirthdayHelper.slotEventTexts[position].startsWith(nameDayEventLabel))) {
                hlaska = hlaska + "    " + nameDayEventLabel;
            } else {
                hlaska = hlaska + "    " + ContactBirthdayHelper.slotEventTexts[position];
            }
            holder.selectionButton.setContentDescription(hlaska);
        }
    }
}
