/*
 * Supplies the five log pages for a tabbed pager. For positions 0 to 4, a(position) builds a new
 * FuelLogsFragment, PollutionLogsFragment, ServiceLogsFragment, InsuranceLogsFragment or
 * VehicleLogsFragment, and the tab strip reads the title, normal icon and highlighted icon at the
 * same position. The page number given to the constructor goes into every page's Bundle, so all
 * five pages see that one value rather than their own index.
 */
package com.evvorix.pitcrew.adapter;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.fragment.FuelLogsFragment;
import com.evvorix.pitcrew.fragment.InsuranceLogsFragment;
import com.evvorix.pitcrew.fragment.PollutionLogsFragment;
import com.evvorix.pitcrew.fragment.ServiceLogsFragment;
import com.evvorix.pitcrew.fragment.VehicleLogsFragment;

public class ExpenseReportTabsAdapter extends q implements PagerSlidingTabStrip.b {
    /**
     * These three arrays share the position index used by the switch in a(int), so adding or
     * reordering a tab means changing all four together.
     */
    private String[] tabTitles = {"Fuel", "Pollution", "Service", "Insurance", "Vehicle"};
    private final int[] tabIcons = {R.drawable.fuel, R.drawable.pollution, R.drawable.services, R.drawable.insurance, R.drawable.vehicle};
    private final int[] tabSelectedIcons = {R.drawable.fuel_on, R.drawable.pollution_on, R.drawable.services_on, R.drawable.insurance_on, R.drawable.vehicle_on};

    /**
     * This is the caller's starting page, set only in the constructor, so it does not follow later
     * swipes.
     */
    private int pageNum;
    public ExpenseReportTabsAdapter(m fm, int pageNum) {
        super(fm);
        this.pageNum = pageNum;
    }

    /**
     * Each call creates a fresh instance. Any position outside 0 to 4 falls out of the switch and
     * yields null.
     */
    @Override
    public h a(int position) {
        Bundle args;
        switch (position) {
            case 0:
                FuelLogsFragment tab1 = new FuelLogsFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab1.g(args);
                return tab1;
            case 1:
                PollutionLogsFragment tab2 = new PollutionLogsFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab2.g(args);
                return tab2;
            case 2:
                ServiceLogsFragment tab3 = new ServiceLogsFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab3.g(args);
                return tab3;
            case 3:
                InsuranceLogsFragment tab4 = new InsuranceLogsFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab4.g(args);
                return tab4;
            case 4:
                VehicleLogsFragment tab5 = new VehicleLogsFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab5.g(args);
                return tab5;
        }
        return null;
    }

    @Override
    public int a_(int position) {
        return tabIcons[position];
    }

    @Override
    public int b() {
        // The count is 5, taken from the icon array. The title and selected-icon arrays must be at
        // least this long, or b_ and c throw an ArrayIndexOutOfBoundsException at the last
        // positions.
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
