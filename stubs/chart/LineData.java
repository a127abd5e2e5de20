// Stand-in for the chart library's line data, whose library is not served here: the lines one
// chart shows and their common bounds. Drawn by chart.LineChartView.
package chart;

import java.util.ArrayList;
import java.util.List;

public class LineData {
	final List<LineDataSet> sets;
	float xMin, xMax, yMin, yMax;
	int entryCount;

	public LineData(List<LineDataSet> sets) {
		this.sets = new ArrayList<>(sets);
		notifyDataChanged();
	}

	/** Recomputes the bounds after points were added or removed. */
	public void notifyDataChanged() {
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		entryCount = 0;
		for (LineDataSet set : sets) {
			if (set.getEntryCount() == 0) {
				continue;
			}
			entryCount += set.getEntryCount();
			xMin = Math.min(xMin, set.xMin);
			xMax = Math.max(xMax, set.xMax);
			yMin = Math.min(yMin, set.yMin);
			yMax = Math.max(yMax, set.yMax);
		}
		if (entryCount == 0) {
			xMin = xMax = yMin = yMax = 0f;
		}
	}

	/** Highest y of all lines (0 without points). */
	public float getYMax() {
		return yMax;
	}
}
