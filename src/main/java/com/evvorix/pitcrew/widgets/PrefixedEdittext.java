/*
 * Text field that shows a fixed string beside the typed text by placing a text-drawing Drawable in
 * the left or right compound drawable slot. The drawable measures and paints with the field's own
 * Paint and text size, and takes its colour from prefixTextColor for the field's current state,
 * which starts as the field's text colours.
 */
package com.evvorix.pitcrew.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class PrefixedEdittext extends EditText {
	private ColorStateList prefixTextColor;

	public PrefixedEdittext(Context context) {
		this(context, null);
	}

	public PrefixedEdittext(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PrefixedEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		prefixTextColor = getTextColors();
	}

	/**
	 * Any position other than "left" or "right" changes nothing; each accepted call sets all four
	 * slots, clearing the opposite side.
	 */
	public void setPrefix(String prefix, String position) {
		if (position.equals("left")) {
			this.setCompoundDrawables(new PrefixDrawable(prefix), null, null,
					null);
		} else if (position.equals("right")) {
			this.setCompoundDrawables(null, null,
					new PrefixDrawable(prefix), null);
		}

	}

	/**
	 * A colour set here shows the next time the field redraws, since draw reads prefixTextColor
	 * each time.
	 */
	public void setPrefixTextColor(int color) {
		prefixTextColor = ColorStateList.valueOf(color);
	}

	public void setPrefixTextColor(ColorStateList colors) {
		prefixTextColor = colors;
	}

	private class PrefixDrawable extends Drawable {
		private String prefixText = "";

		public PrefixDrawable(String prefix) {
			prefixText = prefix;

			// Width is the measured text plus 2 pixels and height the text size;
			// setCompoundDrawables uses these bounds as given.
			this.setBounds(0, 0,
					(int) getPaint().measureText(prefixText) + 2,
					(int) getTextSize());
		}

		@Override
		public void draw(Canvas canvas) {
			Paint textPaint = getPaint();
			// Use Prefix TextView text color, transform into state-specific
			// color based on Prefix TextView's current state
			textPaint.setColor(prefixTextColor.getColorForState(
					getDrawableState(), 0));
			// Draw the prefix on the baseline of the first line
			int drawableHeight = getLineBounds(0, null);

			canvas.drawText(prefixText, 0, canvas.getClipBounds().top
					+ drawableHeight, textPaint);
		}

		@Override
		public int getOpacity() {
			// Translucent because only the glyphs are painted, leaving the rest of the bounds
			// clear.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			// We don't use alpha here
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			// We don't use color filter here
		}
	}
}
