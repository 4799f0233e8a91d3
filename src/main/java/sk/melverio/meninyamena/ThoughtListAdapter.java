/*
 * Shows the thoughts in the static ThoughtManager.thoughts list, each a prefix and text split at
 * the first "#", using one row layout. onBindViewHolder shows the text after the prefix, bolds the
 * current search match from MyslienkyActivity and marks the row at thoughtStore's current index.
 * The "XX" and "YY" prefixes and ThoughtManager's marks choose which controls appear. Clicks and
 * long clicks go to a ThoughtClickListener with the position. All this state is read from static
 * fields at each bind, so changes appear only when rows are bound again.
 */
package sk.melverio.meninyamena;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sk.melverio.meninyamenafree.R;

public class ThoughtListAdapter extends RecyclerView.Adapter<ThoughtListAdapter.ThoughtViewHolder> {

    private ThoughtClickListener listener;

    /**
     * Used here only for getCurrentIndex, to find the row that gets the selected mark.
     */
    ThoughtManager thoughtStore;

    public ThoughtListAdapter(ThoughtClickListener listener) {
        super();

        this.listener = listener;
        thoughtStore = new ThoughtManager(MainActivity.appContext);
    }

    @Override
    public  ThoughtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myslienky_item_checked, parent, false);

        return new ThoughtViewHolder(v);
    }

    @Override
    public int getItemCount() {

        return ThoughtManager.thoughts.size();
    }

    @Override
    public void onBindViewHolder(final ThoughtViewHolder cvh, final int position) {

        String s;
        if (ThoughtManager.thoughts.size() > 0  &&  position < ThoughtManager.thoughts.size()) {
            // Keeps the text after the first "#", so "YY#Ahoj" gives "Ahoj"; with no "#" indexOf
            // returns -1, the start becomes 0 and the whole string is kept.
            s = ThoughtManager.thoughts.get(position).substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1);

            try {
                // Bolding happens only while the search view is open, the query is not empty and
                // this row is the current match.
                if (!MyslienkyActivity.searchView.isIconified()) {
                    if (MyslienkyActivity.searchMatchIndex != -1 &&
                            !MyslienkyActivity.searchQuery.equals("")) {
                        if (MyslienkyActivity.searchMatchIndex == position) {
                            // The match is found in accent-stripped, upper-cased copies but cut
                            // from the original text using the query's length, so "cas" in "Čas
                            // letí" gives index 0 and "<b>Čas</b> letí"; if there is no match,
                            // index -1 makes substring throw and the catch leaves s unbolded.
                            int index = SmsTemplates.stripDiacritics(s).toUpperCase().indexOf(SmsTemplates.stripDiacritics(MyslienkyActivity.searchQuery).toUpperCase());
                            if (index == 0) {
                                s = "<b>" + s.substring(index, index + MyslienkyActivity.searchQuery.length()) + "</b>" +
                                        s.substring(index + MyslienkyActivity.searchQuery.length());
                            } else {
                                s = s.substring(0, index) +
                                        "<b>" + s.substring(index, index + MyslienkyActivity.searchQuery.length()) + "</b>" +
                                        s.substring(index + MyslienkyActivity.searchQuery.length());
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            // Html.fromHtml treats plain line breaks as spaces, so they become <br /> tags to keep
            // the thought's lines.
            s = s.replaceAll("\n", "<br />");
            cvh.thoughtText.setText(Html.fromHtml(s));
        }

        // INVISIBLE instead of GONE keeps the mark's space, so rows stay aligned whether or not
        // they are selected.
        if (position == thoughtStore.getCurrentIndex()) {
            cvh.selectedMark.setVisibility(View.VISIBLE);
        } else {
            cvh.selectedMark.setVisibility(View.INVISIBLE);
        }

        // Only thoughts whose raw string starts with "XX" show the status button.
        if (ThoughtManager.thoughts.get(position).startsWith("XX")) {
                cvh.statusButton.setVisibility(View.VISIBLE);

            } else {
                cvh.statusButton.setVisibility(View.GONE);
        }

        if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
            cvh.navigationIcon.setImageResource(R.drawable.ic_stat_navigation);
        } else {
            cvh.navigationIcon.setImageResource(R.drawable.ic_stat_navigation_light);
        }

        // "YY" thoughts hide navigation and the number; other rows show a 1-based number, so
        // position 0 reads "1".
        if (ThoughtManager.thoughts.get(position).startsWith("YY")) {
            cvh.navigationButton.setVisibility(View.GONE);
            cvh.navigationIcon.setVisibility(View.GONE);
            cvh.indexText.setVisibility(View.GONE);
        } else {
            cvh.indexText.setText(String.valueOf(position + 1));
            cvh.indexText.setVisibility(View.VISIBLE);
            cvh.navigationButton.setVisibility(View.VISIBLE);
            cvh.navigationIcon.setVisibility(View.VISIBLE);
            // Set only on rows that are not "YY"; on those the button is GONE, so a listener left
            // from an earlier bind cannot be tapped.
            cvh.navigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }

        cvh.selectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // Returning true consumes the long press, so no ordinary click is sent after it.
        cvh.selectionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                return true;
            }
        });

        // Runs after the "YY" check: with marks, the navigation views are hidden on every row.
        // ThoughtManager.marks needs an entry for each position.
        if (ThoughtManager.hasMarks()) {
            cvh.navigationIcon.setVisibility(View.GONE);
            cvh.navigationButton.setVisibility(View.GONE);
            cvh.checkBox.setVisibility(View.VISIBLE);

            cvh.checkBox.setChecked(ThoughtManager.marks.get(position));
        } else {
            cvh.checkBox.setVisibility(View.GONE);
        }

        if (TouchExplorationUtil.touchExplorationEnabled) {
            // With touch exploration on, the row gets the raw text after "#" as its description,
            // without the bold tags or line-break tags added for display.
            cvh.selectionButton.setContentDescription(ThoughtManager.thoughts.get(position).
                    substring(ThoughtManager.thoughts.get(position).indexOf("#") + 1));
        }
    }

    // Inner class to initialize the views of rows
    public class ThoughtViewHolder extends RecyclerView.ViewHolder {
        public CheckBox  checkBox;
        public TextView thoughtText;
        public TextView indexText;
        public ImageView  navigationIcon;
        public ImageButton  statusButton;
        public TextView navigationButton;
        public TextView selectionButton;
        public TextView selectedMark;

        public ThoughtViewHolder(View v) {
            super(v);
            selectedMark = v.findViewById(R.id.tvMyslienkyRowSelected1);
            selectionButton = v.findViewById(R.id.tvMyslienkyRowSelectionButton1);
            thoughtText = v.findViewById(R.id.tvMyslienkyRowTextMyslienky1);
            indexText = v.findViewById(R.id.tvMyslienkyRowIndexMyslienky1);
            navigationButton = v.findViewById(R.id.tvMyslienkyRowNavigationButton1);
            navigationIcon = v.findViewById(R.id.ivMyslienkyRowNavigationButtonSrc1);
            statusButton = v.findViewById(R.id.ibMyslienkyUserStatusButtonSrc1);
            checkBox = v.findViewById(R.id.cbMyslienkyRowCheckBox1);
        }
    }

    /**
     * Both calls pass the row position; onItemClick is used for the selection and navigation
     * buttons.
     */
    public interface ThoughtClickListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View view, int position);
    }
}
