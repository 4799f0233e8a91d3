/*
 * Shows a mixed list of calendar rows built from "#"-separated strings in a static list, where the
 * first character of each string picks the row type: 0 is a header, 1 is a country names row and 2
 * is a holiday row. getItemViewType parses that character and onCreateViewHolder inflates the
 * matching layout. The holder looks up only that layout's views, and onBindViewHolder splits the
 * string again to fill them. Taps on the select view of country and holiday rows go to the
 * CalendarClickListener with the row position.
 */
package sk.melverio.meninyamena;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.CalendarViewHolder> {

    /**
     * Static, so every adapter instance shares one list and each constructor call replaces it;
     * getItemCount, getItemViewType and onBindViewHolder all index into it by position.
     */
    public static ArrayList<String> items;

    private CalendarClickListener listener;

    public CalendarListAdapter(CalendarClickListener listener, ArrayList<String> items) {
        super();
        this.listener = listener;
        CalendarListAdapter.items = items;
    }

    @Override
    public  CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CalendarViewHolder vh = null;
        View v;
        LayoutInflater vi;
        if (viewType == 1) {
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vsetkykalendare_item, parent, false);

            vh = new CalendarViewHolder(v, viewType);
        } else if (viewType == 0) {
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vsetkykalendare_text_item, parent, false);

            vh = new CalendarViewHolder(v, viewType);
        } else if (viewType == 2) {
            vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.vsetkykalendare_svdni_item, parent, false);

            vh = new CalendarViewHolder(v, viewType);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the first character as the type, so "1#CZ#..." gives 1; an empty string or a
        // non-digit first character throws, and the catch leaves 0, so that row is shown as a
        // header.
        int rowtype = 0;
        try {
            rowtype = Integer.parseInt(items.get(position).substring(0, 1));
        } catch (Throwable ignored) {
        }

        return rowtype;
    }

    @Override
    public void onBindViewHolder(final CalendarViewHolder cvh, final int position) {

        if (cvh.viewType == 1) {
            // Fields are [1] country code for the flag, [2] country shown upper-cased, [3] main
            // names, [4] extended names and [5] holiday; with fewer than six fields the row keeps
            // whatever an earlier bind put in the recycled views.
            String[] ss = items.get(position).split("#");
            if (ss.length < 6) { return; }

            cvh.countryText.setText(ss[2].toUpperCase());
            cvh.mainNamesText.setText(ss[3]);
            if(ss[4].equals("")) {
                cvh.extendedNamesText.setVisibility(View.GONE);
            } else {
                cvh.extendedNamesText.setVisibility(View.VISIBLE);
                cvh.extendedNamesText.setText(ss[4]);
            }
            // A single space, not an empty string, means no holiday, because split drops trailing
            // empty fields: "1#CZ#cz#Jan##" splits into only 4 fields and the row would be skipped
            // above, while "1#CZ#cz#Jan## " gives 6.
            if(ss[5].equals(" ")) {
                cvh.holidayText.setVisibility(View.GONE);
            } else {
                cvh.holidayText.setVisibility(View.VISIBLE);
                cvh.holidayText.setText(ss[5]);
            }

            Drawable img;
            // Only PL, HU, CZ, AT, DE and FR have their own drawables; any other code falls back
            // to zastava_sk.
            switch (ss[1]) {
                case "PL":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_pl);
                    break;
                case "HU":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_hu);
                    break;
                case "CZ":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_cz);
                    break;
                case "AT":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_at);
                    break;
                case "DE":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_de);
                    break;
                case "FR":
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_fr);
                    break;
                default:
                    img = MainActivity.appContext.getResources().getDrawable(R.drawable.zastava_sk);
                    break;
            }

            cvh.flagImage.setImageDrawable(img);
            // A new listener is set on every bind so it captures this bind's position, the index
            // into items that the listener receives.
            cvh.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

        } else if (cvh.viewType == 0) {   // nadpis
            String[] ss = items.get(position).split("#");
            // Header rows show field 3 only.
            if (ss.length >= 4) {
                cvh.headerText.setText(ss[3]);
            }
        } else if (cvh.viewType == 2) {  // sviatok
            String[] ss = items.get(position).split("#");
            // With only four fields, for example when split drops an empty trailing field, the
            // name is still set and the movable note is hidden.
            if (ss.length >= 4) {
                cvh.holidayNameText.setText(ss[3]);
            }
            if(ss.length < 5 || ss[4].equals("")) {
                cvh.holidayMovableText.setVisibility(View.GONE);
            } else {
                cvh.holidayMovableText.setVisibility(View.VISIBLE);
                cvh.holidayMovableText.setText(ss[4]);
            }

            cvh.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    // Inner class to initialize the views of Calendar rows
    public class CalendarViewHolder extends RecyclerView.ViewHolder {

        public TextView  selectButton;
        public TextView countryText;
        public TextView mainNamesText;
        public TextView  extendedNamesText;
        public TextView  holidayText;
        public ImageView  flagImage;
        public TextView headerText;
        public TextView holidayNameText;
        public TextView holidayMovableText;

        int viewType;

        public CalendarViewHolder(View v, int viewType) {
            super(v);
            // Defaults to 1 and only types 0 and 2 change it, so onBindViewHolder treats any other
            // type as a country row.
            this.viewType = 1;
            if (viewType == 1) {
                selectButton = v.findViewById(R.id.tvVsetkyKalendareRowSelectionButton1);
                countryText = v.findViewById(R.id.tvVsetkyKalendareRowKrajina1);
                mainNamesText = v.findViewById(R.id.tvVsetkyKalendareMeninyHlavny1);
                extendedNamesText = v.findViewById(R.id.tvVsetkyKalendareMeninyRozsireny1);
                holidayText = v.findViewById(R.id.tvVsetkyKalendareSviatky1);
                flagImage = v.findViewById(R.id.ivVsetkyKalendareRowZastavaSrc1);
            } else if (viewType == 0) {
                headerText = v.findViewById(R.id.tvVsetkyKalendareNadpis1);
                this.viewType = 0;
            } else if (viewType == 2) {
                selectButton = v.findViewById(R.id.tvVsetkyKalendareRowSvDniSelectionButton1);
                holidayNameText = v.findViewById(R.id.tvVsetkyKalendareSvDenNazov1);
                holidayMovableText = v.findViewById(R.id.tvVsetkyKalendareSvDenPohyblivost1);
                this.viewType = 2;
            }
        }
    }

    /**
     * Receives the tapped view and the row's index into items.
     */
    public interface CalendarClickListener {
        void onItemClick(View v, int position);
    }
}
