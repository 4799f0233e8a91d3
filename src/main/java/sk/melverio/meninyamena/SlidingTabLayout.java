/*
 * Shows a horizontally scrolling row of tab titles kept in step with a ViewPager. setViewPager
 * clears the strip, installs a PageChangeListener on the pager and creates one tab view per
 * adapter page, so setDistributeEvenly must be called before it to take effect. While the pager
 * scrolls, the listener moves the strip's indicator and scrolls this view so the active tab stays
 * near the left edge. It then forwards each callback to the optional outside listener, and tapping
 * a tab selects its page.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sk.melverio.meninyamenafree.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Updates the strip for each pager callback, then forwards that callback to pageChangeListener
     * if one is set.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        /**
         * Indicator and scroll follow the drag fractionally: with positionOffset 0.5 and a tab 200
         * px wide, the view scrolls 100 px past that tab's left edge. Positions outside the tab
         * range are ignored.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setIndicatorPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already drives the
            // indicator, so it is snapped here only when a selection arrives in the idle state.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setIndicatorPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Exactly one tab is marked selected, which drives the color state lists set in
            // populateTabStrip.
            int tabStripChildCount = tabStrip.getChildCount();
            for (int i = 0; i < tabStripChildCount; i++) {
                View child = tabStrip.getChildAt(i);
                child.setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Finds the clicked view's index by a linear search over the strip and selects that page; a
     * view that is not found does nothing.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Custom tab layout and the id of its title TextView; with tabViewResId 0 the TextView from
     * createDefaultTabView is used.
     */
    private int tabViewResId;
    private int tabViewTextResId;
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final TabIndicatorStrip tabStrip;
    /**
     * Pixels kept to the left of a scrolled-to tab: 24 dp scaled by display density, for example
     * 48 px at density 2.
     */
    private int titleOffset;
    private ViewPager viewPager;
    /**
     * Optional content descriptions by page position, applied when the tabs are built.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<String>();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabIndicatorStrip(context);
        // The strip is this scroll view's only child, and all tabs are added to it.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true); //velké
        // 16 dp of padding on every side, converted with display density.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrolls to the pager's current page so that the current tab is in view once the view is
        // attached.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        // Tabs are added in page order, so a tab's child index equals its page index, which
        // TabClickListener and the listener's lookups rely on.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextResId);
            }

            // Falls back to the default TextView when no custom layout is set. If the custom
            // layout lacks the title id, a tab view that is itself a TextView serves as the title.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Width 0 with weight 1 makes the tabs share the strip width equally; this relies on
            // the tab view carrying LinearLayout params.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            // Title colors come from a color state list chosen by theme, and the 14 sp size
            // overrides the 12 sp set in createDefaultTabView.
            if (PreferencesFragment.isWhiteTheme())
                tabTitleView.setTextColor(getResources().getColorStateList(R.color.selector_white));
            else
                tabTitleView.setTextColor(getResources().getColorStateList(R.color.selector));
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }
    }

    /**
     * Scrolls so the tab's left edge plus the offset sits titleOffset px from the left; tab left
     * 300, offset 0 and titleOffset 48 give scrollX 252. The first tab at rest gets no titleOffset
     * and scrolls to its own left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Sets the {@link TabColorizer} used by the tab strip.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setColorProvider(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Set the listener that will receive the pager's page change callbacks.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }

    /**
     * Set the {ViewPager} for use in this view and build one tab per page of its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are removed first, so calling this again rebuilds the strip, and a null
        // pager leaves it empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Uses the pager's single-listener setter, so outside callbacks must be registered
            // through this class's setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }
}
