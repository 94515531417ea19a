/*
 * Shows a tab strip over a ViewPager whose pages come from ExpenseReportTabsAdapter. The starting
 * tab is derived from the PAGE_NUM argument. Activity results received here are passed on to each
 * non-null fragment in the list that p().c() returns.
 */
package com.evvorix.pitcrew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.evvorix.pitcrew.R;
import com.evvorix.pitcrew.adapter.ExpenseReportTabsAdapter;

import java.util.List;

public class DashboardFragment extends android.support.v4.app.h {

    private PagerAdapter pagerAdapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private int pageNum;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.dashboard_fragment_layout,
                container, false);

        pager = (ViewPager) tempView.findViewById(R.id.dashboard_fragment_pager);
        tabStrip = (PagerSlidingTabStrip) tempView.findViewById(R.id.dashboard_fragment_pager_title_strip);

        // PAGE_NUM is offset by 5: a value of 7 gives tab 2, while a missing PAGE_NUM gives -5,
        // which setupPager treats as tab 0.
        pageNum = i().getInt("PAGE_NUM", 0) - 5;
        System.out.println("pagenum : " + pageNum);
        setupPager(pageNum);

        return tempView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = p().c();
        if (null != fragments) {
            for (Fragment fragment : fragments) {
                if (null != fragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Must run after pager and tabStrip have been found in onCreateView; the adapter receives
     * tabNumb as is, even when it is negative.
     */
    public void setupPager(int tabNumb) {

        pagerAdapter = new ExpenseReportTabsAdapter(
                p(), tabNumb);

        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);

        tabStrip.setUnderlineHeight(0);

        tabStrip.setPadding(5, 5, 5, 5);
        tabStrip.setTabPaddingLeftRight(20);
        tabStrip.setAllCaps(false);
        // The indicator and divider are transparent and both text colours are black, so the
        // selected tab is not marked by colour.
        tabStrip.setIndicatorColor(n().getColor(android.R.color.transparent));
        tabStrip.setIndicatorHeight(0);
        tabStrip.setActivateTextColor(Color.parseColor("#000000"));
        tabStrip.setDeactivateTextColor(Color.parseColor("#000000"));
        tabStrip.setDividerColor(n().getColor(android.R.color.transparent));
        tabStrip.setShouldExpand(true);
        tabStrip.setTabSwitch(true);
        tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));

        tabStrip.a(pager, tabNumb);

        // Negative values, including the -5 from a missing PAGE_NUM, fall back to the first tab.
        if (tabNumb < 0) {
            tabStrip.a(0);
        } else {
            tabStrip.a(tabNumb);
        }
    }
}
