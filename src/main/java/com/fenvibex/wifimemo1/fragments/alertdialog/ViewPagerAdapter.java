/*
 * Maps page positions of the Wi-Fi picker's ViewPager2 to new fragments, which
 * FragmentStateAdapter builds on demand.
 */
package com.fenvibex.wifimemo1.fragments.alertdialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The Wi-Fi picker's pages in the order of AlertDialogSelectWifi's tabs: 0 saved, 1 available,
 * 2 typed.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return AlertDialogSavedFragment.newInstance();
            case 1:
                return AlertDialogAvailableFragment.newInstance();
            // Position 2, and any position beyond it, gives the typing page.
            default:
                return AlertDialogTypeFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of tabs, or a tab would have no page or a page no tab.
        return 3;
    }
}
