/*
 * Builds a three-page pager whose pages are created on demand by position and whose titles come
 * from TITLES. It links the pager to the host activity's tab bar, then opens the page named by the
 * "selected_tab" string argument. The host must be Activity_Main, because its getTabView supplies
 * the tabs.
 */
package com.hk.bridelor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.bridelor.R;
import com.hk.bridelor.activities.Activity_Main;

/**
 * The three pages Cleaner, Discovery and Storage, tied to Activity_Main's tabs. The page shown
 * first is the "selected_tab" argument, "0", "1" or "2".
 */
public class Fragment_Home extends Fragment {

    /**
     * Page titles by position, so this order must match getItem; getCount uses its length of 3.
     */
    private static final int[] TITLES = {R.string.menu_cleaner, R.string.menu_discovery, R.string.menu_storage};

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        // Pages are nested in this fragment, so they go through the child fragment manager, not
        // the activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives Cleaner, 1 gives Discovery, and any other position gives
                // Storage.
                if (position == 0) {
                    return new Fragment_Cleaner();
                } else if (position == 1) {
                    return new Fragment_Discovery();
                }
                return new Fragment_Storage();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((Activity_Main) getActivity()).getTabView().setupWithViewPager(viewPager);
        // setupWithViewPager runs first so the tabs follow the chosen page. For example "2" opens
        // Storage; a missing or non-numeric argument makes parseInt throw.
        viewPager.setCurrentItem(Integer.parseInt(getArguments().getString("selected_tab")));
        return rootView;
    }

    /**
     * The ads library's list of apps, the same layout that MoreAppActivity shows.
     */
    public static class Fragment_Discovery extends Fragment {
        /**
         * Inflates the same layout as MoreAppActivity, so both screens show the same list.
         */
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_more_app, container, false);
        }
    }
}
