/*
 * Hosts the expense-entry tabs. When its view is built it loads user preferences, picks the
 * starting tab and gives an ExpenseTabsAdapter to the ViewPager, styling the tab strip as plain
 * black text on white with no indicator or divider. Results delivered to it go to the visible
 * page, found by its pager tag and cast by position. a(Activity) must run before the view is
 * built, because the preference load uses the stored activity.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.adapter.ExpenseTabsAdapter;
import com.evvorix.pitcrew.utils.UserPreferences;

public class AddExpenseFragment extends h {
    private android.support.v4.app.i activity;
    private ViewPager pager;
    private q adapter;
    private int currentPage;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_fragment_layout, container, false);
        pager = (ViewPager) view.findViewById(R.id.fragment_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.fragment_pager_title_strip);
        // Runs before the check below so that isFirstLaunch and isVehicleAdded hold the stored
        // values.
        UserPreferences.getInstance().loadFromPreferences(activity);
        // On first launch without a vehicle, open the Vehicle tab
        if (UserPreferences.getInstance().isFirstLaunch && !UserPreferences.getInstance().isVehicleAdded) {
            currentPage = 4;
        } else {
            // Reads the value HomeTabsAdapter puts under "PAGE_NUM". A missing key gives 0, the
            // Fuel tab.
            currentPage = i().getInt("PAGE_NUM");
        }

        setupTabs(currentPage);
        return view;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Forward the result to the fragment of the current page
        h frag = p().a("android:switcher:" + R.id.fragment_pager + ":" + pager.getCurrentItem());
        if (frag != null) {
            // Each cast assumes ExpenseTabsAdapter's order. Reordering that adapter without
            // changing this chain would throw ClassCastException here.
            if (pager.getCurrentItem() == 0) {
                ((AddFuelFragment) frag).a(requestCode, resultCode, data);
            } else if (pager.getCurrentItem() == 1) {
                ((PollutionCheckFragment) frag).a(requestCode, resultCode, data);
            } else if (pager.getCurrentItem() == 2) {
                ((AddServiceFragment) frag).a(requestCode, resultCode, data);
            } else if (pager.getCurrentItem() == 3) {
                ((AddInsuranceFragment) frag).a(requestCode, resultCode, data);
            } else if (pager.getCurrentItem() == 4) {
                ((AddVehicleFragment) frag).a(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.activity = (android.support.v4.app.i) activity;
    }

    public void setupTabs(int currentPage) {
        // The starting tab is also passed as PAGE_NUM to every page, including -1 when setupTabs
        // receives it.
        adapter = new ExpenseTabsAdapter(p(), currentPage);
        pager.setAdapter(adapter);
        // Besides the current page, one page on each side stays alive.
        pager.setOffscreenPageLimit(1);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTabPaddingLeftRight(20);
        tabStrip.setPadding(5, 5, 5, 5);
        tabStrip.setAllCaps(false);
        tabStrip.setIndicatorColor(n().getColor(android.R.color.transparent));
        tabStrip.setIndicatorHeight(0);
        tabStrip.setActivateTextColor(Color.parseColor("#000000"));
        tabStrip.setDeactivateTextColor(Color.parseColor("#000000"));
        tabStrip.setDividerColor(n().getColor(android.R.color.transparent));
        tabStrip.setShouldExpand(true);
        tabStrip.setTabSwitch(true);
        tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        tabStrip.a(pager, currentPage);
        // -1 falls back to position 0. Any other value, such as 4 on a first launch, is passed
        // straight through.
        if (currentPage == -1) {
            tabStrip.a(0);
        } else {
            tabStrip.a(currentPage);
        }
    }
}
