/*
 * Feeds a fragment pager with a page count and titles fixed at construction. It creates an AppSync
 * page at position 0, a ContactsFragment at 1 and a MeaningFragment at every later position.
 */
package sk.melverio.meninyamena;

import androidx.fragment.app.Fragment;

public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    CharSequence[] titles;
    int pageCount;
    public MainPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager, CharSequence[] titles, int pageCount) {
        super(supportFragmentManager);
        this.titles=titles;
        this.pageCount=pageCount;
    }
    @Override
    public int getCount() {
        return pageCount;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least pageCount entries, or this throws an index-out-of-bounds
        // exception.
        return titles[position];
    }
    @Override
    public Fragment getItem(int position) {
        if (position==0) {
            return new AppSync();
        }
        else if (position==1) {
            return new ContactsFragment();
        }
        else {
            return new MeaningFragment();
        }
    }

}
