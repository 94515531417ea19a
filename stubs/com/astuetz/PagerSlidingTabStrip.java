// Stand-in for a fork of PagerSlidingTabStrip with icon tabs (the fork is not served): one tab per
// page of a ViewPager with the page's title and icon; a tap selects the page, and the selected tab
// shows its selected icon.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike PagerSlidingTabStrip, which is a HorizontalScrollView whose indicator follows the swipe,
 * this strip never scrolls, its indicator jumps on selection, and it reads no styling from XML
 * attributes.
 */
public class PagerSlidingTabStrip extends LinearLayout {

	/** Icons of a page's tab: a_ when not selected, b_ when selected. */
	public interface b {
		int a_(int position);

		int b_(int position);
	}

	private ViewPager pager;
	private int selected = -1;
	private int underlineHeight = 2, indicatorHeight = 6, tabPadding = 24;
	private int indicatorColor = 0xFF666666, dividerColor = 0x1A000000;
	private int activeTextColor = 0xFF000000, inactiveTextColor = 0xFF666666;
	private boolean allCaps = true, shouldExpand, tabSwitch;
	private final Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setTabPaddingLeftRight(int px) {
		tabPadding = px;
	}

	public void setAllCaps(boolean caps) {
		allCaps = caps;
	}

	public void setActivateTextColor(int color) {
		activeTextColor = color;
	}

	public void setDeactivateTextColor(int color) {
		inactiveTextColor = color;
	}

	public void setShouldExpand(boolean expand) {
		shouldExpand = expand;
	}

	/** Whether the selected tab switches to its selected icon. */
	public void setTabSwitch(boolean tabSwitch) {
		this.tabSwitch = tabSwitch;
	}

	/** Attaches the strip to a pager and builds one tab per page, starting on the given page. */
	public void a(ViewPager viewPager, int page) {
		pager = viewPager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(allCaps && title != null ? title.toString().toUpperCase() : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tab.setPadding(tabPadding, 8, tabPadding, 8);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					a(position);
				}
			});
			addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		a(page < 0 ? 0 : page);
	}

	/** Selects a tab and its page. */
	public void a(int position) {
		if (pager != null && position >= 0 && position < getChildCount()) {
			select(position);
			pager.setCurrentItem(position);
		}
	}

	private void select(int position) {
		selected = position;
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean on = i == position;
			tab.setTextColor(on ? activeTextColor : inactiveTextColor);
			if (adapter instanceof b) {
				int icon = on && tabSwitch ? ((b) adapter).b_(i) : ((b) adapter).a_(i);
				tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		paint.setColor(dividerColor);
		canvas.drawRect(0, h - underlineHeight, getWidth(), h, paint);
		if (selected >= 0 && selected < getChildCount()) {
			View tab = getChildAt(selected);
			paint.setColor(indicatorColor);
			canvas.drawRect(tab.getLeft(), h - indicatorHeight, tab.getRight(), h, paint);
		}
	}
}
