/*
 * Supplies the five entry pages that AddExpenseFragment shows. Positions 0 to 4 map to
 * AddFuelFragment, PollutionCheckFragment, AddServiceFragment, AddInsuranceFragment and
 * AddVehicleFragment, each created new with a Bundle holding "PAGE_NUM". Titles, normal icons and
 * highlighted icons come from three arrays that share that position index. AddExpenseFragment
 * casts pages by these same positions when it forwards results, so the order here must match its
 * if-chain.
 */
package com.evvorix.pitcrew.adapter;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.fragment.AddFuelFragment;
import com.evvorix.pitcrew.fragment.AddInsuranceFragment;
import com.evvorix.pitcrew.fragment.AddServiceFragment;
import com.evvorix.pitcrew.fragment.AddVehicleFragment;
import com.evvorix.pitcrew.fragment.PollutionCheckFragment;

public class ExpenseTabsAdapter extends q implements PagerSlidingTabStrip.b {
    private String[] tabTitles = {"Fuel", "Pollution", "Service", "Insurance", "Vehicle"};
    private final int[] tabIcons = {R.drawable.fuel, R.drawable.pollution, R.drawable.services, R.drawable.insurance, R.drawable.vehicle};
    private final int[] tabSelectedIcons = {R.drawable.fuel_on, R.drawable.pollution_on, R.drawable.services_on, R.drawable.insurance_on, R.drawable.vehicle_on};

    /**
     * AddExpenseFragment.setupTabs sets this to the tab it opens on, for example 4 on a first
     * launch with no vehicle. Every page created here receives this same number.
     */
    private int pageNum;
    public ExpenseTabsAdapter(m fm, int pageNum) {
        super(fm);
        this.pageNum = pageNum;
    }

    /**
     * An unknown position returns null. b() reports 5, which matches the five cases.
     */
    @Override
    public h a(int position) {
        Bundle args;
        switch (position) {
            case 0:
                AddFuelFragment tab1 = new AddFuelFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab1.g(args);
                return tab1;
            case 1:
                PollutionCheckFragment tab2 = new PollutionCheckFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab2.g(args);
                return tab2;
            case 2:
                AddServiceFragment tab3 = new AddServiceFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab3.g(args);
                return tab3;
            case 3:
                AddInsuranceFragment tab4 = new AddInsuranceFragment();
                args = new Bundle();
                args.putInt("PAGE_NUM", pageNum);
                tab4.g(args);
                return tab4;
            case 4:
                AddVehicleFragment tab5 = new AddVehicleFragment();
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
        // Five, the length of the icon array.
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
