// Stand-in for the chart library's line data set, whose library is not served here: the points of
// one line and how it is drawn. Drawn by chart.LineChartView.
package chart;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
	/** Fills the area under the line. */
	public boolean drawFilled;
	/** Draws the point circles with a hole. */
	public boolean drawCircleHole = true;
	/** Line mode: 0 straight segments; any other value smooth cubic curves bent by setCubicIntensity. */
	public int lineMode;

	final ArrayList<Entry> entries;
	final String label;
	float lineWidthDp = 1f;
	int color = 0xFF8CEAFF;
	float cubicIntensity = 0.2f;
	boolean drawCircles = true;
	boolean drawValues = true;
	float xMin, xMax, yMin, yMax;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = new ArrayList<>(entries);
		this.label = label;
		calcMinMax();
	}

	/** Adds a point at the end. */
	public void addEntry(Entry entry) {
		entries.add(entry);
		include(entry);
	}

	/** Removes the oldest point, if any. */
	public void removeOldest() {
		if (entries.isEmpty()) {
			return;
		}
		entries.remove(0);
		calcMinMax();
	}

	/** Number of points. */
	public int getEntryCount() {
		return entries.size();
	}

	/** Line width in dp, kept between 0.2 and 10 as the library does. */
	public void setLineWidth(float width) {
		lineWidthDp = Math.max(0.2f, Math.min(10f, width));
	}

	/** Line colour. */
	public void setColor(int color) {
		this.color = color;
	}

	/** Bend of cubic curves, kept between 0.05 and 1. */
	public void setCubicIntensity(float intensity) {
		cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
	}

	/** Hides the point circles. */
	public void hideCircles() {
		drawCircles = false;
	}

	/** Hides the value labels. */
	public void hideValues() {
		drawValues = false;
	}

	private void calcMinMax() {
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		for (Entry entry : entries) {
			include(entry);
		}
	}

	private void include(Entry entry) {
		xMin = Math.min(xMin, entry.getX());
		xMax = Math.max(xMax, entry.getX());
		yMin = Math.min(yMin, entry.getY());
		yMax = Math.max(yMax, entry.getY());
	}
}
