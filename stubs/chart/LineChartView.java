// Stand-in for the chart library's line chart view (unnamed in the code: the type of the sensor
// screen's lineChart and the dashboard's RAM chart), whose library is not served here. It draws
// the lines of its chart.LineData scaled into its bounds, with axes, grid, legend and a top label.
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws a line chart from a LineData on every onDraw. It pads the y range of all lines by a tenth
 * and shows an x window at most visibleXRange wide, starting at viewX and held inside the data. It
 * reserves room for axis labels, the top label and the legend, then strokes each set as straight
 * or cubic paths clipped to the plot area. onDraw stores the shown window and pixels per x unit,
 * which dragging reads back to turn finger movement into a new viewX, so a drag only has an effect
 * after a first drawing. Pinching changes only the x range and ignores where the fingers are,
 * unlike the library, which zooms around the pinch's focus point and by default also scales y.
 */
public class LineChartView extends View {
	private final ChartAxis xAxis = new ChartAxis();
	private final ChartAxis axisLeft = new ChartAxis();
	private final ChartAxis axisRight = new ChartAxis();
	private final ChartComponent description = new ChartComponent();
	private final ChartComponent legend = new ChartComponent();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final ScaleGestureDetector scaleDetector;
	private LineData data;
	private String noDataText = "No chart data available.";
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean touchEnabled = true;
	private boolean logEnabled;
	private int borderColor = Color.TRANSPARENT;
	private float visibleXRange = Float.MAX_VALUE;
	/** Requested left edge of the view in x units; kept inside the data when drawn. */
	private float viewX = -Float.MAX_VALUE;
	/** Shown x window and scale of the last drawing, for dragging. */
	private float shownX;
	private float shownRange = 1f;
	private float pxPerX = 1f;
	private float lastTouchX;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(ChartUtils.dpToPixels(10f));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// A pinch overwrites the maximum given to setVisibleXRangeMaximum, so zooming out
				// can widen the window past it, up to the whole data. The library instead keeps
				// that maximum as a limit on zooming out.
				visibleXRange = shownRange / detector.getScaleFactor();
				invalidate();
				return true;
			}
		});
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/** Recomputes the data's bounds and redraws. */
	public void notifyDataSetChanged() {
		if (data != null) {
			data.notifyDataChanged();
		}
		invalidate();
	}

	/** Shows a value (the current maximum) at the top, as the chart's description. */
	public void setTopLabel(float value) {
		description.text = format(value);
		invalidate();
	}

	/** Moves the view so that its left edge is at x. */
	public void moveViewToX(float x) {
		viewX = x;
		postInvalidate();
	}

	public void setVisibleXRangeMaximum(float range) {
		visibleXRange = range;
		invalidate();
	}

	public void setNoDataText(String text) {
		noDataText = text;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public ChartAxis getXAxis() {
		return xAxis;
	}

	public ChartAxis getAxisLeft() {
		return axisLeft;
	}

	public ChartAxis getAxisRight() {
		return axisRight;
	}

	public ChartComponent getDescription() {
		return description;
	}

	public ChartComponent getLegend() {
		return legend;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null) {
			return false;
		}
		if (scaleEnabled) {
			scaleDetector.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragEnabled && event.getPointerCount() == 1) {
			moveViewToX(shownX - (event.getX() - lastTouchX) / pxPerX);
		}
		lastTouchX = event.getX();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long start = SystemClock.uptimeMillis();
		float dp = ChartUtils.dpToPixels(1f);
		float textHeight = textPaint.getTextSize();
		float left = getPaddingLeft() + 4 * dp;
		float right = getWidth() - getPaddingRight() - 4 * dp;
		float top = getPaddingTop() + 4 * dp;
		float bottom = getHeight() - getPaddingBottom() - 4 * dp;
		if (data == null || data.entryCount == 0) {
			if (noDataText != null && !noDataText.isEmpty()) {
				textPaint.setColor(axisLeft.textColor);
				textPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
			}
			return;
		}

		// Value window: the data's y with a tenth of space above and below; x at most
		// visibleXRange wide, its left edge at viewX kept inside the data.
		float yMin = data.yMin;
		float yMax = data.yMax;
		if (yMax == yMin) {
			yMin -= 1f;
			yMax += 1f;
		}
		float space = (yMax - yMin) * 0.1f;
		yMin -= space;
		yMax += space;
		float range = Math.min(data.xMax - data.xMin, visibleXRange);
		if (range <= 0f) {
			range = 1f;
		}
		float x0 = Math.max(data.xMin, Math.min(viewX, data.xMax - range));
		int labelCount = Math.max(2, axisLeft.labelCount);
		List<String> yLabels = new ArrayList<>();
		for (int n = 0; n < labelCount; n++) {
			yLabels.add(format(yMin + n * (yMax - yMin) / (labelCount - 1)));
		}
		float labelWidth = 0f;
		for (String label : yLabels) {
			labelWidth = Math.max(labelWidth, textPaint.measureText(label));
		}

		// Room for the labels, the top label and the legend.
		if (axisLeft.enabled && axisLeft.drawLabels) {
			left += labelWidth + 4 * dp;
		}
		if (axisRight.enabled && axisRight.drawLabels) {
			right -= labelWidth + 4 * dp;
		}
		boolean showTopLabel = description.enabled && !description.text.isEmpty();
		if (showTopLabel) {
			top += textHeight + 4 * dp;
		}
		if (xAxis.enabled && xAxis.drawLabels) {
			bottom -= textHeight + 4 * dp;
		}
		if (legend.enabled) {
			bottom -= textHeight + 4 * dp;
		}
		if (right <= left || bottom <= top) {
			return;
		}
		pxPerX = (right - left) / range;
		shownX = x0;
		shownRange = range;

		// Axes, grid and labels.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(null);
		for (int n = 0; n < labelCount; n++) {
			float y = bottom - n * (bottom - top) / (labelCount - 1);
			drawAxisRow(canvas, axisLeft, left, right, y, yLabels.get(n), left - 4 * dp, Paint.Align.RIGHT);
			drawAxisRow(canvas, axisRight, left, right, y, yLabels.get(n), right + 4 * dp, Paint.Align.LEFT);
		}
		if (xAxis.enabled) {
			int xCount = Math.max(2, xAxis.labelCount);
			for (int n = 0; n < xCount; n++) {
				float x = left + n * (right - left) / (xCount - 1);
				if (xAxis.drawGridLines) {
					linePaint.setColor(xAxis.gridColor);
					linePaint.setStrokeWidth(xAxis.gridLineWidth);
					canvas.drawLine(x, top, x, bottom, linePaint);
				}
				if (xAxis.drawLabels) {
					textPaint.setColor(xAxis.textColor);
					textPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(x0 + n * range / (xCount - 1)), x, bottom + 4 * dp + textHeight, textPaint);
				}
			}
			if (xAxis.drawAxisLine) {
				linePaint.setColor(xAxis.axisLineColor);
				linePaint.setStrokeWidth(dp);
				canvas.drawLine(left, bottom, right, bottom, linePaint);
			}
		}
		if (axisLeft.enabled && axisLeft.drawAxisLine) {
			linePaint.setColor(axisLeft.axisLineColor);
			linePaint.setStrokeWidth(dp);
			canvas.drawLine(left, top, left, bottom, linePaint);
		}
		if (axisRight.enabled && axisRight.drawAxisLine) {
			linePaint.setColor(axisRight.axisLineColor);
			linePaint.setStrokeWidth(dp);
			canvas.drawLine(right, top, right, bottom, linePaint);
		}
		if (Color.alpha(borderColor) != 0) {
			linePaint.setColor(borderColor);
			linePaint.setStrokeWidth(dp);
			canvas.drawRect(left, top, right, bottom, linePaint);
		}

		// The lines, clipped to the plot area.
		canvas.save();
		canvas.clipRect(left, top - 6 * dp, right, bottom);
		for (LineDataSet set : data.sets) {
			int count = set.entries.size();
			if (count == 0) {
				continue;
			}
			float[] xs = new float[count];
			float[] ys = new float[count];
			for (int n = 0; n < count; n++) {
				Entry entry = set.entries.get(n);
				xs[n] = left + (entry.getX() - x0) * pxPerX;
				ys[n] = bottom - (entry.getY() - yMin) / (yMax - yMin) * (bottom - top);
			}
			path.reset();
			path.moveTo(xs[0], ys[0]);
			for (int n = 1; n < count; n++) {
				if (set.lineMode == 0) {
					path.lineTo(xs[n], ys[n]);
				} else {
					int before = Math.max(0, n - 2);
					int after = Math.min(count - 1, n + 1);
					float intensity = set.cubicIntensity;
					path.cubicTo(xs[n - 1] + (xs[n] - xs[before]) * intensity, ys[n - 1] + (ys[n] - ys[before]) * intensity,
							xs[n] - (xs[after] - xs[n - 1]) * intensity, ys[n] - (ys[after] - ys[n - 1]) * intensity,
							xs[n], ys[n]);
				}
			}
			if (set.drawFilled) {
				Path fill = new Path(path);
				fill.lineTo(xs[count - 1], bottom);
				fill.lineTo(xs[0], bottom);
				fill.close();
				linePaint.setStyle(Paint.Style.FILL);
				linePaint.setColor((set.color & 0x00FFFFFF) | 0x55000000);
				canvas.drawPath(fill, linePaint);
			}
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(set.color);
			linePaint.setStrokeWidth(set.lineWidthDp * dp);
			canvas.drawPath(path, linePaint);
			linePaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(set.color);
			textPaint.setTextAlign(Paint.Align.CENTER);
			for (int n = 0; n < count; n++) {
				if (set.drawCircles) {
					linePaint.setColor(set.color);
					canvas.drawCircle(xs[n], ys[n], 4 * dp, linePaint);
					if (set.drawCircleHole) {
						linePaint.setColor(Color.WHITE);
						canvas.drawCircle(xs[n], ys[n], 2 * dp, linePaint);
					}
				}
				if (set.drawValues) {
					canvas.drawText(format(set.entries.get(n).getY()), xs[n], ys[n] - 6 * dp, textPaint);
				}
			}
		}
		canvas.restore();

		// The top label above the plot, the legend below it.
		if (showTopLabel) {
			textPaint.setColor(description.textColor);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description.text, right, top - 4 * dp, textPaint);
		}
		if (legend.enabled) {
			float x = getPaddingLeft() + 4 * dp;
			float y = getHeight() - getPaddingBottom() - 4 * dp;
			textPaint.setTextAlign(Paint.Align.LEFT);
			linePaint.setStyle(Paint.Style.FILL);
			for (LineDataSet set : data.sets) {
				linePaint.setColor(set.color);
				canvas.drawRect(x, y - textHeight * 0.8f, x + textHeight * 0.8f, y, linePaint);
				x += textHeight + 2 * dp;
				textPaint.setColor(legend.textColor);
				canvas.drawText(set.label, x, y, textPaint);
				x += textPaint.measureText(set.label) + 8 * dp;
			}
		}
		if (logEnabled) {
			Log.i("LineChartView", "Drawtime: " + (SystemClock.uptimeMillis() - start) + " ms");
		}
	}

	/** One horizontal grid line of an axis and its label. */
	private void drawAxisRow(Canvas canvas, ChartAxis axis, float left, float right, float y, String label,
			float labelX, Paint.Align align) {
		if (!axis.enabled) {
			return;
		}
		if (axis.drawGridLines) {
			linePaint.setColor(axis.gridColor);
			linePaint.setStrokeWidth(axis.gridLineWidth);
			canvas.drawLine(left, y, right, y, linePaint);
		}
		if (axis.drawLabels) {
			textPaint.setColor(axis.textColor);
			textPaint.setTextAlign(align);
			canvas.drawText(label, labelX, y + textPaint.getTextSize() / 3f, textPaint);
		}
	}

	/** Whole numbers without decimals, others with two. */
	private static String format(float value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
			return String.valueOf((long) value);
		}
		return String.format(Locale.getDefault(), "%.2f", value);
	}
}
