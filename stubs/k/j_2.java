// Stand-in for the chart library's line data set (obfuscated k.j_2), whose library is not served
// here: the points of one line and how it is drawn. The dashboard's names (addEntry,
// setLineWidth, getEntryCount, removeOldest) hand on to the library's. Drawn by k.LineChartView.
package k;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
	/** Fills the area under the line. */
	public boolean H;
	/** Draws the point circles with a hole. */
	public boolean j_3 = true;
	/** Line mode: 0 straight segments; any other value smooth cubic curves bent by r0. */
	public int A;

	final ArrayList<h_2> entries;
	final String label;
	float lineWidthDp = 1f;
	int color = 0xFF8CEAFF;
	float cubicIntensity = 0.2f;
	boolean drawCircles = true;
	boolean drawValues = true;
	float xMin, xMax, yMin, yMax;

	public j_2(List<h_2> entries, String label) {
		this.entries = new ArrayList<>(entries);
		this.label = label;
		calcMinMax();
	}

	/** Adds a point at the end. */
	public void j0(h_2 entry) {
		entries.add(entry);
		include(entry);
	}

	public void addEntry(h_2 entry) {
		j0(entry);
	}

	/** Removes the oldest point, if any. */
	public void h0() {
		if (entries.isEmpty()) {
			return;
		}
		entries.remove(0);
		calcMinMax();
	}

	public void removeOldest() {
		h0();
	}

	/** Number of points. */
	public int X() {
		return entries.size();
	}

	public int getEntryCount() {
		return X();
	}

	/** Line width in dp, kept between 0.2 and 10 as the library does. */
	public void o0(float width) {
		lineWidthDp = Math.max(0.2f, Math.min(10f, width));
	}

	public void setLineWidth(float width) {
		o0(width);
	}

	/** Line colour. */
	public void i0(int color) {
		this.color = color;
	}

	/** Bend of cubic curves, kept between 0.05 and 1. */
	public void r0(float intensity) {
		cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
	}

	/** Hides the point circles. */
	public void p0() {
		drawCircles = false;
	}

	/** Hides the value labels. */
	public void q0() {
		drawValues = false;
	}

	private void calcMinMax() {
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		for (h_2 entry : entries) {
			include(entry);
		}
	}

	private void include(h_2 entry) {
		xMin = Math.min(xMin, entry.getX());
		xMax = Math.max(xMax, entry.getX());
		yMin = Math.min(yMin, entry.getY());
		yMax = Math.max(yMax, entry.getY());
	}
}
