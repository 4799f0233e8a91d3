/*
 * Shows the entries of NameDayStore as RecyclerView rows. Each row has a date and a name, plus an
 * optional year, an optional line about the anniversary or movable date, and an optional round
 * photo. onBindViewHolder gets each field through NameDayStore helpers, loads the photo from app
 * storage, and connects the navigation and selection areas to the OtherDatesListener. The listener
 * also serves as the Context for file paths and image lookup. While NameDayStore is selecting,
 * each row shows a checkbox in place of navigation.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.melverio.meninyamenafree.R;

//##################################################################################################
/** Adapter pre zoznam pre Ine datumy s výročnými dňami.
 *
 */
public class OtherDatesAdapter extends RecyclerView.Adapter<OtherDatesAdapter.OtherDatesViewHolder> {

    /**
     * Receives taps and long presses from every row, together with that row's position.
     */
    private OtherDatesListener listener;
    private Context context;

    public OtherDatesAdapter( OtherDatesListener listener1 ) {
        listener = listener1;
        // The listener is cast to Context, so the object passed in must also be a Context, such as
        // an activity, or the constructor throws ClassCastException.
        context = (Context) listener;
    }

    //==============================================================================================
    public class OtherDatesViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemDay;
        public TextView tvItemMonth;
        public TextView tvItemYear;
        public TextView tvItemName;
        public TextView tvItemEventsLong;
        public TextView tvItemNavigationButton;
        public ImageView ivItemNavigationIcon;
        public TextView tvItemSelectionButton;
        public CheckBox chcbItemSelected;
        public CircleImageView cvImageView;

        //------------------------------------------------------------
        public OtherDatesViewHolder(View itemView) {
            super(itemView);

            TextView tvItemSelected = itemView.findViewById(R.id.tvIneDatumyRowSelected1);
            tvItemDay =      itemView.findViewById(R.id.tvIneDatumyRowDay1);
            tvItemMonth =    itemView.findViewById(R.id.tvIneDatumyRowMonth1);
            tvItemYear =     itemView.findViewById(R.id.tvIneDatumyRowYear1);
            tvItemName =     itemView.findViewById(R.id.tvIneDatumyRowMeno1);
            tvItemEventsLong =  itemView.findViewById(R.id.tvIneDatumyVyrocie1);
            tvItemNavigationButton = itemView.findViewById(R.id.tvIneDatumyRowNavigationButton1);
            ivItemNavigationIcon = itemView.findViewById(R.id.ivIneDatumyRowNavigationButtonSrc1);
            tvItemSelectionButton =  itemView.findViewById(R.id.tvIneDatumyRowSelectionButton1);
            chcbItemSelected =  itemView.findViewById(R.id.cbIneDatumyRowCheckBox1);
            cvImageView =  itemView.findViewById(R.id.cvIneDatumyRowObrazok1);
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public OtherDatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inedatumy_item_checked_picr, parent, false);

        return new OtherDatesViewHolder(v);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // The count reads the shared static list directly, and the adapter keeps no copy of it.
        return NameDayStore.entries.size();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(OtherDatesViewHolder holder, final int position) {
        String item, dateKey, meno, roky;
        String imageName;

        NameDays nameDays = new NameDays();

        // The position check guards against a list that has shrunk below the position being bound.
        // In that case every field becomes an empty string and no text is set.
        if (NameDayStore.count() > 0  &&  position < NameDayStore.count()) {
            item = NameDayStore.entries.get(position);
            dateKey = NameDayStore.getKeyOrDate(item);
            meno = NameDayStore.getPersonName(item);
            roky = NameDayStore.getYearSuffix(item);
            imageName = NameDayStore.getImageName(context,item);

            holder.tvItemName.setText(meno);
            holder.tvItemDay.setText(nameDays.dayFromDate(dateKey));
            holder.tvItemMonth.setText(nameDays.monthNameWithYear(dateKey).toUpperCase());
            holder.tvItemYear.setText(roky);
            // A non-empty year suffix gives an ordinal anniversary line, which
            // ContactBirthdayHelper builds from the date key and the years joined together.
            if (! roky.equals("")) {
                holder.tvItemEventsLong.setText(ContactBirthdayHelper.formatOrdinalAge(MainActivity.appContext,  dateKey + roky) + " " + MainActivity.appContext.getString(R.string.kontakty_udalost_inedatumy_vyrocie));
                holder.tvItemEventsLong.setVisibility(View.VISIBLE);
            } else if (item.startsWith("P")) {
               holder.tvItemEventsLong.setText("(" + NameDayStore.describeDate(MainActivity.appContext,  item.substring(0, 6)) + ")");
               holder.tvItemEventsLong.setVisibility(View.VISIBLE);
            } else {
               holder.tvItemEventsLong.setVisibility(View.GONE);
            }
        } else {
            item = "";
            dateKey = "";
            meno = "";
            roky = "";
            imageName = "";
        }

        // The photo is read from the img folder inside the app's private files directory.
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and the circle
        // view then shows no image but stays visible.
        if (!imageName.equals("")) {
            String imagePath = context.getFilesDir().toString() + java.io.File.separator + "img" + java.io.File.separator + imageName;
            java.io.File imgFile = new java.io.File(imagePath);
            Bitmap btm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            holder.cvImageView.setImageBitmap(btm);
            holder.cvImageView.setVisibility(View.VISIBLE);
        } else {
            holder.cvImageView.setVisibility(View.GONE);
        }


        // Dark and black themes use the plain navigation icon; all other themes use the light
        // variant.
        if (PreferencesFragment.isDarkTheme()  ||  PreferencesFragment.isBlackTheme()) {
            holder.ivItemNavigationIcon.setImageResource(R.drawable.ic_stat_navigation);
        } else {
            holder.ivItemNavigationIcon.setImageResource(R.drawable.ic_stat_navigation_light);
        }

        // The position is captured at bind time and passed to the listener when the button is
        // tapped.
        holder.tvItemNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMenuClick(v,position);
            }
        });
        holder.tvItemNavigationButton.setContentDescription(
                MainActivity.appContext.getResources().getString(R.string.bf_navigationbutton_kontextovemenu)
        );


        // A tap on the selection area uses the same menu callback as the navigation button; the
        // listener tells them apart by the view.
        holder.tvItemSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMenuClick(v, position);
            }
        });
        // Returning true consumes the long press, so no tap follows it.
        holder.tvItemSelectionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                return true;
            }
        });

        // In selection mode the checkbox replaces navigation, and its state comes from
        // NameDayStore.selection at this position.
        if (NameDayStore.isSelecting()) {
            holder.ivItemNavigationIcon.setVisibility(View.GONE);
            holder.tvItemNavigationButton.setVisibility(View.GONE);
            holder.chcbItemSelected.setVisibility(View.VISIBLE);
            holder.chcbItemSelected.setChecked(NameDayStore.selection.get(position));
        } else {
            holder.ivItemNavigationIcon.setVisibility(View.VISIBLE);
            holder.tvItemNavigationButton.setVisibility(View.VISIBLE);
            holder.chcbItemSelected.setVisibility(View.GONE);
        }

        // The spoken description joins the day and month, the name, a movable-date label for "P"
        // entries, and the event line if it is shown. Because it reads that text from the view,
        // this must stay after the view is filled above.
        String desc = nameDays.dayAndMonthName(dateKey) + "  " + meno + "  ";
        if (item.startsWith("P")) {
           desc += "  " + MainActivity.appContext.getResources().getString(R.string.inedatumypridat_pohyblivydatum);
        }
        if (holder.tvItemEventsLong.getVisibility() == View.VISIBLE) {
            desc += "  " + holder.tvItemEventsLong.getText();
        }
        holder.tvItemSelectionButton.setContentDescription(desc);
    }
//--------------------------------------------------------------------------------------------------
    public interface OtherDatesListener {
        void onItemMenuClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
