// Stand-in for MPAndroidChart's LineChart (the chart library is a renderer and is not served): a
// View that keeps the data and description it is given and draws the entries as a line with the
// description beneath.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {

	private LineData data;
	private Description description = new Description();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Legend legend = new Legend();
	private boolean autoScale, gridBackground = true, scaleXEnabled = true, scaleYEnabled = true, dragEnabled = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public void setDescription(Description description) {
		this.description = description;
		invalidate();
	}

	public Description getDescription() {
		return description;
	}

	/**
	 * The axes and legend are handed out to be set up, but onDraw never draws them, unlike the
	 * library, which renders axis lines, labels and a legend.
	 */
	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setAutoScaleMinMaxEnabled(boolean enabled) {
		autoScale = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		gridBackground = enabled;
	}

	/**
	 * Stored only: this stub handles no touch, so the chart never pans or zooms whatever these
	 * flags say, unlike the library, where they govern dragging and pinch scaling.
	 */
	public void setScaleXEnabled(boolean enabled) {
		scaleXEnabled = enabled;
	}

	public void setScaleYEnabled(boolean enabled) {
		scaleYEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight(), pad = 16, textSize = 24;
		paint.setTextSize(textSize);
		if (gridBackground) {
			paint.setColor(0xFFF0F0F0);
			canvas.drawRect(0, 0, w, h, paint);
		}
		paint.setColor(0xFF000000);
		canvas.drawText(description.getText(), pad, h - pad / 2, paint);
		if (data == null) {
			canvas.drawText("No chart data available.", pad, h / 2, paint);
			return;
		}
		List<Entry> entries = data.getDataSet().getEntries();
		if (entries.isEmpty()) return;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (Entry e : entries) {
			min = Math.min(min, e.getVal());
			max = Math.max(max, e.getVal());
		}
		if (!autoScale) min = Math.min(0, min);
		float range = max - min == 0 ? 1 : max - min;
		float top = pad, bottom = h - pad - textSize, left = pad, right = w - pad;
		float step = entries.size() > 1 ? (right - left) / (entries.size() - 1) : 0;
		float px = 0, py = 0;
		for (int i = 0; i < entries.size(); i++) {
			float x = left + step * i;
			float y = bottom - (entries.get(i).getVal() - min) / range * (bottom - top);
			if (i > 0) {
				paint.setColor(data.getDataSet().getLineColor());
				paint.setStrokeWidth(3);
				canvas.drawLine(px, py, x, y, paint);
			}
			paint.setColor(data.getDataSet().getPointColor());
			canvas.drawCircle(x, y, 5, paint);
			px = x;
			py = y;
		}
	}
}
