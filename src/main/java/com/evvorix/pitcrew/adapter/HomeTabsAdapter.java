/*
 * Supplies the four home pages: position 0 is an AddExpenseFragment, 1 a ServicesFragment, 2 a
 * DashboardFragment and 3 a NotificationsFragment, with titles and icons looked up by position.
 * Unlike the expense adapters, each page gets different arguments: "PAGE_NUM" goes to positions 0
 * and 2, the navigate type string to position 1, and nothing to position 3.
 */
package com.evvorix.pitcrew.adapter;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.fragment.AddExpenseFragment;
import com.evvorix.pitcrew.fragment.DashboardFragment;
import com.evvorix.pitcrew.fragment.NotificationsFragment;
import com.evvorix.pitcrew.fragment.ServicesFragment;

public class HomeTabsAdapter extends q implements PagerSlidingTabStrip.b {
    /**
     * "Book\nService" contains a newline, so the label spans two lines. The four entries line up
     * with the four switch cases.
     */
    private String[] tabTitles = {"Add", "Book\nService", "Dashboard", "Notifications"};
    private final int[] tabIcons = {R.drawable.add, R.drawable.service, R.drawable.dashboard, R.drawable.notification};
    private final int[] tabSelectedIcons = {R.drawable.add_on, R.drawable.service_on, R.drawable.dashboard_on, R.drawable.notification_on};

    private int pageNum;
    /**
     * Passed through under "DASHBOARD_NAVIGATE_TYPE". If it is null, the Bundle simply stores a
     * null string.
     */
    private String navigateType;

    public HomeTabsAdapter(m fm, int pageNum, String navigateType) {
        super(fm);
        this.pageNum = pageNum;
        this.navigateType = navigateType;
    }

    @Override
    public h a(int position) {
        switch (position) {
            case 0:
                AddExpenseFragment tab1 = new AddExpenseFragment();
                Bundle args = new Bundle();
                // AddExpenseFragment reads this as its opening tab unless its first-launch rule
                // overrides it.
                args.putInt("PAGE_NUM", pageNum);
                tab1.g(args);
                return tab1;
            case 1:
                ServicesFragment tab2 = new ServicesFragment();
                args = new Bundle();
                args.putString("DASHBOARD_NAVIGATE_TYPE", navigateType);
                tab2.g(args);
                return tab2;
            case 2:
                DashboardFragment tab3 = new DashboardFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab3.g(args);
                return tab3;
            case 3:
                // No Bundle is built for this page, so nothing is passed to g.
                NotificationsFragment tab4 = new NotificationsFragment();
                return tab4;
        }
        return null;
    }

    @Override
    public int a_(int position) {
        return tabIcons[position];
    }

    @Override
    public int b() {
        return tabIcons.length;
    }

    @Override
    public int b_(int position) {
        return tabSelectedIcons[position];
    }

    @Override
    public CharSequence c(int position) {
        return tabTitles[position];
    }
}
